/*
 * Runs a card activation form with phone, SMS code, card number, real name and an identity number.
 * The phone field is filled from the stored user and locked. Tapping get-code sends an SMS
 * request. Its success reply starts a 60-second countdown on the button and keeps the returned
 * code. Tapping complete first checks the typed code against that kept code, then sends the
 * activation request. Its success reply writes the card number into the stored user and finishes
 * with ACTIVATE_CODE. A failure of either request goes through onError, which re-enables the
 * get-code button and hides the loading view. A Timer thread drives the countdown by posting to a
 * main-thread Handler, and onDestroy stops it.
 */
package com.melbelio.patient.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.bean.UserInfo;
import com.melbelio.patient.config.Constants;
import com.melbelio.patient.http.ActivationRequest;
import com.melbelio.patient.http.SmsRequest;
import com.melbelio.patient.util.StringUtils;
import com.melbelio.patient.util.WinToast;
import com.melbelio.patient.view.LoadingView;

import java.util.Timer;
import java.util.TimerTask;

public class ActivateActivity extends BaseAppCompatActivity {
    private View mTitleView;

    private TextView mTvTitle;

    private LinearLayout mLlBack;

    private TextView mTvRight;

    private EditText mEditPhone;

    private EditText mEditCode;

    private EditText mEditVipCard;

    private EditText mEditName;

    private EditText mEditPosition;

    private TextView mTvGetCode;

    /**
     * Phone number captured when a code is requested and passed to the SMS request.
     */
    private String mPhone;

    /**
     * Code string returned by the SMS reply in onSuccess. The complete handler requires the typed
     * code to equal it.
     */
    private String code = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_activate;
    }

    @Override
    public void initView() {
        initTitleView();

        initPhoneView();

        initPhoneCodeView();

        initVipCardView();

        initNameView();

        initPositionView();
    }

    @Override
    public void initData() {

    }

    private void initTitleView() {
        mTitleView = findViewById(R.id.view_title);
        mTvTitle = (TextView) mTitleView.findViewById(R.id.text_title);
        mTvTitle.setText(R.string.card_activate);
        mLlBack = (LinearLayout) mTitleView.findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);

        mTvRight = (TextView) mTitleView.findViewById(R.id.text_custom);
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setTextColor(getResources().getColor(R.color.tabcolor));
        mTvRight.setText(R.string.complete);
        mTvRight.setOnClickListener(this);
    }


    private void initPhoneView() {
        View phoneView = findViewById(R.id.view_phone);
        TextView tvTitle = (TextView) phoneView.findViewById(R.id.text_title);
        tvTitle.setText("手机号码");
        mEditPhone = (EditText) phoneView.findViewById(R.id.edit_content);
        mEditPhone.setHint(R.string.phone_hint);
        // The number comes from the stored user and the field is disabled. Both the SMS request
        // and the activation request therefore use the stored user's phone.
        mEditPhone.setText(MyApplication.getUserInfo().getPhone());
        mEditPhone.setEnabled(false);
    }

    private void initPhoneCodeView() {
        View phoneCodeView = findViewById(R.id.view_code);
        TextView tvTitle = (TextView) phoneCodeView.findViewById(R.id.text_title);
        tvTitle.setText(R.string.phone_code);
        mTvGetCode = (TextView) phoneCodeView.findViewById(R.id.text_code);
        mTvGetCode.setVisibility(View.VISIBLE);
        mTvGetCode.setOnClickListener(this);

        mEditCode = (EditText) phoneCodeView.findViewById(R.id.edit_content);
        // The code field opens a numeric keyboard.
        mEditCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEditCode.setHint(R.string.code_hint);
    }

    private void initVipCardView() {
        View phoneView = findViewById(R.id.view_vipcard);
        TextView tvTitle = (TextView) phoneView.findViewById(R.id.text_title);
        tvTitle.setText(R.string.card_number);
        mEditVipCard = (EditText) phoneView.findViewById(R.id.edit_content);
        mEditVipCard.setHint(R.string.hint_card_number);
        mEditVipCard.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    private void initNameView() {
        View phoneView = findViewById(R.id.view_name);
        TextView tvTitle = (TextView) phoneView.findViewById(R.id.text_title);
        tvTitle.setText(R.string.real_name);
        mEditName = (EditText) phoneView.findViewById(R.id.edit_content);
        mEditName.setHint(R.string.hint_real_name);
    }

    private void initPositionView() {
        View phoneView = findViewById(R.id.view_position);
        TextView tvTitle = (TextView) phoneView.findViewById(R.id.text_title);
        tvTitle.setText(R.string.idcard);
        mEditPosition = (EditText) phoneView.findViewById(R.id.edit_content);
        mEditPosition.setHint(R.string.hint_idcard);
        // The key listener limits typed characters to digits plus X or x, which replaces the
        // default keys of this text field.
        mEditPosition.setKeyListener(DigitsKeyListener.getInstance("0123456789Xx"));
        phoneView.findViewById(R.id.divider).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.text_custom:
                // Complete needs a non-empty code equal to the kept one. Only then does the
                // loading view show and activation go out with the card number, the user id as
                // text, the name, the phone and the identity number. Each failed check shows its
                // own toast instead.
                String verificationCode = mEditCode.getText().toString().trim();
                if (!StringUtils.isEmpty(verificationCode)) {
                    if (verificationCode.equals(code)) {
                        LoadingView.show(this);
                        ActivationRequest.request(ActivateActivity.this, mEditVipCard.getText()
                                .toString(), MyApplication.getUserInfo().getUserid() + "", mEditName.getText()
                                .toString(), mEditPhone.getText().toString(), mEditPosition.getText().toString());
                    } else {
                        WinToast.toast(this, R.string.code_error);
                    }

                } else {
                    WinToast.toast(this, R.string.code_empty);
                }
                break;
            case R.id.text_code:
                // The button is disabled at once to block repeat taps. It comes back only when
                // onError runs or the countdown reaches zero.
                mPhone = mEditPhone.getText().toString().trim();
                mTvGetCode.setEnabled(false);
                SmsRequest.request(this, mPhone);
                break;
            default:
                break;
        }
    }

    @Override
    public void onError() {
        super.onError();
        mTvGetCode.setEnabled(true);
        LoadingView.dismisss();
    }

    @Override
    public void onSuccess(Object result, String type) {
        super.onSuccess(result, type);
        // The type sms marks the SMS reply, whose result is the code string. Every other type is
        // handled as the activation reply.
        if ("sms".equals(type)) {
            gettime();
            WinToast.toast(this, R.string.send_code);
            code = (String) result;
        } else {
            LoadingView.dismisss();
            UserInfo userInfo = MyApplication.getUserInfo();
            // Writes the entered card number into the stored user info as its membership.
            userInfo.setMembership(mEditVipCard.getText().toString());
            MyApplication.setUserInfo(userInfo);
            Intent intent = new Intent();
            // ACTIVATE_CODE is the result the caller receives. The intent carries no extras.
            setResult(Constants.ACTIVATE_CODE, intent);
            finish();

        }

    }

    private Timer timer;

    /**
     * Seconds left in the countdown. The timer thread reads and decrements it.
     */
    int jishi = 60;

    /**
     * The task runs immediately and then every 1000 ms. Each run posts the current value and then
     * decrements it, so the handler receives 60, 59, … down to 0, about sixty seconds in all.
     */
    public void gettime() {
        jishi = 60;
        mTvGetCode.setEnabled(false);
        timer = new Timer();
        TimerTask tt = new TimerTask() {

            @Override
            public void run() {
                // The value travels as the message's what field. This lets the handler update the
                // button on the main thread, since views can't be touched from the Timer thread.
                handler2.sendEmptyMessage(jishi--);

            }
        };
        timer.schedule(tt, 0, 1000);
    }

    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Zero ends the countdown. The label and enabled state are restored, and the timer is
            // cancelled so no values below zero are posted. Any other value shows as, for example,
            // (42s).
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler2.removeMessages(0);
        if (timer != null) {
            timer.cancel();
        }
    }

}
