package com.melbelio.patient.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.melbelio.patient.AppTestCase;
import com.melbelio.patient.R;
import com.melbelio.patient.activity.BImgConsultingActivity;
import com.melbelio.patient.activity.ImgConsultingActivity;
import com.melbelio.patient.activity.LoginActivity;
import com.melbelio.patient.activity.LoveConsultingActivity;
import com.melbelio.patient.fragment.FragmentBChao;
import com.yongchun.library.view.ImageSelectorActivity;

import cn.beecloud.BCPay;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ConsultFormsTest extends AppTestCase {

    /** Taps the grid's add cell and answers the image selector with n new photos. */
    static void pick(Activity a, GridView grid, int n) throws Exception {
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        Intent req = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), req.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            File f = File.createTempFile("photo", ".png");
            ImageIO.write(new BufferedImage(40 + i, 30, BufferedImage.TYPE_INT_RGB), "png", f);
            paths.add(f.getPath());
        }
        shadowOf(a).receiveResult(req, Activity.RESULT_OK, new Intent().putExtra("outputList", paths));
    }

    static void type(Activity a, String text) {
        ((EditText) a.findViewById(R.id.edit_sendcontent)).setText(text);
    }

    @Test
    public void freeQuestionUploadsPhotosAndUsesAFreeAnswer() throws Exception {
        login();
        LoveConsultingActivity a = Robolectric.buildActivity(LoveConsultingActivity.class).setup().get();
        assertEquals("今日免费咨询剩余次数:  3", ((TextView) a.findViewById(R.id.tv_number)).getText().toString());
        pick(a, a.findViewById(R.id.noScrollgridview), 2);
        type(a, "  月经推迟两周  ");
        a.findViewById(R.id.tv_submit).performClick();
        waitFor(a::isFinishing);
        assertEquals("您已提交成功", latestToast());
        JSONObject q = backend.store().find("consult", "userid", 1);
        assertEquals(1, q.getInt("type"));
        assertEquals("  月经推迟两周  ", q.getString("content"));
        assertEquals(2, q.getJSONArray("image").length());
        assertEquals(41, q.getJSONArray("width").getInt(1));
        assertEquals(2, backend.store().find("users", "userid", 1).getInt("answer_status"));
    }

    @Test
    public void freeQuestionRefusesShortTextAndAsksForLogin() {
        LoveConsultingActivity a = Robolectric.buildActivity(LoveConsultingActivity.class).setup().get();
        type(a, "好");
        a.findViewById(R.id.tv_submit).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        login();
        a.findViewById(R.id.tv_submit).performClick();
        assertEquals(a.getString(R.string.hint_imgconsulting2), latestToast());
        assertFalse(a.isFinishing());
        assertTrue(backend.store().table("consult").isEmpty());
    }

    private static ImgConsultingActivity consulting(int type, int price) {
        Intent intent = new Intent().putExtra("puserid", "7").putExtra("type", type).putExtra("price", price);
        return Robolectric.buildActivity(ImgConsultingActivity.class,
                intent.setClassName("com.melbelio.patient", ImgConsultingActivity.class.getName())).setup().get();
    }

    @Test
    public void phoneConsultationMakesAnOrderAndThePaymentIsRefused() throws Exception {
        login();
        ImgConsultingActivity a = consulting(2, 30);
        assertEquals("电话咨询", ((TextView) a.findViewById(R.id.text_title)).getText().toString());
        assertEquals("¥30", ((TextView) a.findViewById(R.id.tv_price)).getText().toString());
        pick(a, a.findViewById(R.id.noScrollgridview), 1);
        type(a, "孕32周，想咨询胎位问题");
        a.findViewById(R.id.rl_ali).performClick();
        a.findViewById(R.id.tv_submit).performClick();
        waitFor(a::isFinishing);
        JSONObject order = backend.store().find("consult", "puserid", 7);
        assertEquals(4, order.getInt("type"));
        assertEquals(3, order.getInt("status"));
        BCPay.PayParams bill = BCPay.getLastPayParams();
        assertEquals(order.getString("order"), bill.billNum);
        assertEquals(3000, (int) bill.billTotalFee);
        assertEquals("ALI_APP", bill.channelType.name());
        assertEquals("1", bill.optional.get("type"));
        assertTrue(latestToast().startsWith("支付失败"));
        assertEquals(10, shadowOf(a).getResultCode());
    }

    @Test
    public void freeSurgeryConsultationFinishesWithoutPayment() {
        login();
        ImgConsultingActivity a = consulting(7, 0);
        type(a, "想了解手术前的准备");
        BCPay.PayParams before = BCPay.getLastPayParams();
        a.findViewById(R.id.tv_submit).performClick();
        waitFor(a::isFinishing);
        assertEquals(0, backend.store().find("consult", "type", 7).optInt("status", -1));
        assertTrue(before == BCPay.getLastPayParams());
    }

    private BImgConsultingActivity freePage() {
        BImgConsultingActivity a = Robolectric.buildActivity(BImgConsultingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void freeConsultationPageSendsWhenThereIsText() throws Exception {
        BImgConsultingActivity a = freePage();
        View send = a.findViewById(R.id.text_custom);
        send.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        login();
        assertFalse(send.isEnabled());
        type(a, "最近总是失眠怎么办");
        assertTrue(send.isEnabled());
        pick(a, a.findViewById(R.id.noScrollgridview), 1);
        send.performClick();
        waitFor(a::isFinishing);
        assertEquals("您已提交成功", latestToast());
        JSONObject q = backend.store().find("consult", "userid", 1);
        assertEquals("最近总是失眠怎么办", q.getString("content"));
        assertEquals(1, q.getJSONArray("image").length());
    }

    @Test
    public void ultrasoundQuestionWorksInTheFreeConsultationPage() throws Exception {
        login();
        BImgConsultingActivity a = freePage();
        FragmentBChao f = new FragmentBChao();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        a.getSupportFragmentManager().executePendingTransactions();
        ((EditText) f.getView().findViewById(R.id.edit_sendcontent)).setText("B超显示子宫肌瘤2cm");
        f.sendColor();
        assertTrue(a.findViewById(R.id.text_custom).isEnabled());
        f.BchaoRequest();
        assertEquals("请上传图片", latestToast());
        pick(a, f.getView().findViewById(R.id.noScrollgridview), 2);
        f.BchaoRequest();
        waitFor(a::isFinishing);
        JSONObject record = backend.store().find("ultrasound", "userid", 1);
        assertEquals("B超显示子宫肌瘤2cm", record.getString("content"));
        assertEquals(2, record.getJSONArray("image").length());
        assertTrue(backend.store().table("consult").isEmpty());
    }
}
