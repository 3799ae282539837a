/*
 * Shows the user agreement screen with a titled header whose back area closes the activity, while
 * the rest of the screen comes from the layout resource and initData does nothing.
 */
package com.melbelio.patient.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.base.BaseAppCompatActivity;

public class UserAgreementActivity extends BaseAppCompatActivity{

    private View mTitleView;
    private TextView mTvTitle;
    private LinearLayout mLlBack;

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_useragreement;
    }

    @Override
    public void initView() {
        initTitleView();
    }

    @Override
    public void initData() {

    }


    private void initTitleView(){
        mTitleView = findViewById(R.id.view_title);
        mTvTitle = (TextView) mTitleView.findViewById(R.id.text_title);
        mTvTitle.setText(R.string.user_agreement1);
        mLlBack = (LinearLayout) mTitleView.findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        // Back taps reach onClick through the activity, which finishes it, and any other id falls
        // to default and does nothing.
        mLlBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }
}
