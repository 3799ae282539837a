/*
 * Robolectric tests for the consultation forms and their payment: the free question form, paid
 * consultations, the pay screen's deadline and failures, card purchase with an ID check, the free
 * consultation page with its ultrasound fragment, and the ultrasound record list and detail. Most
 * form tests follow the same steps: photos come from the image selector through pick(), a submit
 * with the backend stopped must show the connection-error toast (submitFails), and a submit after
 * restarting it must finish the screen. Results are checked in rows left in backend.store() and in
 * the parameters BCPay last received. Where login is tested, a submit made before login() starts
 * LoginActivity.
 */
package com.melbelio.patient.consult;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melbelio.patient.AppTestCase;
import com.melbelio.patient.R;
import com.melbelio.patient.activity.*;
import com.melbelio.patient.bean.Consult;
import com.melbelio.patient.fragment.FragmentBChao;
import com.melbelio.patient.server.ConsultPayApi;
import com.yongchun.library.view.ImageSelectorActivity;

import cn.beecloud.BCPay;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ConsultPayTest extends AppTestCase {

    private static <T extends Activity> T start(Class<T> c, Intent extras) {
        // Sets the component by package and class name, then idles the main looper so work posted
        // during setup, such as first loads, has run before the test reads views.
        T a = Robolectric.buildActivity(c, extras.setClassName("com.melbelio.patient", c.getName())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Fills the question field found under root, so it serves both an activity's decor view and a
     * fragment's view.
     */
    private static void type(View root, String text) {
        ((EditText) root.findViewById(R.id.edit_sendcontent)).setText(text);
    }

    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** Taps the grid's add cell and answers the image selector with n new photos. */
    private static void pick(Activity a, View root, int n) throws Exception {
        GridView grid = root.findViewById(R.id.noScrollgridview);
        // The add cell is the grid's last item, after any photos already chosen.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        Intent req = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), req.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            File f = File.createTempFile("photo", ".png");
            // Widths 40, 41 and so on make each file a distinct image.
            ImageIO.write(new BufferedImage(40 + i, 30, BufferedImage.TYPE_INT_RGB), "png", f);
            paths.add(f.getPath());
        }
        // Returns the paths under outputList as a RESULT_OK answer to the selector request.
        shadowOf(a).receiveResult(req, Activity.RESULT_OK, new Intent().putExtra("outputList", paths));
    }

    /** Submits with the backend down, so the first photo upload fails, then brings the backend back. */
    private void submitFails(Activity a) {
        backend.stop();
        a.findViewById(R.id.tv_submit).performClick();
        // The toast confirms the request failed before the backend comes back for the retry.
        waitFor(() -> a.getString(R.string.connectexception).equals(latestToast()));
        backend.start();
    }

    @Test
    public void freeQuestionNeedsLoginAndTextThenUsesAFreeAnswer() throws Exception {
        LoveConsultingActivity a = start(LoveConsultingActivity.class, new Intent());
        View form = a.getWindow().getDecorView();
        type(form, "好");
        a.findViewById(R.id.tv_submit).performClick();
        // Even with text filled in, submitting without login starts the login screen.
        assertEquals(LoginActivity.class.getName(), started(a));
        login();
        a.findViewById(R.id.tv_submit).performClick();
        // One character and no photos is refused with this hint.
        assertEquals(a.getString(R.string.hint_imgconsulting2), latestToast());
        pick(a, form, 2);
        type(form, "月经推迟两周");
        submitFails(a);
        // The retry resubmits the same text and photos that failed above.
        a.findViewById(R.id.tv_submit).performClick();
        waitFor(a::isFinishing);
        assertEquals("您已提交成功", latestToast());
        // Submitting spends the user's free answer, recorded as answer_status 2 on the user row.
        assertEquals(2, backend.store().find("users", "userid", 1).getInt("answer_status"));
    }

    @Test
    public void paidPhoneConsultationMakesAnOrderAndPays() throws Exception {
        login();
        ImgConsultingActivity a = start(ImgConsultingActivity.class,
                new Intent().putExtra("puserid", "7").putExtra("type", 2).putExtra("price", 30));
        // type 2 in the intent makes the form the phone consultation.
        assertEquals("电话咨询", text(a, R.id.text_title));
        type(a.getWindow().getDecorView(), "孕32周，想咨询胎位问题");
        // Chooses the rl_ali payment option before submitting.
        a.findViewById(R.id.rl_ali).performClick();
        pick(a, a.getWindow().getDecorView(), 1);
        submitFails(a);
        a.findViewById(R.id.tv_submit).performClick();
        waitFor(a::isFinishing);
        // puserid was passed as the string "7" but is stored as the number 7.
        JSONObject order = backend.store().find("consult", "puserid", 7);
        assertEquals(1, order.getJSONArray("image").length());
        // The intent's type 2 is stored as order type 4, with status 3.
        assertEquals(4, order.getInt("type"));
        assertEquals(3, order.getInt("status"));
        BCPay.PayParams bill = BCPay.getLastPayParams();
        assertEquals(order.getString("order"), bill.billNum);
        // billTotalFee is in hundredths: a price of 30 gives 3000.
        assertEquals(3000, (int) bill.billTotalFee);
    }

    @Test
    public void timedOutAndUnpaidConsultationOrdersStayUnpaid() throws Exception {
        login();
        // Created one second past PAY_WITHIN, so the order has already expired when the screen
        // opens.
        JSONObject order = backend.store().add("consult", "typeid", new JSONObject().put("order", "O1").put("status", 3)
                .put("created", System.currentTimeMillis() - ConsultPayApi.PAY_WITHIN - 1000));
        PayActivity a = start(PayActivity.class, new Intent().putExtra("type", 1).putExtra("price", 30).putExtra("order", "O1"));
        waitFor(() -> a.getString(R.string.timeout).equals(text(a, R.id.tv_time)));
        a.findViewById(R.id.tv_pay).performClick();
        // Paying an expired order only repeats the timeout toast.
        assertEquals(a.getString(R.string.timeout), latestToast());

        // Reuses the stored object as order O2 created now, so the status read at the end is this
        // row's.
        order.put("order", "O2").put("created", System.currentTimeMillis());
        PayActivity b = start(PayActivity.class, new Intent().putExtra("type", 2).putExtra("price", 30).putExtra("order", "O2"));
        // A fresh order shows a running countdown instead of the timeout text.
        waitFor(() -> text(b, R.id.tv_time).startsWith("请在29:"));
        b.findViewById(R.id.tv_pay).performClick();
        waitFor(() -> latestToast().startsWith("支付失败"));
        // The intent's type reaches the payment as the optional value "2".
        assertEquals("2", BCPay.getLastPayParams().optional.get("type"));
        // A failed payment keeps the screen open, reports RESULT_CANCELED and leaves the order at
        // status 3.
        assertFalse(b.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(b).getResultCode());
        assertEquals(3, order.getInt("status"));
    }

    @Test
    public void cardPurchaseChecksTheIdThenOrdersAndPays() throws Exception {
        login();
        PayActivity a = start(PayActivity.class, new Intent().putExtra("type", 4).putExtra("price", 199)
                .putExtra("order", "").putExtra("title", "女性无忧卡").putExtra("cardtype", "1"));
        ((EditText) a.findViewById(R.id.view_name).findViewById(R.id.edit_right)).setText("张丽");
        EditText id = a.findViewById(R.id.view_idcard).findViewById(R.id.edit_right);
        // This ID fails the check, so no card order may be created.
        id.setText("110105199001010011");
        a.findViewById(R.id.tv_pay).performClick();
        assertEquals("请输入正确的身份证号", latestToast());
        assertNull(backend.store().find("cardorder", "userid", 1));

        id.setText("");
        // The field is cleared, then a valid ID ending in X is typed through keys().
        keys(id, "11010519491231002X");
        // Makes the next payment report SUCCESS.
        BCPay.answerNextForTest("SUCCESS");
        a.findViewById(R.id.tv_pay).performClick();
        waitFor(a::isFinishing);
        // A paid card closes the screen with result code 10.
        assertEquals(10, shadowOf(a).getResultCode());
        JSONObject row = backend.store().find("cardorder", "userid", 1);
        assertEquals(row.getString("order"), BCPay.getLastPayParams().billNum);
        // Card purchases pass type "3" to the payment, although the intent type is 4.
        assertEquals("3", BCPay.getLastPayParams().optional.get("type"));
    }

    @Test
    public void freeConsultationPageSendsTheQuestionAndHostsTheUltrasoundOne() throws Exception {
        BImgConsultingActivity a = start(BImgConsultingActivity.class, new Intent());
        View send = a.findViewById(R.id.text_custom);
        send.performClick();
        assertEquals(LoginActivity.class.getName(), started(a));
        login();
        // Send stays disabled until the question field has text.
        assertFalse(send.isEnabled());
        type(a.getWindow().getDecorView(), "最近总是失眠怎么办");
        assertTrue(send.isEnabled());
        send.performClick();
        waitFor(a::isFinishing);
        assertEquals("最近总是失眠怎么办", backend.store().find("consult", "userid", 1).getString("content"));

        BImgConsultingActivity b = start(BImgConsultingActivity.class, new Intent());
        // The ultrasound fragment is hosted in a second page and driven by calling BchaoRequest
        // directly.
        FragmentBChao f = new FragmentBChao();
        b.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        b.getSupportFragmentManager().executePendingTransactions();
        type(f.getView(), "B超显示子宫肌瘤2cm");
        f.BchaoRequest();
        // Without a photo the ultrasound request is refused before anything is sent.
        assertEquals("请上传图片", latestToast());
        pick(b, f.getView(), 1);
        backend.stop();
        f.BchaoRequest();
        waitFor(() -> b.getString(R.string.connectexception).equals(latestToast()));
        backend.start();
        f.BchaoRequest();
        waitFor(b::isFinishing);
        JSONObject record = backend.store().find("ultrasound", "content", "B超显示子宫肌瘤2cm");
        assertEquals(1, record.getJSONArray("image").length());
    }

    @Test
    public void ultrasoundRecordsArePagedAndShowTheirPhotos() throws Exception {
        login();
        for (int i = 1; i <= 10; i++) {
            // Ten records fill the first page.
            backend.store().add("ultrasound", "id", new JSONObject().put("userid", 1).put("content", "记录" + i)
                    .put("date", "2026-12-10 10:00:00"));
        }
        BChaoMessageActivity a = start(BChaoMessageActivity.class, new Intent());
        ListView list = a.findViewById(R.id.list_reply);
        waitFor(() -> list.getAdapter().getCount() == 10);
        // Selecting the last row scrolls the list to its end.
        list.setSelection(9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // at the end, so a pull up loads more
        // One swipe up: down at y 400, moves to 100 and -300, up at -300.
        float[] ys = {400, 100, -300, -300};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            a.findViewById(R.id.refresh).dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], 100, ys[i], 0));
        }
        // 12 is the ten added records plus two already stored.
        waitFor(() -> list.getAdapter().getCount() == 12);

        // The detail screen takes a Consult parsed with Gson from the stored row with id 2.
        Consult consult = new Gson().fromJson(backend.store().find("ultrasound", "id", 2).toString(), Consult.class);
        BChaoDetailActivity d = start(BChaoDetailActivity.class, new Intent().putExtra("consult", consult));
        assertEquals(consult.getContent(), text(d, R.id.tv_content));
        d.findViewById(R.id.img2).performClick();
        Intent photo = shadowOf(d).getNextStartedActivity();
        assertEquals(consult.getImage(), photo.getStringArrayListExtra("list"));
        // img2 is the second photo, so the viewer opens at index 1 over the record's full image
        // list.
        assertEquals(1, photo.getIntExtra("num", 0));
    }
}
