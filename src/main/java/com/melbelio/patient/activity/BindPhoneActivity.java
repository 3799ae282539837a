/*
 * Binds a new phone number to the logged-in user in two steps. Tapping the get-code text reads the
 * phone field and sends an SMS request. When the base class reports success with type "sms", the
 * returned code is stored and a 60-second countdown starts on the code button. Tapping complete
 * compares the typed code with that stored code and, if equal, sends the update request with
 * mPhone and the user id. Any other success type closes the screen with result 1010. A Timer
 * thread posts counts to handler2, which updates the button and stops the timer at zero.
 */
package com.melbelio.patient.activity;

import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.http.SmsRequest;
import com.melbelio.patient.http.UpdatePhoneRequest;
import com.melbelio.patient.util.StringUtils;
import com.melbelio.patient.util.WinToast;
import com.melbelio.patient.view.LoadingView;

import java.util.Timer;
import java.util.TimerTask;

public class BindPhoneActivity extends BaseAppCompatActivity {

    private View mTitleView;

    private TextView mTvTitle;

    private LinearLayout mLlBack;

    private EditText mEditPhone;

    private EditText mEditCode;

    private TextView mTvGetCode;

    private TextView mTvNext;

    /**
     * Phone number captured when the code was requested; the update sends this value, not the
     * field's current text.
     */
    private String mPhone;

    private Timer timer;

    /**
     * Code returned by the last successful SMS request; until then it is empty, and the
     * empty-input check rejects a blank entry before the comparison.
     */
    private String code = "";

    /**
     * Seconds left in the countdown, decremented on the timer thread.
     */
    int jishi = 60;

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_bind_phone;
    }

    @Override
    public void initView() {
        initTitleView();
        initPhoneView();
        initPhoneCodeView();
        inintComplete();
    }

    @Override
    public void initData() {

    }

    private void initTitleView() {
        mTitleView = findViewById(R.id.view_title);
        mTvTitle = (TextView) mTitleView.findViewById(R.id.text_title);
        mTvTitle.setText(R.string.bind_phone);

        mLlBack = (LinearLayout) mTitleView.findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);
    }

    private void initPhoneView() {
        View phoneView = findViewById(R.id.view_phone);
        ((TextView) phoneView.findViewById(R.id.text_title)).setText(R.string.phone);
        mEditPhone = (EditText) phoneView.findViewById(R.id.edit_content);
        mEditPhone.setHint(R.string.phone_hint);
        mEditPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Digits only, at most 11 characters.
        mEditPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        ((ImageView) phoneView.findViewById(R.id.img_icon)).setImageResource(R.drawable.phone_icon);
    }

    private void initPhoneCodeView() {
        View phoneCodeView = findViewById(R.id.view_code);
        ((TextView) phoneCodeView.findViewById(R.id.text_title)).setText(R.string.phone_code);
        mTvGetCode = (TextView) phoneCodeView.findViewById(R.id.text_code);
        mTvGetCode.setVisibility(View.VISIBLE);
        mTvGetCode.setOnClickListener(this);
        mEditCode = (EditText) phoneCodeView.findViewById(R.id.edit_content);
        mEditCode.setHint(R.string.code_hint);
        ((ImageView) phoneCodeView.findViewById(R.id.img_icon)).setImageResource(R.drawable.code_icon);
    }

    private void inintComplete() {
        mTvNext = (TextView) findViewById(R.id.text_complete);
        mTvNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_complete:
                String verificationCode = mEditCode.getText().toString().trim();
                if (StringUtils.isEmpty(verificationCode)) {
                    WinToast.toast(this, R.string.code_empty);
                    return;
                }
                // The check is a local string comparison with the code from the last SMS success.
                if (!verificationCode.equals(code)) {
                    WinToast.toast(this, R.string.code_error);
                    return;
                }
                LoadingView.show(this);
                UpdatePhoneRequest.request(this, mPhone, MyApplication.getUserInfo().getUserid()+"");
                break;

            case R.id.ll_back:
                this.finish();
                break;

            case R.id.text_code:
                mPhone = mEditPhone.getText().toString().trim();
                // Stays disabled until the request fails (onError) or the countdown reaches zero.
                mTvGetCode.setEnabled(false);
                SmsRequest.request(this, mPhone);
                break;
        }
    }

    /**
     * Bound to the thread that created the activity, so the timer thread can update the button
     * through it; msg.what carries the seconds left.
     */
    private Handler handler2 = new Handler() {
        public void handleMessage(Message msg) {
            // At zero the button is restored and the timer cancelled, so no further ticks are
            // scheduled.
            if (msg.what == 0) {
                mTvGetCode.setEnabled(true);
                mTvGetCode.setText(R.string.getcode);
                if (timer != null) {
                    timer.cancel();
                }
            } else {
                mTvGetCode.setText("(" + msg.what + "s)");
            }
        }
    };

    public void gettime() {
        //定时器开始
        jishi = 60;
        mTvGetCode.setEnabled(false);
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Posts the count, then decrements. The first tick runs at once and sends 60, and
                // the tick about 60 seconds later sends 0.
                handler2.sendEmptyMessage(jishi--);
            }
        }, 0, 1000);//每隔1000毫秒执行一次
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a queued zero message and cancels the timer if one was started.
        handler2.removeMessages(0);
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onError() {
        super.onError();
        // A failed request re-enables the code button and hides any loading view.
        mTvGetCode.setEnabled(true);
        LoadingView.dismisss();
    }

    @Override
    public void onSuccess(Object result, String type) {
        super.onSuccess(result, type);
        if ("sms".equals(type)) {
            gettime();
            WinToast.toast(this, R.string.send_code);
            code = (String) result;
        } else {
            LoadingView.dismisss();
            // Result code 1010 is returned to the launching screen.
            setResult(1010);
            finish();
        }
    }
}
