/*
 * Exercises the booking, service-application and surgery follow-up screens end to end under
 * Robolectric, against a test backend whose store the tests seed and inspect directly. Each test
 * opens a screen with start, which logs in first. It then types into views, clicks, and uses
 * waitFor until asynchronous loads show up in lists, toasts or popups. When one screen launches
 * another, the test takes the started intent with next, builds the new screen from that same
 * intent, and returns its result with receiveResult. Network failure is simulated by stopping the
 * backend, waiting for the connect-exception toast, then starting the backend again before going
 * on.
 */
package com.melbelio.patient.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melbelio.patient.AppTestCase;
import com.melbelio.patient.R;
import com.melbelio.patient.activity.*;
import com.melbelio.patient.base.MyApplication;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ReservationTest extends AppTestCase {
    /**
     * Identity number the forms accept; the tests expect a variant that differs only in its last
     * character to be refused by the screening form.
     */
    private static final String ID = "11010519491231002X";

    /** Starts the screen for the logged-in seeded user. */
    private <T extends Activity> T start(Class<T> c, Intent i) {
        login();
        // login runs before the build so the screen is set up already logged in; setClass changes
        // the passed intent in place, so an intent taken from next can be reused unchanged.
        return Robolectric.buildActivity(c, i.setClass(MyApplication.getContext(), c)).setup().get();
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void type(View v, int id, String text) {
        ((TextView) v.findViewById(id)).setText(text);
    }

    private static void click(View v, int id) {
        v.findViewById(id).performClick();
    }

    /** The list {@code id} under {@code v} once it has {@code n} rows. */
    private ListView list(View v, int id, int n) {
        ListView l = (ListView) v.findViewById(id);
        // Keeps waiting until the adapter count equals n exactly; a list that stops short or goes
        // past n never satisfies the condition.
        waitFor(() -> l.getCount() == n);
        return l;
    }

    private static View row(ListView l, int i) {
        // Builds a fresh row with no convertView, so the view is not attached to the list;
        // clicking it runs the row's own listeners, never the ListView item-click listener.
        return l.getAdapter().getView(i, null, l);
    }

    private static Intent next(Activity a, Class<?> c) {
        // getNextStartedActivity takes the oldest started intent not yet taken, so each call
        // consumes one launch; the assertion then requires that launch to target exactly c.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The content of the popup window on show. */
    private View popup() {
        // isShowing is checked as well because a popup that was already dismissed can still be the
        // latest one.
        waitFor(() -> latestPopup() != null && latestPopup().isShowing());
        return latestPopup().getContentView();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private JSONObject newest(String table) {
        List<JSONObject> rows = backend.store().table(table);
        // The last row is taken as the newest record; an empty table makes index -1 throw.
        return rows.get(rows.size() - 1);
    }

    private static void addPhoto(Activity a) throws Exception {
        ((GridView) a.findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0);
        File f = File.createTempFile("photo", ".png");
        // A real 40 by 30 PNG is written so the screen has an actual image file to read and
        // upload.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(f.getPath());
        // Returns RESULT_OK to the screen's result handler, with the file path list under
        // outputList, as if the picker had sent it.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("outputList", paths));
    }

    private static void deletePhoto(Activity a) {
        GridView grid = a.findViewById(R.id.noScrollgridview);
        // Builds the first cell's view and clicks its delete control, which depends on that view's
        // listener removing the photo from the screen's list.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_delete).performClick();
    }

    /** Submits, then confirms the dialog telling that the application was sent, which closes the screen. */
    private void submitAndConfirm(Activity a) {
        click(root(a), R.id.tv_submit);
        // The confirm popup must be showing before its button is clicked; finishing is asserted
        // right after the click.
        click(popup(), R.id.tv_queren);
        assertTrue(a.isFinishing());
    }

    /** Submits with the backend down, so the first photo upload fails, then brings the backend back. */
    private void submitFails(Activity a) {
        backend.stop();
        click(root(a), R.id.tv_submit);
        // Waiting for the toast makes sure the failed request is fully handled before the backend
        // returns, so the next submit starts from the screen's state after a failure.
        waitFor(() -> a.getString(R.string.connectexception).equals(latestToast()));
        backend.start();
    }

    private String submit(Activity a, String name, String phone, String id) {
        type(root(a), R.id.edit_name, name);
        type(root(a), R.id.edit_phone, phone);
        type(root(a), R.id.edit_idcard, id);
        // text_custom sends the form; the returned toast is the validation message when a field is
        // wrong.
        click(root(a), R.id.text_custom);
        return latestToast();
    }

    @Test
    public void myReservationsByStateOpenPaymentOrDetail() {
        ViewPager pager = start(MyReservationActivity.class, new Intent()).findViewById(R.id.viewpager);
        Activity a = (Activity) pager.getContext();
        // Tab 0 shows two unpaid bookings; row 1 carries order HA1 and booking id 2.
        View unpaid = row(list(pager.getChildAt(0), R.id.list, 2), 1);
        click(unpaid, R.id.ll_pay1);
        assertEquals("HA1", next(a, PayActivity.class).getStringExtra("order"));
        unpaid.performClick();
        assertEquals(2, next(a, BusinessDetailActivity.class).getIntExtra("id", 0));
        // The fourth tab holds the single booking awaiting a refund.
        pager.setCurrentItem(3);
        assertEquals("待退款", text(row(list(pager.getChildAt(3), R.id.list, 1), 0), R.id.tv_status));
    }

    @Test
    public void myReservationsPageOnAfterAFailedLoadAndReloadOnReturn() throws Exception {
        // Together with the two seeded unpaid bookings this makes twelve, so the first page shows
        // 10 rows and the next page adds 2.
        for (int i = 0; i < 10; i++) {
            backend.store().add("bookings", "bookingid", new JSONObject().put("userid", 1).put("activityid", 1)
                    .put("title", "乳腺健康讲座").put("price", 0).put("status", 1).put("order", ""));
        }
        login();
        ActivityController<MyReservationActivity> c = Robolectric.buildActivity(MyReservationActivity.class).setup();
        ListView l = list(((ViewPager) c.get().findViewById(R.id.viewpager)).getChildAt(0), R.id.list, 10);
        backend.stop();
        // The first pull runs while the backend is down; the pull repeated after the restart must
        // still load page two, which shows the failure did not stop paging.
        pull(l, true);
        waitFor(() -> c.get().getString(R.string.connectexception).equals(latestToast()));
        backend.start();
        pull(l, true);
        waitFor(() -> l.getCount() == 12);
        c.pause().resume(); // back from a detail screen: the list is loaded again from its first page
        // Waiting for the count to move away from 12 confirms the reload has replaced the list
        // before the first-page size of 10 is checked.
        waitFor(() -> l.getCount() != 12);
        assertEquals(10, l.getCount());
    }

    @Test
    public void activityPageLinkNeedsLoginThenOpensTheBooking() throws Exception {
        BusinessDetailActivity a = start(BusinessDetailActivity.class, new Intent().putExtra("id", 1));
        // Login is cleared only after setup, so the page link must send the user to login first.
        MyApplication.saveIsLogin("false");
        WebView web = (WebView) a.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        // Reads the loaded page over the network to confirm the backend served this activity's
        // page.
        assertTrue(new String(new URL(url).openStream().readAllBytes(), "UTF-8").contains("乳腺健康讲座"));
        // Calling the WebViewClient directly stands in for the page following its own link.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        next(a, LoginActivity.class);
        login();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        Intent book = next(a, ReservationActivity.class);
        assertEquals(1, book.getIntExtra("id", 0));
        // Result code 10 from the booking screen makes the detail screen finish as well.
        shadowOf(a).receiveResult(book, 10, new Intent());
        assertTrue(a.isFinishing());
    }

    @Test
    public void bookingAnActivityChecksTheFormAndReturns10() {
        ReservationActivity a = start(ReservationActivity.class, new Intent().putExtra("id", 1));
        // An empty name is refused first; a phone number one digit short is refused next.
        assertEquals(a.getString(R.string.hint_real_name), submit(a, "", PHONE, ID));
        assertEquals(a.getString(R.string.hint_phone_correct), submit(a, "张三", "1380000000", ID));
        submit(a, "张三", PHONE, ID);
        waitFor(a::isFinishing);
        // A valid form finishes with result code 10 and stores a booking with status 1.
        assertEquals(10, shadowOf(a).getResultCode());
        assertEquals(1, newest("bookings").optInt("status"));
        ReservationScreeningActivity s = start(ReservationScreeningActivity.class, new Intent().putExtra("id", 2));
        // The screening form also checks the identity number, and the changed last character fails
        // that check.
        assertEquals("请输入正确的身份证号", submit(s, "李四", PHONE, "110105194912310021"));
    }

    @Test
    public void serviceRecordsArePassedOrNot() {
        ViewPager pager = start(ReservationRecordActivity.class, new Intent()).findViewById(R.id.viewpager);
        assertEquals("服务项目: 专家会诊", text(row(list(pager.getChildAt(0), R.id.list, 1), 0), R.id.tv_service));
        pager.setCurrentItem(1);
        assertEquals("申请进度: 已拒绝", text(row(list(pager.getChildAt(1), R.id.list, 1), 0), R.id.tv_status));
    }

    @Test
    public void freeScreeningIsBookedAfterItsChecksAndTheConfirmation() {
        FreeScreeningActivity a = start(FreeScreeningActivity.class, new Intent());
        // Advancing the clock 100 ms lets the screen's delayed explanation popup appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("两癌筛查说明", text(popup(), R.id.tv_title));
        click(root(a), R.id.tv_submit);
        assertEquals(a.getString(R.string.hint_hospital), latestToast());
        click(root(a), R.id.view_hospital);
        Intent pick = next(a, ReservationHospitalActivity.class);
        // The hospital picker is built from the very intent the screen started, so that intent can
        // also serve as the request when its result is returned.
        ReservationHospitalActivity h = start(ReservationHospitalActivity.class, pick);
        row(list(root(h), R.id.list_medical, 2), 0).performClick();
        shadowOf(a).receiveResult(pick, shadowOf(h).getResultCode(), shadowOf(h).getResultIntent());
        click(root(a), R.id.view_time);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(a.findViewById(R.id.view_age), R.id.edit_right, "40");
        keys(a.findViewById(R.id.view_position).findViewById(R.id.edit_right), ID);
        click(root(a), R.id.tv_submit);
        // The confirmation popup must be accepted before the record is sent and the screen closes.
        click(popup(), R.id.tv_sure);
        waitFor(a::isFinishing);
        assertEquals("市妇幼保健院", newest("records").optString("hospital"));
    }

    @Test
    public void applyingForAServiceUsesOneOfItsTimes() throws Exception {
        ChoiceServiceActivity c = start(ChoiceServiceActivity.class, new Intent());
        ListView services = list(root(c), R.id.custom_listview, 2);
        assertEquals("x2", text(row(services, 0), R.id.tv_number));
        click(root(c), R.id.tv_phone);
        // Permissions are not granted here, so confirming the call popup ends in the permission
        // toast.
        click(popup(), R.id.tv_queren);
        assertEquals("请开启打电话权限", latestToast());
        row(services, 0).performClick();
        ReservationServiceActivity a = start(ReservationServiceActivity.class, next(c, ReservationServiceActivity.class));
        assertEquals("申请专家会诊", text(root(a), R.id.text_title));
        click(root(a), R.id.tv_submit);
        assertEquals("请输入症状描述", latestToast());
        type(root(a), R.id.edit_symptoms, "头痛");
        addPhoto(a);
        submitFails(a);
        // put returns the same row object, which is kept so its count can be restored to 2 later.
        JSONObject service = backend.store().find("services", "servicesid", 1).put("count", 0);
        click(root(a), R.id.tv_submit); // the photo is uploaded, the service has no use left
        waitFor(() -> "该服务次数已用完".equals(latestToast()));
        service.put("count", 2);
        // The photo is removed before the final submit, so the stored record's symptomsimg is
        // empty.
        deletePhoto(a);
        click(root(a), R.id.tv_submit);
        waitFor(a::isFinishing);
        assertEquals("", newest("records").optString("symptomsimg"));
        assertEquals("专家会诊", newest("records").optString("servicesname"));
        assertEquals(1, backend.store().table("serviceuses").size());
    }

    @Test
    public void aMedicalServiceIsBoughtFromItsDetail() {
        JyfwListActivity a = start(JyfwListActivity.class, new Intent());
        ListView items = list(root(a), R.id.list_reply, 2);
        // The list shows the price as 99.0元, but the pay screen receives it as the int 99.
        assertEquals("99.0元", text(row(items, 0), R.id.tv_price));
        row(items, 0).performClick();
        ServiceDetailActivity d = start(ServiceDetailActivity.class, next(a, ServiceDetailActivity.class));
        click(root(d), R.id.tv_buy);
        Intent pay = next(d, PayActivity.class);
        assertEquals(99, pay.getIntExtra("price", 0));
        assertEquals(4, pay.getIntExtra("type", 0));
    }

    @Test
    public void serviceListsStopLoadingWhenTheNetworkFails() {
        backend.stop();
        start(JyfwListActivity.class, new Intent());
        // With the backend down, each list screen must close its loading dialog once the request
        // fails.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        start(FwxmListActivity.class, new Intent());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void usingAServiceItemNeedsTheSmsCode() {
        ListView items = list(root(start(FwxmListActivity.class, new Intent())), R.id.list_reply, 2);
        click(row(items, 0), R.id.text_code);
        // In this popup edit_phone is the field for the code; 0 is a wrong code.
        type(popup(), R.id.edit_phone, "0");
        click(popup(), R.id.tv_queren);
        assertEquals("验证码错误", latestToast());
        // The correct code is read from the sms row the backend stored for PHONE.
        type(popup(), R.id.edit_phone, backend.store().find("sms", "phone", PHONE).optString("code"));
        click(popup(), R.id.tv_queren);
        waitFor(() -> "已开启".equals(text(row(items, 0), R.id.tv_status)));
        // Opening the item sets its status to 2 in the store and its row text to 已开启.
        assertEquals(2, backend.store().find("useritems", "serviceItemId", 1).optInt("status"));
    }

    @Test
    public void afterSurgeryTheSurgeonOrAnInvitedExpertGetsSymptomsAndPhotos() throws Exception {
        ReservationSurgeryActivity a = start(ReservationSurgeryActivity.class, new Intent());
        // The grid is checked only after the surgery information has loaded.
        waitFor(() -> "乳腺肿物切除术后复查".equals(text(root(a), R.id.tv_hint2)));
        assertEquals(2, ((GridView) a.findViewById(R.id.gridview)).getCount());
        click(root(a), R.id.tv_submit);
        assertEquals("请输入症状描述", latestToast());
        addPhoto(a);
        type(root(a), R.id.edit_symptoms, "伤口疼痛");
        submitFails(a);
        submitAndConfirm(a);
        assertEquals("{\"image1\":\"1\"}", newest("records").optString("image"));

        // With type 1 the screen asks for a hospital, picked through HospitalActivity2.
        ReservationSurgeryActivity b = start(ReservationSurgeryActivity.class, new Intent().putExtra("type", 1));
        click(root(b), R.id.rl_hospital);
        Intent pick = next(b, HospitalActivity2.class);
        HospitalActivity2 h = start(HospitalActivity2.class, pick);
        // Clicking position 1 chooses the second hospital, which the saved record must name as
        // 市肿瘤医院.
        list(root(h), R.id.list_medical, 2).performItemClick(null, 1, 1);
        shadowOf(b).receiveResult(pick, shadowOf(h).getResultCode(), shadowOf(h).getResultIntent());
        type(root(b), R.id.edit_symptoms, "请专家手术");
        submitAndConfirm(b);
        assertEquals("市肿瘤医院", newest("records").optString("hospital"));
    }

    @Test
    public void surgeryAidNeedsAPhoto() throws Exception {
        ReservationSurgeryGoldActivity a = start(ReservationSurgeryGoldActivity.class, new Intent());
        waitFor(() -> "乳腺肿物切除术后复查".equals(text(root(a), R.id.tv_hint2)));
        click(root(a), R.id.tv_submit);
        assertEquals("请上传图片", latestToast());
        addPhoto(a);
        deletePhoto(a);
        // Clearing the toasts makes sure the second 请上传图片 comes from this click and not the
        // earlier one.
        ShadowToast.reset();
        click(root(a), R.id.tv_submit);
        assertEquals("请上传图片", latestToast());
        addPhoto(a);
        submitFails(a);
        submitAndConfirm(a);
        assertEquals("手术援助金", newest("records").optString("aidcontent"));
    }
}
