/*
 * Hosts a consultation screen built around a ViewPager that holds one FragmentImg, with a hidden
 * row of indicator dots, a back button and a send button. initView wires the views first, then
 * builds the dots, then the pager. The dot array therefore exists before any page-change callback
 * reads it. mCurrent is shared between the pager listener and onClick. The send button forwards to
 * the fragment's ImgRequest only for a logged-in user while page 0 is current.
 */
package com.melbelio.patient.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.adapter.MyNoScrollPagerAdapter;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.fragment.FragmentImg;
import com.melbelio.patient.util.DensityUtils;

import java.util.ArrayList;

public class BImgConsultingActivity extends BaseAppCompatActivity {

    /**
     * Indicator dots created in initGroup; onPageSelected indexes them by page position.
     */
    private ImageView[] imageViews;

    private FragmentImg mFragmentImg;

    private LinearLayout mViewGroup;

    private ViewPager mViewPager;

    private LinearLayout mLlBack;

    private TextView mTvTitle;

    private TextView mTvSend;

    private ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * Index of the page shown; it starts at 0, so the first dot is drawn selected and the send
     * button targets the image fragment.
     */
    private int mCurrent = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_send;
    }

    @Override
    public void initView() {
        // Order matters: initViewpager installs a listener that reads imageViews and mTvTitle, and
        // the earlier calls set both.
        initNewView();
        initGroup();
        initViewpager();
    }

    @Override
    public void initData() {

    }

    public void initNewView() {
        mTvTitle = (TextView) findViewById(R.id.text_title);
        mTvSend = (TextView) findViewById(R.id.text_custom);
        mLlBack = (LinearLayout) findViewById(R.id.ll_back);
        mViewGroup = (LinearLayout) findViewById(R.id.viewGroup);
        mViewPager = (ViewPager) findViewById(R.id.viwpager);
        mTvTitle.setText("免费咨询");
        // The activity itself receives both clicks; routing happens in onClick.
        mTvSend.setOnClickListener(this);
        mLlBack.setOnClickListener(this);
    }

    public void initGroup() {
        imageViews = new ImageView[2];
        for (int i = 0; i < 2; i++) {
            ImageView imageView = new ImageView(this);
            // Each dot is 9dp square with a 9dp right margin, converted to pixels for the current
            // screen density.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dip2px(this, 9), DensityUtils.dip2px(this, 9));
            params.setMargins(0, 0, DensityUtils.dip2px(this, 9), 0);
            imageView.setLayoutParams(params);
            imageViews[i] = imageView;
            if (i == mCurrent) {
                imageViews[i].setBackgroundResource(R.drawable.adv_dot_select);
            } else {
                imageViews[i].setBackgroundResource(R.drawable.adv_dot_normal);
            }
            mViewGroup.addView(imageView);
        }
        // The dot row is built and kept in sync but not shown.
        mViewGroup.setVisibility(View.GONE);
    }

    public void initViewpager() {
        mFragmentImg = new FragmentImg();
        mFragments.add(mFragmentImg);
        mViewPager.setAdapter(new MyNoScrollPagerAdapter(getSupportFragmentManager(), mFragments));
        // Keeps every page alive off screen; with one fragment the limit is 1.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records the page so onClick knows whether to ask the image fragment.
                mCurrent = position;
                if (position == 0) {
                    mTvTitle.setText("免费咨询");
                }
                // Marks the selected dot and resets the rest; for position 1 of 2, dot 1 gets the
                // select drawable and dot 0 the normal one.
                for (int i = 0; i < imageViews.length; i++) {
                    imageViews[position].setBackgroundResource(R.drawable.adv_dot_select);
                    if (position != i) {
                        imageViews[i].setBackgroundResource(R.drawable.adv_dot_normal);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_custom:
                // A user who is not logged in is sent to login and nothing is requested.
                if (!MyApplication.isLogin()) {
                    MyApplication.startLogin(this);
                    return;
                }
                if (mCurrent == 0) {
                    mFragmentImg.ImgRequest();
                }
                break;

            case R.id.ll_back:
                // Hides the soft keyboard before closing, only when a focused view with a window
                // token exists, because hideSoftInputFromWindow needs that token.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive() && getCurrentFocus() != null) {
                    if (getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                this.finish();
                // Replaces the default exit animation: no animation for the screen revealed,
                // activity_close for this one.
                overridePendingTransition(0, R.anim.activity_close);
                break;
        }
    }

    /**
     * Enables or disables the send button and sets its text color from a color resource id.
     */
    public void sendEnable(boolean b, int color) {
        mTvSend.setEnabled(b);
        mTvSend.setTextColor(getResources().getColor(color));
    }
}
