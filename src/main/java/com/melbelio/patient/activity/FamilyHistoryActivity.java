/*
 * Lets the user state whether there is a family disease history and enter it, then returns the
 * text to the calling screen. The starting text comes from the "familydisease" intent extra: empty
 * text selects "no" and locks the field, any other text selects "yes" and unlocks it. The two
 * radio buttons are managed by hand in onClick, and choosing "no" also clears the text. Back hides
 * the soft keyboard and returns the current text with result code Constants.FAMILY_CODE.
 */
package com.melbelio.patient.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.config.Constants;
import com.melbelio.patient.util.StringUtils;

/**
 * 家族病史
 */

public class FamilyHistoryActivity extends BaseAppCompatActivity {

    private View mTitleView;
    private TextView mTvTitle;
    private LinearLayout mLlBack;
    private RadioButton mRadioTrue, mRadioFalse;
    private EditText mEditDisease;

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_familyhistory;
    }

    @Override
    public void initView() {
        mTitleView = findViewById(R.id.view_title);
        mTvTitle = (TextView) mTitleView.findViewById(R.id.text_title);
        mTvTitle.setText(R.string.family_history);
        mLlBack = (LinearLayout) mTitleView.findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);
        mRadioTrue = (RadioButton) findViewById(R.id.radio_true);
        mRadioFalse = (RadioButton) findViewById(R.id.radio_false);
        mEditDisease = (EditText) findViewById(R.id.edit_disease);
        mRadioTrue.setOnClickListener(this);
        mRadioFalse.setOnClickListener(this);
        // Locked by default; it is made editable only while "yes" is selected.
        mEditDisease.setFocusable(false);
        mEditDisease.setFocusableInTouchMode(false);

        String familydisease = getIntent().getStringExtra("familydisease");
        // The text is shown before the radio state is decided from it.
        mEditDisease.setText(familydisease);
        if (StringUtils.isEmpty(familydisease)) {
            mRadioTrue.setChecked(false);
            mRadioFalse.setChecked(true);
        } else {
            mRadioTrue.setChecked(true);
            mRadioFalse.setChecked(false);
            mEditDisease.setFocusable(true);
            mEditDisease.setFocusableInTouchMode(true);
        }

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.radio_true:
                // Each radio click sets both buttons explicitly, so exactly one is checked.
                mRadioTrue.setChecked(true);
                mRadioFalse.setChecked(false);
                mEditDisease.setFocusable(true);
                mEditDisease.setFocusableInTouchMode(true);
                break;
            case R.id.radio_false:
                mRadioTrue.setChecked(false);
                mRadioFalse.setChecked(true);
                mEditDisease.setFocusable(false);
                // Clearing the text means a "no" answer returns an empty string to the caller.
                mEditDisease.setText("");
                mEditDisease.setFocusableInTouchMode(false);
                break;
            case R.id.ll_back:
                // 隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // getCurrentFocus can be null when no view holds focus, so both it and its window
                // token are checked before hiding the keyboard.
                if (imm.isActive() && getCurrentFocus() != null) {
                    if (getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                Intent intent = new Intent();
                // The text is returned on every back press, even when empty, and the caller must
                // match the custom FAMILY_CODE result code.
                intent.putExtra("familydisease", mEditDisease.getText().toString());
                setResult(Constants.FAMILY_CODE, intent);
                finish();
                break;
        }
    }

}
