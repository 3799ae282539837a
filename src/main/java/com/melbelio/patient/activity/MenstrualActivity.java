/*
 * Edits the last period date and two numbers, period and cycle, that arrive as extras and go back
 * to the caller when back is tapped. The date is chosen in a TimePickerView and held in two forms.
 * time is in yyyy-MM-dd form for display, and menstrislDate is a digits-only form for the caller.
 * Empty number fields are filled with 30 and 5, both on entry and on return.
 */
package com.melbelio.patient.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.melbelio.patient.R;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.config.Constants;
import com.melbelio.patient.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Description 月经情况填写
 */

public class MenstrualActivity extends BaseAppCompatActivity {
    private View mTitleView;
    private TextView mTvTitle;
    private LinearLayout mLlBack;
    private RelativeLayout mRelatMenstrual;
    private TextView mTvTime;
    /**
     * Shown date in yyyy-MM-dd form; it also seeds the picker when it opens.
     */
    private String time = "";
    private EditText mEditPeriod,mEditCycle;
    /**
     * Digits-only date for the caller. It is the value passed in until a date is picked, then it
     * is rebuilt from the pick.
     */
    private String menstrislDate = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_menstrual;
    }

    @Override
    public void initView() {
        mTitleView = findViewById(R.id.view_title);
        mTvTitle = (TextView) mTitleView.findViewById(R.id.text_title);
        mTvTitle.setText(R.string.menstrual);
        mLlBack = (LinearLayout) mTitleView.findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);

        mRelatMenstrual = (RelativeLayout) findViewById(R.id.rl_menstrual);
        mRelatMenstrual.setOnClickListener(this);
        mEditCycle = (EditText) findViewById(R.id.edit_cycle);
        mEditPeriod = (EditText) findViewById(R.id.edit_period);
        mTvTime = (TextView) findViewById(R.id.text_content);

        String period = getIntent().getStringExtra("period");
        String cycle = getIntent().getStringExtra("cycle");
        menstrislDate = getIntent().getStringExtra("date");
        time = getIntent().getStringExtra("time");
        // Missing or empty extras fall back to 30 for period and 5 for cycle.
        if(StringUtils.isEmpty(period)){
            mEditPeriod.setText("30");
        }else {
            mEditPeriod.setText(period);
        }
        if(StringUtils.isEmpty(cycle)){
            mEditCycle.setText("5");
        }else {
            mEditCycle.setText(cycle);
        }
        mEditPeriod.setSelection(mEditPeriod.getText().length());
        mEditCycle.setSelection(mEditCycle.getText().length());
        // The passed-in time is shown without any check, in the same color used after a pick.
        mTvTime.setText(time);
        mTvTime.setVisibility(View.VISIBLE);
        mTvTime.setTextColor(getResources().getColor(R.color.textcolor1));
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_menstrual:
                //时间选择器
                final TimePickerView timePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY,1990, 2017);
                final SimpleDateFormat yyyy_M_d = new SimpleDateFormat("yyyy-MM-dd");

                // An unparseable time is only logged, and the picker's time is left unset here.
                try {
                    timePickerView.setTime(yyyy_M_d.parse(time));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        time = yyyy_M_d.format(date);
                        // The dashes are removed and six zeros appended, giving yyyyMMdd followed
                        // by 000000 (an eight-digit date and a zero time).
                        menstrislDate = time.replace("-","")+"000000";
                        mTvTime.setText(time);
                        mTvTime.setVisibility(View.VISIBLE);
                        mTvTime.setTextColor(getResources().getColor(R.color.textcolor1));
                    }
                });
                timePickerView.show();
                timePickerView.setTitle(getString(R.string.hint_menstrual));
                break;
            // Back returns all four values with result code MENSTRUAL_CODE. Empty period and cycle
            // fields fall back to the same defaults used on entry.
            case R.id.ll_back:
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive() && getCurrentFocus() != null) {
                    if (getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                Intent intent= new Intent();
                if(StringUtils.isEmpty(mEditPeriod.getText().toString())){
                    intent.putExtra("period","30");
                }else {
                    intent.putExtra("period",mEditPeriod.getText().toString());
                }
                if(StringUtils.isEmpty(mEditCycle.getText().toString())){
                    intent.putExtra("cycle","5");
                }else {
                    intent.putExtra("cycle",mEditCycle.getText().toString());
                }
                // Date and time go back as held, whether or not a date was picked.
                intent.putExtra("date",menstrislDate);
                intent.putExtra("time",time);
                setResult(Constants.MENSTRUAL_CODE,intent);
                finish();
                break;
        }
    }
}
