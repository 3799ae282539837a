/*
 * Checks phone and password locally, then sends the login request with a loading view shown. On
 * success it stores the user, saves the logged-in flag, registers the chat account and closes with
 * resultCode 11. Registration is started for a result, and a resultCode 11 coming back from it is
 * passed on the same way, so the caller sees 11 whichever path logged the user in. Forgot-password
 * is started plainly and returns nothing here.
 */
package com.melbelio.patient.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.bean.UserInfo;
import com.melbelio.patient.chat.RegisterUtil;
import com.melbelio.patient.http.LoginRequest;
import com.melbelio.patient.util.StringUtils;
import com.melbelio.patient.util.WinToast;
import com.melbelio.patient.view.LoadingView;

/**
 * 登录
 */
public class LoginActivity extends BaseAppCompatActivity {
    private EditText mEtPhone;
    private EditText mEtPassword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_login;
    }

    @Override
    public void initView() {
        View titleView = findViewById(R.id.view_title);
        ((TextView) titleView.findViewById(R.id.text_title)).setText("登录");
        LinearLayout llBack = (LinearLayout) titleView.findViewById(R.id.ll_back);
        llBack.setVisibility(View.VISIBLE);
        llBack.setOnClickListener(this);
        mEtPhone = (EditText) findViewById(R.id.edit_phone);
        mEtPassword = (EditText) findViewById(R.id.edit_password);
        findViewById(R.id.text_login).setOnClickListener(this);
        findViewById(R.id.text_register).setOnClickListener(this);
        findViewById(R.id.text_forget).setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.text_login:
                // Both fields are trimmed, so input of only spaces counts as empty and stops here
                // with a toast.
                String phone = mEtPhone.getText().toString().trim();
                String password = mEtPassword.getText().toString().trim();
                if (StringUtils.isEmpty(phone)) {
                    WinToast.toast(this, R.string.phone_hint);
                    return;
                }
                if (StringUtils.isEmpty(password)) {
                    WinToast.toast(this, "请输入密码");
                    return;
                }
                LoadingView.show(this);
                LoginRequest.request(this, phone, password, mEtPassword);
                break;
            case R.id.text_register:
                // 注册成功即已登录，回来后一并关闭
                startActivityForResult(new Intent(this, RegisterActivity.class), 11);
                break;
            case R.id.text_forget:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not requestCode 11, so any child that finishes with 11
        // also closes this screen.
        if (resultCode == 11) {
            setResult(11);
            finish();
        }
    }

    @Override
    public void onSuccess(Object result, String type) {
        LoadingView.dismisss();
        UserInfo user = (UserInfo) result;
        MyApplication.setUserInfo(user);
        MyApplication.saveIsLogin("true");
        // The chat account name and password are both "patient_hx_" plus the user id; for example,
        // user id 42 gives patient_hx_42 for each.
        RegisterUtil.register(this, "patient_hx_" + user.getUserid(), "patient_hx_" + user.getUserid());
        // This is the same code RegisterActivity.done sets, so the opener handles both routes
        // alike.
        setResult(11);
        finish();
    }

    @Override
    public void onError() {
        // Failure only hides the loading view; the fields keep their input for another try.
        LoadingView.dismisss();
    }
}
