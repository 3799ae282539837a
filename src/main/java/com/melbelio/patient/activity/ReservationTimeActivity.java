/*
 * Shows a static screen titled with the reservation_time string; its back button closes it.
 */
package com.melbelio.patient.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.base.BaseAppCompatActivity;

public class ReservationTimeActivity extends BaseAppCompatActivity {

    private View mTitleView;
    private TextView mTvTitle;
    private LinearLayout mLlBack;

    @Override
    public int getLayoutId() {
        // Inflates activity_layout_about; initView sets the title.
        return R.layout.activity_layout_about;
    }

    @Override
    public void initView() {
        mTitleView = findViewById(R.id.view_title);
        mTvTitle = (TextView) mTitleView.findViewById(R.id.text_title);
        mTvTitle.setText(R.string.reservation_time);
        mLlBack = (LinearLayout) mTitleView.findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Back is the only handled click.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
