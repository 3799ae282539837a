/*
 * Reuses the register screen's form, countdown and local code check, swapping in its own layout,
 * title and requests. The SMS code is requested directly, with no is-registered check first.
 * Submit resets the password instead of registering. done, which RegisterActivity reaches for a
 * reply type other than "1" or "sms", shows a toast and closes instead of logging in.
 */
package com.melbelio.patient.activity;

import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.http.ForgetPasswordRequest;
import com.melbelio.patient.http.SmsRequest;
import com.melbelio.patient.util.StringUtils;
import com.melbelio.patient.util.WinToast;

/**
 * 忘记密码；"type"为"1"时是登录后修改密码。验证码与倒计时同注册页。
 */
public class ForgetPasswordActivity extends RegisterActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_forgetpassword;
    }

    @Override
    public void initView() {
        super.initView();
        TextView tvTitle = (TextView) findViewById(R.id.view_title).findViewById(R.id.text_title);
        // With type "1" the phone field is filled from the logged-in user and stays editable only
        // when that phone is empty.
        if ("1".equals(getIntent().getStringExtra("type"))) {
            tvTitle.setText("修改密码");
            String phone = MyApplication.getUserInfo().getPhone();
            mEditPhone.setText(phone);
            // 只能修改自己账号的密码
            mEditPhone.setEnabled(StringUtils.isEmpty(phone));
        } else {
            tvTitle.setText("忘记密码");
        }
    }

    @Override
    protected void requestCode(String phone) {
        SmsRequest.request(this, phone);
    }

    @Override
    protected void submit(String phone, String password) {
        ForgetPasswordRequest.request(this, phone, password);
    }

    @Override
    protected void done(Object result) {
        WinToast.toast(this, "密码修改成功");
        finish();
    }
}
