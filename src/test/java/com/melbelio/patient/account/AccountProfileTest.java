/*
 * Robolectric tests of the logged-in user's screens: changing the bound phone, editing the
 * profile, activating a membership card and sending feedback. The helpers reach views inside
 * included rows, tap views and open the latest popup window, and requestCode waits for the
 * countdown before reading the SMS code from the backend's store. Results of screens started along
 * the way (photo picker, medical history, phone binding) are handed back with receiveResult
 * instead of running those screens. Each test logs in the seeded account first and ends on the
 * backend's store or on MyApplication's saved state.
 */
package com.melbelio.patient.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melbelio.patient.AppTestCase;
import com.melbelio.patient.R;
import com.melbelio.patient.activity.ActivateActivity;
import com.melbelio.patient.activity.BindPhoneActivity;
import com.melbelio.patient.activity.HelpActivity;
import com.melbelio.patient.activity.UserInfoActivity;
import com.melbelio.patient.activity.VerifyPhoneActivity;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.bean.UserInfo;
import com.melbelio.patient.config.Constants;
import com.melbelio.patient.http.HttpResult;
import com.melbelio.patient.http.UserInfoRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class AccountProfileTest extends AppTestCase {

    /** The view {@code id} inside the included row {@code row} (android.R.id.content: the whole screen). */
    private static TextView in(Activity a, int row, int id) {
        // Searching inside the row tells apart the same id used in several included rows.
        return (TextView) a.findViewById(row).findViewById(id);
    }

    private static void type(Activity a, int row, String text) {
        in(a, row, R.id.edit_content).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static View popup(Activity a) {
        // The popup is the last one the application shadow recorded, so call this right after the
        // click that opens it.
        return shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Asks for an SMS code and returns the one the stand-in sent, once the countdown runs. */
    private String requestCode(Activity a, String phone) {
        TextView getCode = in(a, R.id.view_code, R.id.text_code);
        getCode.performClick();
        // The countdown text, starting with "(", shows the request succeeded.
        waitFor(() -> getCode.getText().toString().startsWith("("));
        return backend.store().find("sms", "phone", phone).optString("code");
    }

    @Test
    public void changePhoneVerifiesTheOldOneAndBindsTheNew() {
        login();
        VerifyPhoneActivity v = Robolectric.buildActivity(VerifyPhoneActivity.class).setup().get();
        // The call permission is never granted here, so confirming in the popup only shows the
        // permission toast.
        click(v, R.id.tv_kefu);
        popup(v).findViewById(R.id.tv_queren).performClick();
        assertEquals("请开启打电话权限", latestToast());

        type(v, R.id.view_phone, PHONE);
        click(v, R.id.text_complete);
        assertEquals(v.getString(R.string.code_empty), latestToast());
        // With the backend stopped the request fails; waiting until the button is enabled again
        // proves the failure path restores it before the backend restarts.
        backend.stop(); // a failed request gives the button back
        TextView getCode = in(v, R.id.view_code, R.id.text_code);
        getCode.performClick();
        waitFor(getCode::isEnabled);
        backend.start();
        String code = requestCode(v, PHONE);
        // The code is checked without a wait, so the comparison happens on the phone.
        type(v, R.id.view_code, "000000");
        click(v, R.id.text_complete);
        assertEquals(v.getString(R.string.code_error), latestToast());
        type(v, R.id.view_code, code);
        click(v, R.id.text_complete);
        // The same intent builds the binding screen and later carries its result back.
        Intent bind = shadowOf(v).getNextStartedActivity();

        BindPhoneActivity b = Robolectric.buildActivity(BindPhoneActivity.class, bind).setup().get();
        type(b, R.id.view_phone, "13900000009");
        type(b, R.id.view_code, requestCode(b, "13900000009"));
        type(b, R.id.view_phone, "13900000008"); // edited after the code: the number it went to is bound
        click(b, R.id.text_complete);
        waitFor(b::isFinishing);
        assertEquals("13900000009", backend.store().find("users", "userid", 1).optString("phone"));
        // Handing the binding result back finishes the verification screen as well.
        shadowOf(v).receiveResult(bind, shadowOf(b).getResultCode(), null);
        assertTrue(v.isFinishing());
    }

    @Test
    public void profileEditIsSavedAndShowsInTheNextLogin() throws Exception {
        login();
        // An area is saved first, so the picker opens from a chosen area; the last part repeats
        // this with none saved.
        MyApplication.saveArea("东城区");
        File photo = new File(MyApplication.getContext().getCacheDir(), "me.png");
        // A real 40×30 PNG file serves as the picked photo.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        click(a, R.id.img_photo);
        // The picker answers with a list of file paths under "outputList".
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("outputList", new ArrayList<>(List.of(photo.getPath()))));
        // mImgId leaves "0" once the upload has answered.
        waitFor(() -> !"0".equals(ReflectionHelpers.getField(a, "mImgId")));
        click(a, R.id.rl_sex);
        popup(a).findViewById(R.id.tv_female).performClick();
        click(a, R.id.rl_area);
        ListView areas = (ListView) popup(a).findViewById(R.id.list2);
        // Builds the third row through the adapter and clicks its name view, rather than clicking
        // the list item.
        areas.getAdapter().getView(2, null, areas).findViewById(R.id.tv_areaname).performClick();
        assertEquals("西城区", MyApplication.getArea());
        in(a, R.id.view_weight, R.id.edit_right).setText("52");
        click(a, R.id.view_medicalhistory);
        // The medical-history screen answers with MEDICAL_CODE as its result code and the text in
        // "list".
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Constants.MEDICAL_CODE, new Intent().putExtra("list", "高血压"));

        in(a, android.R.id.content, R.id.edit_name).setText("");
        // An empty nickname is refused before any request, so the toast is checked at once.
        click(a, R.id.text_custom);
        assertEquals("昵称设置1-15个字符，请修改后重新保存", latestToast());
        in(a, android.R.id.content, R.id.edit_name).setText("小美");
        click(a, R.id.text_custom);
        waitFor(a::isFinishing);

        // A one-element array lets the callback hand its result out of the anonymous class.
        UserInfo[] fresh = new UserInfo[1];
        // Fetches the user again from the server, so the asserts see what was saved rather than
        // the screen's copy.
        UserInfoRequest.request(new HttpResult() {
            public void onSuccess(Object result, String tag) { fresh[0] = (UserInfo) result; }
            public void onError() { }
        }, 1);
        waitFor(() -> fresh[0] != null);
        assertEquals("小美", fresh[0].getName());
        // Sex 2 is what choosing the female option saved.
        assertEquals(2, fresh[0].getSex());
        assertEquals("52", fresh[0].getWeight());
        assertEquals("高血压", fresh[0].getPastmedicalhistory());
        assertTrue(fresh[0].getPhotoid() > 0);

        MyApplication.saveArea(""); // none chosen yet: the picker still lists the areas
        UserInfoActivity b = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        click(b, R.id.rl_area);
        ListView all = (ListView) popup(b).findViewById(R.id.list2);
        all.getAdapter().getView(2, null, all).findViewById(R.id.tv_areaname).performClick();
        assertEquals("西城区", MyApplication.getArea());
    }

    @Test
    public void activationSetsTheMembershipAndAnswers10008() {
        login();
        ActivateActivity a = Robolectric.buildActivity(ActivateActivity.class).setup().get();
        type(a, R.id.view_code, requestCode(a, PHONE));
        type(a, R.id.view_name, "李梅");
        // Typed key by key so the field's key listener filters each character as a keyboard would.
        keys(in(a, R.id.view_position, R.id.edit_content), "11010519491231002X");
        type(a, R.id.view_vipcard, "20179999");
        click(a, R.id.text_custom);
        // An unknown card number is refused by the server, and the screen stays open.
        waitFor(() -> "卡号不存在".equals(latestToast()));
        assertFalse(a.isFinishing());
        type(a, R.id.view_vipcard, "20170001");
        click(a, R.id.text_custom);
        waitFor(a::isFinishing);
        assertEquals(Constants.ACTIVATE_CODE, shadowOf(a).getResultCode());
        // Activation writes the card number to the user row, the identity number to the card row,
        // and updates the local UserInfo.
        assertEquals("20170001", backend.store().find("users", "userid", 1).optString("membership"));
        assertEquals("11010519491231002X", backend.store().find("membershipcards", "number", "20170001").optString("idcard"));
        assertTrue(new Gson().toJson(MyApplication.getUserInfo()).contains("\"membership\":\"20170001\""));
    }

    @Test
    public void feedbackIsRefusedWhenEmptyAndStoredWhenSent() {
        login();
        HelpActivity a = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // Empty feedback is refused on the phone, before any request.
        click(a, R.id.text_custom);
        assertEquals(a.getString(R.string.hint_help), latestToast());
        // android.R.id.content as the row searches the whole screen for its edit_content box.
        type(a, android.R.id.content, "头像上传不了");
        click(a, R.id.text_custom);
        waitFor(a::isFinishing);
        assertEquals("提交成功", latestToast());
        assertEquals("头像上传不了", backend.store().find("feedback", "userid", 1).optString("content"));
    }
}
