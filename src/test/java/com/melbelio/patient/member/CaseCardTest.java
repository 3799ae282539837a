/*
 * Robolectric tests that drive the member screens: editing, submitting and reloading the medical
 * case form, the order in which its empty fields are refused, the empty-case notice, buying a VIP
 * card through links in its WebView page, and sharing and phoning from the card explanation
 * screen. Tests share server data through the store behind `backend` and the session set by
 * `login()`. They fill rows through `row`, answer popups through `popup`, and return results from
 * started screens by hand with `receiveResult`.
 */
package com.melbelio.patient.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melbelio.patient.AppTestCase;
import com.melbelio.patient.R;
import com.melbelio.patient.activity.ChoiceCommonActivity;
import com.melbelio.patient.activity.LoginActivity;
import com.melbelio.patient.activity.MyCasesActivity;
import com.melbelio.patient.activity.PayActivity;
import com.melbelio.patient.activity.VipCardActivity;
import com.melbelio.patient.activity.VipCardHintActivity;
import com.melbelio.patient.server.ImageApi;

import cn.sharesdk.framework.ShareSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class CaseCardTest extends AppTestCase {

    /**
     * Returns the row's `edit_right` field when the row has one, else its `text_content` label.
     * This lets one helper write input rows and read display-only rows alike; an id that is not in
     * the activity fails with a NullPointerException.
     */
    private static TextView row(Activity a, int id) {
        TextView edit = a.findViewById(id).findViewById(R.id.edit_right);
        return edit != null ? edit : a.findViewById(id).findViewById(R.id.text_content);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Reads the most recently shown PopupWindow each time it is called, so call it again after any
     * click that opens a new popup.
     */
    private static View popup(Activity a) {
        return shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Case data arrives asynchronously, so this waits until the name row shows `name`. Callers
     * must pass the name the store currently holds for the case.
     */
    private MyCasesActivity openCase(String name) {
        MyCasesActivity a = Robolectric.buildActivity(MyCasesActivity.class).setup().get();
        waitFor(() -> name.equals(row(a, R.id.view_name).getText().toString()));
        return a;
    }

    /**
     * Taps the last grid cell, which is expected to be the add cell, and checks that the picker
     * allows 6 images. It then writes a real 8x8 PNG into the cache so the returned path points at
     * an existing file, and hands that path back as the picker's `outputList`.
     */
    private static void addPhoto(Activity a) throws Exception {
        GridView grid = a.findViewById(R.id.noScrollgridview);
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(6, pick.getIntExtra("MaxSelectNum", 0));
        File file = new File(a.getCacheDir(), "case.png");
        // try-with-resources closes the stream, so the file is complete before its path is
        // returned.
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("outputList", new ArrayList<>(List.of(file.getPath()))));
    }

    @Test
    public void editedCaseWithAPhotoLoadsBackOnTheNextVisit() throws Exception {
        login();
        MyCasesActivity a = openCase("测试用户");
        row(a, R.id.view_name).setText("王芳");
        a.findViewById(R.id.rl_sex).performClick();
        popup(a).findViewById(R.id.tv_male).performClick();
        a.findViewById(R.id.view_jcsj).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 5 is June; the reload below expects
        // 2024-06-01.
        picker.updateDate(2024, 5, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        a.findViewById(R.id.view_zzfs).performClick();
        Intent choose = shadowOf(a).getNextStartedActivity();
        ChoiceCommonActivity choice = Robolectric.buildActivity(ChoiceCommonActivity.class, choose).setup().get();
        ((ListView) choice.findViewById(R.id.list_medical)).performItemClick(null, 2, 2);
        // Robolectric does not pass a result from one built activity to another, so the chooser's
        // result code and intent are forwarded to the form here.
        shadowOf(a).receiveResult(choose, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        addPhoto(a);
        a.findViewById(R.id.text_custom).performClick();
        // Submission completes asynchronously; the form finishing is the sign that it succeeded.
        waitFor(a::isFinishing);
        assertEquals("提交成功", latestToast());

        MyCasesActivity again = openCase("王芳");
        assertEquals("男", ((TextView) again.findViewById(R.id.tv_sex)).getText().toString());
        assertEquals("2024-06-01", row(again, R.id.view_jcsj).getText().toString());
        assertEquals("手术治疗", row(again, R.id.view_zzfs).getText().toString());
        // The uploaded image's id is read from the stored case, so the expected first grid item is
        // built with `ImageApi.imageUrl`.
        int id = backend.store().find("cases", "userid", 1).getJSONArray("imgList").getJSONObject(0).getInt("imgId");
        GridView grid = again.findViewById(R.id.noScrollgridview);
        assertEquals(ImageApi.imageUrl(id), grid.getAdapter().getItem(0));
        addPhoto(again); // a new photo after an uploaded one can be taken off again
        // Position 1 is the photo just added, after the uploaded one at 0. Removing it leaves the
        // uploaded photo plus the add cell, hence a count of 2.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_delete).performClick();
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void emptyCaseFieldsAreRefusedInTheirOrder() {
        login();
        MyCasesActivity a = openCase("测试用户");
        int[] rows = {R.id.view_name, R.id.view_age, R.id.view_sfz, R.id.view_lxdh};
        String[] hints = {"请输入姓名", "请输入年龄", "请输入身份证号", "请输入联系电话"};
        // All four fields are cleared first, so each submit stops at the earliest field that is
        // still empty.
        for (int r : rows) {
            row(a, r).setText("");
        }
        // Each pass submits, expects the hint for the current field, then fills that field so the
        // next submit reaches the following one. For example, the second pass sees the name filled
        // and gets the age hint.
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(R.id.text_custom).performClick();
            assertEquals(hints[i], latestToast());
            row(a, rows[i]).setText("1");
        }
        // No submit was made after the last field was filled, so every attempt was refused: the
        // form is still open and the stored name is unchanged.
        assertFalse(a.isFinishing());
        assertEquals("测试用户", backend.store().find("cases", "userid", 1).optString("name"));
    }

    @Test
    public void aUserWithoutACaseIsToldSoOverAnEmptyForm() {
        login();
        // With the cases table empty, the load returns no case and the form stays blank.
        backend.store().table("cases").clear();
        MyCasesActivity a = Robolectric.buildActivity(MyCasesActivity.class).setup().get();
        waitFor(() -> "暂无病例".equals(latestToast()));
        assertEquals("", row(a, R.id.view_name).getText().toString());
    }

    /**
     * Fetches the HTML that the WebView last loaded and finds the anchor whose text is `link`. It
     * resolves the href against the page URL and feeds it to the WebViewClient as if it were
     * tapped. `link` goes into the regex unescaped, so it must hold no regex metacharacters.
     */
    private static void tap(VipCardActivity a, String link) throws Exception {
        WebView web = a.findViewById(R.id.webView);
        URL page = new URL(shadowOf(web).getLastLoadedUrl());
        Matcher m = Pattern.compile("<a href=\"([^\"]*)\">" + link + "<").matcher(new String(page.openStream().readAllBytes(), "UTF-8"));
        assertTrue(m.find());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new URL(page, m.group(1)).toString());
    }

    @Test
    public void buyingACardNeedsLoginThenStartsItsPayment() throws Exception {
        // Two screens, both used while logged out, so each buy tap starts the login screen.
        VipCardActivity a = Robolectric.buildActivity(VipCardActivity.class).setup().get();
        VipCardActivity b = Robolectric.buildActivity(VipCardActivity.class).setup().get();
        tap(a, "立即购买");
        tap(b, "立即购买");
        Intent loginA = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), loginA.getComponent().getClassName());
        login();
        // After login with result code 11, screen `a` stays open for the next step.
        shadowOf(a).receiveResult(loginA, 11, null);
        assertFalse(a.isFinishing());
        // Once the user's level is set to "1,2", the same login result makes screen `b` finish
        // instead.
        backend.store().find("users", "phone", PHONE).put("level", "1,2");
        login();
        shadowOf(b).receiveResult(shadowOf(b).getNextStartedActivity(), 11, null);
        assertTrue(b.isFinishing());

        // Now logged in, `a` starts payment with the card's price, title, card type and pay type
        // 4.
        tap(a, "立即购买");
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(398, pay.getIntExtra("price", 0));
        assertEquals("女性无忧卡", pay.getStringExtra("title"));
        assertEquals("1", pay.getStringExtra("cardtype"));
        assertEquals(4, pay.getIntExtra("type", 0));
        tap(a, "会员规则明细");
        assertEquals("会员规则明细", text(popup(a), R.id.tv_title));
        a.findViewById(R.id.text_share).performClick();
        popup(a).findViewById(R.id.ll_qq).performClick();
        assertEquals("女性无忧卡", ShareSDK.getLastShareParams().getTitle());
        // Payment result code 10 finishes the card screen.
        shadowOf(a).receiveResult(pay, 10, null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void cardExplanationSharesAndCallsOnlyWithThePhonePermission() {
        VipCardHintActivity a = Robolectric.buildActivity(VipCardHintActivity.class).setup().get();
        a.findViewById(R.id.text_share).performClick();
        popup(a).findViewById(R.id.ll_weixin).performClick();
        assertEquals("http://203.0.113.10:8080/service/card/cardDetail.do?", ShareSDK.getLastShareParams().getUrl());
        a.findViewById(R.id.tv_phone).performClick();
        assertEquals("13800000000", text(popup(a), R.id.tv_title));
        // Without CALL_PHONE, confirming only shows the permission toast; once the permission is
        // granted, confirming starts an intent with a tel: URI.
        popup(a).findViewById(R.id.tv_queren).performClick();
        assertEquals("请开启打电话权限", latestToast());
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        a.findViewById(R.id.tv_phone).performClick();
        popup(a).findViewById(R.id.tv_queren).performClick();
        assertEquals("tel:13800000000", shadowOf(a).getNextStartedActivity().getDataString());
    }
}
