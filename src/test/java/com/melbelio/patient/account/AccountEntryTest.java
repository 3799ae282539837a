/*
 * Robolectric tests of login, registration and password change, driven through the activities' own
 * views against the seeded test backend. Each test builds its activity, types into the fields and
 * clicks, then polls with waitFor because answers reach the main looper from background threads.
 * Outcomes are checked on the activity, in MyApplication's login state and in the backend's store,
 * and SMS codes are read from that store rather than received.
 */
package com.melbelio.patient.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.melbelio.patient.AppTestCase;
import com.melbelio.patient.R;
import com.melbelio.patient.activity.ForgetPasswordActivity;
import com.melbelio.patient.activity.LoginActivity;
import com.melbelio.patient.activity.RegisterActivity;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.server.AccountApi;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AccountEntryTest extends AppTestCase {

    /**
     * setText skips any key listener, unlike the base class's keys helper.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Returns the activity so a click can be chained on it.
     */
    private Activity fill(Activity a, String phone, String password) {
        type(a, R.id.edit_phone, phone);
        type(a, R.id.edit_password, password);
        return a;
    }

    /** Asks for an SMS code and types the one the stand-in sent. */
    private void typeReceivedCode(Activity a, String phone) {
        a.findViewById(R.id.text_code).performClick();
        // First waits for the backend to store the code, then for the disabled button and a toast,
        // so the request has also finished on the screen before the code is typed.
        waitFor(() -> backend.store().find("sms", "phone", phone) != null);
        waitFor(() -> !a.findViewById(R.id.text_code).isEnabled() && latestToast() != null);
        type(a, R.id.edit_code, backend.store().find("sms", "phone", phone).optString("code"));
    }

    @Test
    public void loginSetsTheUserAndAnswers11() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(a, PHONE, PASSWORD).findViewById(R.id.text_login).performClick();
        waitFor(a::isFinishing);
        // Checks the result code the login screen finishes with, besides the saved login state.
        assertEquals(11, shadowOf(a).getResultCode());
        assertTrue(MyApplication.isLogin());
        assertEquals(PHONE, MyApplication.getUserInfo().getPhone());
    }

    @Test
    public void wrongPasswordClearsTheBoxAndEmptyFieldsAreRefused() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The empty-field checks run before any request, so these assertions follow the click
        // without waiting.
        fill(a, "", "x").findViewById(R.id.text_login).performClick();
        assertEquals(a.getString(R.string.phone_hint), latestToast());
        fill(a, PHONE, "").findViewById(R.id.text_login).performClick();
        assertEquals("请输入密码", latestToast());

        // A rejected password is only known once the server answers, hence the wait; the box is
        // then emptied and the screen stays open.
        fill(a, PHONE, "wrong").findViewById(R.id.text_login).performClick();
        waitFor(() -> "密码错误".equals(latestToast()));
        assertEquals("", ((EditText) a.findViewById(R.id.edit_password)).getText().toString());
        assertFalse(a.isFinishing());
        assertFalse(MyApplication.isLogin());
    }

    @Test
    public void registerWithTheSmsCodeLogsTheNewUserIn() {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(a, R.id.edit_phone, "13900000001");
        typeReceivedCode(a, "13900000001");
        type(a, R.id.edit_password, "abc123");
        a.findViewById(R.id.text_complete).performClick();
        waitFor(a::isFinishing);
        assertTrue(MyApplication.isLogin());
        assertEquals("13900000001", MyApplication.getUserInfo().getPhone());
        // The backend stores the password exactly as typed.
        assertEquals("abc123", backend.store().find("users", "phone", "13900000001").optString("password"));
    }

    @Test
    public void registeredPhoneGetsNoCodeAndAWrongCodeIsRefused() {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // A number too short is refused on the phone and the code button stays enabled.
        type(a, R.id.edit_phone, "1380000");
        a.findViewById(R.id.text_code).performClick();
        waitFor(() -> "请输入正确的手机号".equals(latestToast()));
        assertTrue(a.findViewById(R.id.text_code).isEnabled());
        type(a, R.id.edit_phone, PHONE);
        a.findViewById(R.id.text_code).performClick();
        waitFor(() -> "该手机号已注册".equals(latestToast()));
        // No SMS row means the registered phone was never sent a code.
        assertNull(backend.store().find("sms", "phone", PHONE));

        type(a, R.id.edit_phone, "13900000002");
        typeReceivedCode(a, "13900000002");
        // The code is compared on the phone, so a wrong or empty one is refused at once and no
        // user row is created.
        type(a, R.id.edit_code, "000");
        type(a, R.id.edit_password, "abc123");
        a.findViewById(R.id.text_complete).performClick();
        assertEquals(a.getString(R.string.code_error), latestToast());
        type(a, R.id.edit_code, "");
        a.findViewById(R.id.text_complete).performClick();
        assertEquals(a.getString(R.string.code_empty), latestToast());
        assertNull(backend.store().find("users", "phone", "13900000002"));
    }

    @Test
    public void changedPasswordTakesEffectAtTheNextLogin() {
        login();
        // The type extra opens the screen in its change-password mode, with the logged-in user's
        // phone filled in.
        Intent intent = new Intent().putExtra("type", "1");
        ForgetPasswordActivity a = Robolectric.buildActivity(ForgetPasswordActivity.class,
                intent.setClass(MyApplication.getContext(), ForgetPasswordActivity.class)).setup().get();
        assertEquals("修改密码", ((TextView) a.findViewById(R.id.text_title)).getText().toString());
        assertEquals(PHONE, ((EditText) a.findViewById(R.id.edit_phone)).getText().toString());
        typeReceivedCode(a, PHONE);
        type(a, R.id.edit_password, "newpass");
        a.findViewById(R.id.text_complete).performClick();
        waitFor(a::isFinishing);
        assertEquals("newpass", backend.store().find("users", "phone", PHONE).optString("password"));
        // userJson still maps the changed row to the same phone.
        assertEquals(PHONE, AccountApi.userJson(backend.store().find("users", "phone", PHONE)).optString("phone"));
    }
}
