package com.melbelio.patient.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melbelio.patient.AppTestCase;
import com.melbelio.patient.R;
import com.melbelio.patient.activity.BusinessDetailActivity;
import com.melbelio.patient.activity.ChoiceServiceActivity;
import com.melbelio.patient.activity.FreeScreeningActivity;
import com.melbelio.patient.activity.FwxmListActivity;
import com.melbelio.patient.activity.HospitalActivity2;
import com.melbelio.patient.activity.JyfwListActivity;
import com.melbelio.patient.activity.LoginActivity;
import com.melbelio.patient.activity.MyReservationActivity;
import com.melbelio.patient.activity.PayActivity;
import com.melbelio.patient.activity.ReservationActivity;
import com.melbelio.patient.activity.ReservationHospitalActivity;
import com.melbelio.patient.activity.ReservationRecordActivity;
import com.melbelio.patient.activity.ReservationScreeningActivity;
import com.melbelio.patient.activity.ReservationServiceActivity;
import com.melbelio.patient.activity.ReservationSurgeryActivity;
import com.melbelio.patient.activity.ReservationSurgeryGoldActivity;
import com.melbelio.patient.activity.ServiceDetailActivity;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.server.BackendStandIn;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ReservationTest extends AppTestCase {
    private static final String ID = "11010519491231002X";

    private <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i.setClass(MyApplication.getContext(), c)).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The text of view {@code id} in row {@code row} of the list. */
    private static String row(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Types into the input of an included form row. */
    private static void typeRow(Activity a, int row, String text) {
        ((TextView) a.findViewById(row).findViewById(R.id.edit_right)).setText(text);
    }

    /** Picks one new photo through the image selector of the screen's photo grid. */
    private static void addPhoto(Activity a) throws Exception {
        ((GridView) a.findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0);
        File f = File.createTempFile("photo", ".png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(f.getPath());
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("outputList", paths));
    }

    /** Submits, then confirms the dialog telling that the application was sent. */
    private void submitAndConfirm(Activity a) {
        a.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> popup() != null);
        popup().getContentView().findViewById(R.id.tv_queren).performClick();
        assertTrue(a.isFinishing());
    }

    private void fill(Activity a, String name, String phone, String id) {
        type(a, R.id.edit_name, name);
        type(a, R.id.edit_phone, phone);
        type(a, R.id.edit_idcard, id);
        a.findViewById(R.id.text_custom).performClick();
    }

    @Test
    public void myReservationsListByStateAndOpenPaymentOrDetail() {
        login();
        ViewPager pager = start(MyReservationActivity.class, new Intent()).findViewById(R.id.viewpager);
        Activity a = (Activity) pager.getContext();
        ListView all = (ListView) pager.getChildAt(0).findViewById(R.id.list);
        waitFor(() -> all.getCount() == 2);
        View unpaid = all.getAdapter().getView(1, null, all);
        unpaid.findViewById(R.id.ll_pay1).performClick();
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("HA1", pay.getStringExtra("order"));
        unpaid.performClick();
        assertEquals(2, shadowOf(a).getNextStartedActivity().getIntExtra("id", 0));
        pager.setCurrentItem(3);
        ListView refunds = (ListView) pager.getChildAt(3).findViewById(R.id.list);
        waitFor(() -> refunds.getCount() == 1);
        assertEquals("待退款", row(refunds, 0, R.id.tv_status));
    }

    @Test
    public void activityPageLinkNeedsLoginThenOpensTheBooking() throws Exception {
        BusinessDetailActivity a = start(BusinessDetailActivity.class, new Intent().putExtra("id", 1).putExtra("status", 0));
        WebView web = (WebView) a.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(BackendStandIn.BASE + "hospitalActivity/info.do?&id=1&status=0", url);
        assertTrue(new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("乳腺健康讲座"));
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.shouldOverrideUrlLoading(web, url);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        login();
        client.shouldOverrideUrlLoading(web, url);
        Intent book = shadowOf(a).getNextStartedActivity();
        assertEquals(ReservationActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(1, book.getIntExtra("id", 0));
        shadowOf(a).receiveResult(book, 10, new Intent());
        assertTrue(a.isFinishing());
    }

    @Test
    public void bookingAFreeActivityWaitsForReviewAndReturns10() {
        login();
        ReservationActivity a = start(ReservationActivity.class, new Intent().putExtra("id", 1));
        fill(a, "", PHONE, ID);
        assertEquals(a.getString(R.string.hint_real_name), latestToast());
        fill(a, "张三", "1380000000", ID);
        assertEquals(a.getString(R.string.hint_phone_correct), latestToast());
        fill(a, "张三", PHONE, ID);
        waitFor(a::isFinishing);
        assertEquals(10, shadowOf(a).getResultCode());
        assertEquals(1, backend.store().find("bookings", "name", "张三").optInt("status"));
    }

    @Test
    public void screeningBookingRefusesABadId() {
        login();
        ReservationScreeningActivity a = start(ReservationScreeningActivity.class, new Intent().putExtra("id", 2));
        fill(a, "李四", PHONE, "110105194912310021");
        assertEquals("请输入正确的身份证号", latestToast());
        fill(a, "李四", PHONE, ID);
        waitFor(a::isFinishing);
        assertEquals("HA3", backend.store().find("bookings", "name", "李四").optString("order"));
    }

    @Test
    public void serviceRecordsArePassedOrNot() {
        login();
        ViewPager pager = start(ReservationRecordActivity.class, new Intent()).findViewById(R.id.viewpager);
        ListView passed = (ListView) pager.getChildAt(0).findViewById(R.id.list);
        waitFor(() -> passed.getCount() == 1);
        assertEquals("服务项目: 专家会诊", row(passed, 0, R.id.tv_service));
        pager.setCurrentItem(1);
        ListView other = (ListView) pager.getChildAt(1).findViewById(R.id.list);
        waitFor(() -> other.getCount() == 1);
        assertEquals("申请进度: 已拒绝", row(other, 0, R.id.tv_status));
    }

    @Test
    public void freeScreeningIsBookedAfterItsChecksAndTheConfirmation() {
        login();
        FreeScreeningActivity a = start(FreeScreeningActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("两癌筛查说明", ((TextView) popup().getContentView().findViewById(R.id.tv_title)).getText());
        a.findViewById(R.id.tv_submit).performClick();
        assertEquals(a.getString(R.string.hint_hospital), latestToast());

        a.findViewById(R.id.view_hospital).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        ReservationHospitalActivity h = start(ReservationHospitalActivity.class, pick);
        ListView hospitals = (ListView) h.findViewById(R.id.list_medical);
        waitFor(() -> hospitals.getCount() == 2);
        hospitals.getAdapter().getView(0, null, hospitals).performClick();
        shadowOf(a).receiveResult(pick, shadowOf(h).getResultCode(), shadowOf(h).getResultIntent());
        a.findViewById(R.id.view_time).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        typeRow(a, R.id.view_age, "40");
        typeRow(a, R.id.view_position, ID);
        a.findViewById(R.id.tv_submit).performClick();
        popup().getContentView().findViewById(R.id.tv_sure).performClick();
        waitFor(a::isFinishing);
        assertEquals("市妇幼保健院", backend.store().find("records", "screeningname", "两癌筛查").optString("hospital"));
    }

    @Test
    public void applyingForAServiceUsesOneOfItsTimes() {
        login();
        ChoiceServiceActivity c = start(ChoiceServiceActivity.class, new Intent());
        ListView services = (ListView) c.findViewById(R.id.custom_listview);
        waitFor(() -> services.getCount() == 2);
        assertEquals("x2", row(services, 0, R.id.tv_number));
        c.findViewById(R.id.tv_phone).performClick();
        popup().getContentView().findViewById(R.id.tv_queren).performClick();
        assertEquals("请开启打电话权限", latestToast());
        services.getAdapter().getView(0, null, services).performClick();
        ReservationServiceActivity a = start(ReservationServiceActivity.class, shadowOf(c).getNextStartedActivity());
        assertEquals("申请专家会诊", ((TextView) a.findViewById(R.id.text_title)).getText().toString());
        a.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入症状描述", latestToast());
        type(a, R.id.edit_symptoms, "头痛");
        a.findViewById(R.id.tv_submit).performClick();
        waitFor(a::isFinishing);
        assertEquals("头痛", backend.store().where("records", "servicesname", "专家会诊").get(1).optString("symptoms"));
    }

    @Test
    public void aMedicalServiceIsBoughtFromItsDetail() {
        login();
        JyfwListActivity a = start(JyfwListActivity.class, new Intent());
        ListView items = (ListView) a.findViewById(R.id.list_reply);
        waitFor(() -> items.getCount() == 2);
        assertEquals("99.0元", row(items, 0, R.id.tv_price));
        items.getAdapter().getView(0, null, items).performClick();
        ServiceDetailActivity d = start(ServiceDetailActivity.class, shadowOf(a).getNextStartedActivity());
        d.findViewById(R.id.tv_buy).performClick();
        Intent pay = shadowOf(d).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(99, pay.getIntExtra("price", 0));
        assertEquals(4, pay.getIntExtra("type", 0));
        assertEquals("陪诊服务", pay.getStringExtra("title"));
    }

    @Test
    public void usingAServiceItemNeedsTheSmsCode() {
        login();
        ListView items = (ListView) start(FwxmListActivity.class, new Intent()).findViewById(R.id.list_reply);
        waitFor(() -> items.getCount() == 2);
        items.getAdapter().getView(0, null, items).findViewById(R.id.text_code).performClick();
        waitFor(() -> popup() != null);
        TextView code = (TextView) popup().getContentView().findViewById(R.id.edit_phone);
        code.setText("0");
        popup().getContentView().findViewById(R.id.tv_queren).performClick();
        assertEquals("验证码错误", latestToast());
        code.setText(backend.store().find("sms", "phone", PHONE).optString("code"));
        popup().getContentView().findViewById(R.id.tv_queren).performClick();
        waitFor(() -> "已开启".equals(row(items, 0, R.id.tv_status)));
        assertEquals(2, backend.store().find("useritems", "serviceItemId", 1).optInt("status"));
    }

    @Test
    public void askingTheSurgeonShowsTheRecordAndSendsSymptomsWithPhotos() throws Exception {
        login();
        ReservationSurgeryActivity a = start(ReservationSurgeryActivity.class, new Intent());
        waitFor(() -> "乳腺肿物切除术后复查".equals(((TextView) a.findViewById(R.id.tv_hint2)).getText().toString()));
        assertEquals(2, ((GridView) a.findViewById(R.id.gridview)).getCount());
        a.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入症状描述", latestToast());
        addPhoto(a);
        type(a, R.id.edit_symptoms, "伤口疼痛");
        submitAndConfirm(a);
        assertEquals("{\"image1\":\"1\"}", backend.store().find("records", "symptoms", "伤口疼痛").optString("image"));
    }

    @Test
    public void invitingAnExpertGoesToThePickedHospital() {
        login();
        ReservationSurgeryActivity a = start(ReservationSurgeryActivity.class, new Intent().putExtra("type", 1));
        a.findViewById(R.id.rl_hospital).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        HospitalActivity2 h = start(HospitalActivity2.class, pick);
        ListView list = (ListView) h.findViewById(R.id.list_medical);
        waitFor(() -> list.getCount() == 2);
        list.performItemClick(null, 1, 1);
        shadowOf(a).receiveResult(pick, shadowOf(h).getResultCode(), shadowOf(h).getResultIntent());
        assertEquals("市肿瘤医院", ((TextView) a.findViewById(R.id.tv_hospital)).getText().toString());
        type(a, R.id.edit_symptoms, "请专家手术");
        submitAndConfirm(a);
        assertEquals("市肿瘤医院", backend.store().find("records", "symptoms", "请专家手术").optString("hospital"));
    }

    @Test
    public void surgeryAidNeedsAPhoto() throws Exception {
        login();
        ReservationSurgeryGoldActivity a = start(ReservationSurgeryGoldActivity.class, new Intent());
        waitFor(() -> "乳腺肿物切除术后复查".equals(((TextView) a.findViewById(R.id.tv_hint2)).getText().toString()));
        a.findViewById(R.id.tv_submit).performClick();
        assertEquals("请上传图片", latestToast());
        addPhoto(a);
        submitAndConfirm(a);
        assertEquals("{\"image1\":\"1\"}", backend.store().where("records", "aidcontent", "手术援助金").get(1).optString("image"));
    }
}
