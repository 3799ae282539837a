package com.melbelio.patient.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melbelio.patient.AppTestCase;
import com.melbelio.patient.R;
import com.melbelio.patient.activity.BindPhoneActivity;
import com.melbelio.patient.activity.VerifyPhoneActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AccountProfileTest extends AppTestCase {

    /** Types into the input of an included row (view_phone, view_code, ...). */
    private static void type(Activity a, int row, String text) {
        ((EditText) a.findViewById(row).findViewById(R.id.edit_content)).setText(text);
    }

    /** Asks for an SMS code and returns the one the stand-in sent, once the countdown runs. */
    private String requestCode(Activity a, String phone) {
        TextView getCode = (TextView) a.findViewById(R.id.view_code).findViewById(R.id.text_code);
        getCode.performClick();
        waitFor(() -> getCode.getText().toString().startsWith("("));
        return backend.store().find("sms", "phone", phone).optString("code");
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    @Test
    public void changePhoneVerifiesTheOldOneAndBindsTheNew() {
        login();
        VerifyPhoneActivity v = Robolectric.buildActivity(VerifyPhoneActivity.class).setup().get();
        click(v, R.id.tv_kefu);
        PopupWindow tel = shadowOf(v.getApplication()).getLatestPopupWindow();
        tel.getContentView().findViewById(R.id.tv_queren).performClick();
        assertEquals("请开启打电话权限", latestToast());

        type(v, R.id.view_phone, PHONE);
        click(v, R.id.text_complete);
        assertEquals(v.getString(R.string.code_empty), latestToast());
        String code = requestCode(v, PHONE);
        type(v, R.id.view_code, "000000".equals(code) ? "111111" : "000000");
        click(v, R.id.text_complete);
        assertEquals(v.getString(R.string.code_error), latestToast());
        type(v, R.id.view_code, code);
        click(v, R.id.text_complete);
        Intent bind = shadowOf(v).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());

        BindPhoneActivity b = Robolectric.buildActivity(BindPhoneActivity.class, bind).setup().get();
        type(b, R.id.view_phone, "13900000009");
        type(b, R.id.view_code, requestCode(b, "13900000009"));
        click(b, R.id.text_complete);
        waitFor(b::isFinishing);
        assertEquals(1010, shadowOf(b).getResultCode());
        assertEquals("13900000009", backend.store().find("users", "userid", 1).optString("phone"));
        shadowOf(v).receiveResult(bind, shadowOf(b).getResultCode(), null);
        assertTrue(v.isFinishing());
    }
}
