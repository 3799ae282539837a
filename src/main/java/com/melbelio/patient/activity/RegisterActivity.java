/*
 * Runs sign-up in steps. The code button sends an is-registered check; a reply of type "1"
 * triggers the SMS request; the "sms" reply starts a 60-second countdown and stores the returned
 * code. Complete compares the typed code with that stored string, then submits phone and password,
 * and any other reply type ends in done. Subclasses override requestCode, submit and done to reuse
 * this flow.
 */
package com.melbelio.patient.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.bean.UserInfo;
import com.melbelio.patient.chat.RegisterUtil;
import com.melbelio.patient.http.IsRegisterRequest;
import com.melbelio.patient.http.RegisterRequest;
import com.melbelio.patient.http.SmsRequest;
import com.melbelio.patient.util.StringUtils;
import com.melbelio.patient.util.WinToast;
import com.melbelio.patient.view.LoadingView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册：手机号未注册才发验证码，验证码在本地比对。ForgetPasswordActivity 换掉其中的请求。
 */
public class RegisterActivity extends BaseAppCompatActivity {
    protected EditText mEditPhone;
    private EditText mEditCode;
    private EditText mEditPassword;
    private TextView mTvGetCode;
    private String mPhone;
    /**
     * Set only from the "sms" reply; the complete button compares the typed code against it.
     */
    private String code = "";
    private Timer timer;
    /**
     * Seconds left; the timer thread decrements it after posting each value.
     */
    int jishi = 60;

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_register;
    }

    @Override
    public void initView() {
        View titleView = findViewById(R.id.view_title);
        ((TextView) titleView.findViewById(R.id.text_title)).setText("注册");
        LinearLayout llBack = (LinearLayout) titleView.findViewById(R.id.ll_back);
        llBack.setVisibility(View.VISIBLE);
        llBack.setOnClickListener(this);
        mEditPhone = (EditText) findViewById(R.id.edit_phone);
        mEditCode = (EditText) findViewById(R.id.edit_code);
        mEditPassword = (EditText) findViewById(R.id.edit_password);
        mTvGetCode = (TextView) findViewById(R.id.text_code);
        mTvGetCode.setOnClickListener(this);
        findViewById(R.id.text_complete).setOnClickListener(this);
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
            case R.id.text_code:
                // The phone is captured here, not at submit, so the submitted account uses this
                // number even if the field is edited afterwards.
                mPhone = mEditPhone.getText().toString().trim();
                if (StringUtils.isEmpty(mPhone)) {
                    WinToast.toast(this, R.string.phone_hint);
                    return;
                }
                // Disabled at once to block repeat requests; the countdown's end or onError
                // enables it again.
                mTvGetCode.setEnabled(false);
                requestCode(mPhone);
                break;
            case R.id.text_complete:
                String verificationCode = mEditCode.getText().toString().trim();
                String password = mEditPassword.getText().toString().trim();
                if (StringUtils.isEmpty(verificationCode)) {
                    WinToast.toast(this, R.string.code_empty);
                    return;
                }
                if (!verificationCode.equals(code)) {
                    WinToast.toast(this, R.string.code_error);
                    return;
                }
                if (StringUtils.isEmpty(password)) {
                    WinToast.toast(this, mEditPassword.getHint());
                    return;
                }
                LoadingView.show(this);
                submit(mPhone, password);
                break;
            default:
                break;
        }
    }

    protected void requestCode(String phone) {
        IsRegisterRequest.request(this, phone);
    }

    protected void submit(String phone, String password) {
        RegisterRequest.request(this, phone, password);
    }

    /** 注册成功即登录 */
    protected void done(Object result) {
        UserInfo user = (UserInfo) result;
        MyApplication.setUserInfo(user);
        MyApplication.saveIsLogin("true");
        RegisterUtil.register(this, "patient_hx_" + user.getUserid(), "patient_hx_" + user.getUserid());
        setResult(11);
        finish();
    }

    private Handler handler2 = new Handler() {
        public void handleMessage(Message msg) {
            // what carries the seconds left. 0 ends the countdown: the button is reset and the
            // timer is cancelled and cleared, so onError can tell that none is running.
            if (msg.what == 0) {
                mTvGetCode.setEnabled(true);
                mTvGetCode.setText(R.string.getcode);
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            } else {
                mTvGetCode.setText("(" + msg.what + "s)");
            }
        }
    };

    /**
     * Posts 60, 59, … 0 once a second, starting immediately, so the text shows (1s) at 59 s and
     * the button returns at 60 s.
     */
    public void gettime() {
        jishi = 60;
        mTvGetCode.setEnabled(false);
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's background thread; the Handler carries each value to
                // the main thread, where the view is changed.
                handler2.sendEmptyMessage(jishi--);
            }
        }, 0, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler2.removeMessages(0);
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onSuccess(Object result, String type) {
        // Reply types route the steps: "1" comes from the registration check, "sms" from the code
        // request, and anything else from submit. Only submit showed the loading view, so only
        // that branch dismisses it.
        if ("1".equals(type)) {
            // 未注册，发送验证码
            SmsRequest.request(this, mPhone);
        } else if ("sms".equals(type)) {
            gettime();
            WinToast.toast(this, R.string.send_code);
            code = (String) result;
        } else {
            LoadingView.dismisss();
            done(result);
        }
    }

    @Override
    public void onError() {
        LoadingView.dismisss();
        // A running countdown keeps the button disabled; with none running, a failed code request
        // frees it for a retry.
        if (timer == null) {
            mTvGetCode.setEnabled(true);
        }
    }
}
