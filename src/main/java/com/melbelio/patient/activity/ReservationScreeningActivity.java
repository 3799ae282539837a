/*
 * Collects a screening reservation form and submits it. The int "id" extra, 0 if absent, is sent
 * with the form fields. Tapping the title bar's right-hand text runs validate first. Only when
 * validation passes does the screen show the loading dialog and call SendActivityRequest.request.
 * The reply lands in onSuccess, which returns result code 10 and closes the screen, or in onError,
 * which leaves the form open.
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
import com.melbelio.patient.util.IdcardUtils;
import com.melbelio.patient.util.StringUtils;
import com.melbelio.patient.util.WinToast;
import com.melbelio.patient.view.LoadingView;

/**
 * Description:填写预约信息
 */

public class ReservationScreeningActivity extends BaseAppCompatActivity {

    private View mTitleView;
    private TextView mTvTitle;
    private TextView mTvRight;
    private LinearLayout mLlBack;

    private EditText mEditName;
    private EditText mEditPhone;
    private EditText mEditIdCard;
    private EditText mEditCard;
    private EditText mEditDiagnosis;
    private EditText mEditDiagnosisname;

    /**
     * Read from the "id" intent extra; 0 when the caller sends none.
     */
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

    private void initTitleView(){
        id = getIntent().getIntExtra("id",0);
        mTitleView = findViewById(R.id.view_title);
        mTvTitle = (TextView) mTitleView.findViewById(R.id.text_title);
        mTvTitle.setText(R.string.reservation);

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
        // The base class sees each click first; the switch below handles this screen's two
        // buttons.
        super.onClick(v);
        switch (v.getId()){

            case R.id.ll_back:
                finish();
                break;
            case R.id.text_custom:
                if(validate()){
                    LoadingView.show(this);
                    // The user id becomes a string by concatenation with "". The hospital card,
                    // diagnosis and edit_doctor fields are sent as typed and may be empty, since
                    // validate does not check them.
                    SendActivityRequest.request(this,""+MyApplication.getUserInfo().getUserid(),mEditName.getText().toString(),mEditPhone.getText().toString()
                            ,id,mEditIdCard.getText().toString(),mEditCard.getText().toString(),mEditDiagnosis.getText().toString(),mEditDiagnosisname.getText().toString());
                }

                break;
        }
    }

    @Override
    public void onSuccess(Object result, String type) {
        super.onSuccess(result, type);
        LoadingView.dismisss();
        Intent intent = new Intent();
        // setResult is called only here, so result code 10 with an empty Intent tells the caller
        // the submission succeeded.
        setResult(10,intent);
        finish();
    }

    @Override
    public void onError() {
        super.onError();
        // The form keeps its contents, so the user can submit again.
        LoadingView.dismisss();
    }

    /**
     * Checks name, phone and ID card in that order and stops at the first failure, showing a toast
     * for it. Returns true only when all three pass.
     */
    private boolean validate() {
        String name = mEditName.getText().toString();
        if (StringUtils.isEmpty(name)) {
            WinToast.toast(this, "请填写姓名");
            return false;
        }

        String phone = mEditPhone.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            WinToast.toast(this, "请填写手机号");
            return false;
        } else if (phone.length() != 11) {
            WinToast.toast(this, "请输入正确的手机号");
            return false;
        }

        String idCard = mEditIdCard.getText().toString();
        if (StringUtils.isEmpty(idCard)) {
            WinToast.toast(this, "请填写身份证号");
            return false;
        }else if (!IdcardUtils.validateCard(idCard)){
            WinToast.toast(this, "请输入正确的身份证号");
            return false;
        }

        return true;
    }
}
