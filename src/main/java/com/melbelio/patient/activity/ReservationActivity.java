/*
 * Collects patient details for a reservation tied to an "id" extra and submits them when the
 * title-bar submit text is tapped. validate checks the required fields first. On success the
 * screen returns result code 10 and closes; on error it stays open.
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
import com.melbelio.patient.http.SendActivityRequest;
import com.melbelio.patient.util.StringUtils;
import com.melbelio.patient.util.WinToast;
import com.melbelio.patient.view.LoadingView;

/*
 * 预约
 */
public class ReservationActivity extends BaseAppCompatActivity {

    private LinearLayout mLlBack;//左上角回退
    private TextView mTvRight;
    private View mTitleView;
    private TextView mTvTitle;
    private EditText mEditName, mEditCard, mEditPhone, mEditIdCard, mEditDiagnosis, mEditDiagnosisname;
    private int id;

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_reservation;
    }

    @Override
    public void initView() {
        initTitleView();
    }

    @Override
    public void initData() {


    }

    private void initTitleView() {
        // Falls back to 0 when the caller passes no id.
        id = getIntent().getIntExtra("id", 0);
        mTitleView = findViewById(R.id.view_title);
        mTvTitle = (TextView) mTitleView.findViewById(R.id.text_title);
        mTvTitle.setText(R.string.reservation);
        // The custom title text acts as the submit button and is handled under R.id.text_custom in
        // onClick.
        mTvRight = (TextView) mTitleView.findViewById(R.id.text_custom);
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.submit);
        mTvRight.setTextColor(getResources().getColor(R.color.tabcolor));
        mTvRight.setOnClickListener(this);
        mLlBack = (LinearLayout) mTitleView.findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);

        mEditName = (EditText) findViewById(R.id.edit_name);
        mEditPhone = (EditText) findViewById(R.id.edit_phone);
        mEditIdCard = (EditText) findViewById(R.id.edit_idcard);
        mEditCard = (EditText) findViewById(R.id.edit_hospitailcard);
        mEditDiagnosis = (EditText) findViewById(R.id.edit_diagnose);
        mEditDiagnosisname = (EditText) findViewById(R.id.edit_doctor);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.text_custom:
                if (validate()) {
                    LoadingView.show(this);
                    // The user id is turned into a String by concatenation. The fields are sent in
                    // the order name, phone, id, ID card, hospital card, diagnosis, doctor; the
                    // last three are not checked by validate.
                    SendActivityRequest.request(this, "" + MyApplication.getUserInfo().getUserid(), mEditName.getText().toString(), mEditPhone.getText().toString(),
                            id, mEditIdCard.getText().toString(), mEditCard.getText().toString(), mEditDiagnosis.getText().toString(),
                            mEditDiagnosisname.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(Object result, String type) {
        super.onSuccess(result, type);
        LoadingView.dismisss();
        Intent intent = new Intent();
        // Result code 10 tells the caller the reservation was submitted.
        setResult(10, intent);
        finish();
    }

    @Override
    public void onError() {
        super.onError();
        // Only the overlay is closed, so the entered data stays in place for another submit.
        LoadingView.dismisss();
    }

    /**
     * The checks run in order and stop at the first failure, showing its toast: name present,
     * phone present and exactly 11 characters, ID card present and exactly 18 characters.
     */
    private boolean validate() {
        String name = mEditName.getText().toString();
        if (StringUtils.isEmpty(name)) {
            WinToast.toast(this, R.string.hint_real_name);
            return false;
        }
        String phone = mEditPhone.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            WinToast.toast(this, R.string.phone_hint);
            return false;
        }
        // Only the length is checked, so any 11 characters pass, e.g. "12345678901".
        if (phone.length() != 11) {
            WinToast.toast(this, R.string.hint_phone_correct);
            return false;
        }
        String idCard = mEditIdCard.getText().toString();
        if (StringUtils.isEmpty(idCard)) {
            WinToast.toast(this, R.string.hint_idcard);
            return false;
        }
        // Only the length is checked here; the characters are not checked.
        if (idCard.length() != 18) {
            WinToast.toast(this, "请输入正确的身份证号");
            return false;
        }
        return true;
    }


}
