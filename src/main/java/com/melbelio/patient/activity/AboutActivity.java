/*
 * Shows an about screen with the shared title bar set to the about string, a visible back control,
 * and a label holding the app's version name. getLayoutId supplies the layout, initView wires
 * every view, and initData does nothing. onClick handles only the back control, which closes the
 * screen.
 */
package com.melbelio.patient.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.util.SystemTool;

public class AboutActivity extends BaseAppCompatActivity {
    private View mTitleView;
    private TextView mTvTitle;
    private LinearLayout mLlBack;

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_about;
    }

    @Override
    public void initView() {
        mTitleView = findViewById(R.id.view_title);
        mTvTitle = (TextView) mTitleView.findViewById(R.id.text_title);
        mTvTitle.setText(R.string.about);
        mLlBack = (LinearLayout) mTitleView.findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        // The activity itself is the listener, so the tap arrives in onClick below.
        mLlBack.setOnClickListener(this);

        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        // A version name of 1.2 shows as v1.2.
        tvVersion.setText("v"+SystemTool.getAppVersionName(AboutActivity.this));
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
            default:
                break;
        }
    }
}
