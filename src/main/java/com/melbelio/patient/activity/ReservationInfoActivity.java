/*
 * Shows the user's reservations in four swipeable tabs, one FragmentReservation per status filter.
 * initView finds the title bar and the pager, then calls initViewPager. initViewPager builds the
 * fragments, gives each a "state" argument, attaches them through ViewpagerFragmentAdapter, and
 * then calls initMagicIndicator to draw the tab strip. The pager and the strip stay in step both
 * ways: tapping a title moves the pager, and ViewPagerHelper.bind feeds pager scrolls back to the
 * strip.
 */
package com.melbelio.patient.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.adapter.ViewpagerFragmentAdapter;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.fragment.FragmentReservation;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Description:预约信息
 */

public class ReservationInfoActivity extends BaseAppCompatActivity {


    private ViewPager mViewPager;
    private View mTitleView;
    private TextView mTvTitle;
    private LinearLayout mLlBack;

    /**
     * Pages in tab order; each position must line up with titles1 and with the "state" given to
     * that fragment.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    private FragmentReservation fragmentReservation1;
    private FragmentReservation fragmentReservation2;
    private FragmentReservation fragmentReservation3;
    private FragmentReservation fragmentReservation4;


    /**
     * One label per page. The navigator's count and the pager adapter both read this array, so its
     * length must match mFragments.
     */
    String[] titles1 = {"全部", "待审核","待支付", "待退款"};
    /**
     * Index of the page shown at start, later updated to the last selected page.
     */
    private int currentItem = 0;


    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_myreservation;
    }

    @Override
    public void initView() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mTitleView = findViewById(R.id.view_title);
        mTvTitle = (TextView) mTitleView.findViewById(R.id.text_title);

        mLlBack = (LinearLayout) mTitleView.findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);

        initViewPager();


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
        }

    }


    /**
     * Sets mTvTitle's text, so it must run after initView has looked that view up.
     */
    public void initViewPager() {

        fragmentReservation1 = new FragmentReservation();
        fragmentReservation2 = new FragmentReservation();
        fragmentReservation3 = new FragmentReservation();
        fragmentReservation4 = new FragmentReservation();
        // Each fragment gets a "state" equal to its tab position, 0 for the first tab through 3
        // for the fourth, so the bundles and titles1 must keep the same order.
        Bundle bundle1 = new Bundle();
        bundle1.putInt("state", 0);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("state", 1);
        Bundle bundle3 = new Bundle();
        bundle3.putInt("state", 2);
        Bundle bundle4 = new Bundle();
        bundle4.putInt("state", 3);

        fragmentReservation1.setArguments(bundle1);
        fragmentReservation2.setArguments(bundle2);
        fragmentReservation3.setArguments(bundle3);
        fragmentReservation4.setArguments(bundle4);

        mFragments.add(fragmentReservation1);
        mFragments.add(fragmentReservation2);
        mFragments.add(fragmentReservation3);
        mFragments.add(fragmentReservation4);
        mTvTitle.setText(R.string.myreservation);
        mViewPager.setAdapter(new ViewpagerFragmentAdapter(getSupportFragmentManager(), mFragments, titles1));
        // A limit of 4, the page count, keeps every page alive when it is off screen, so switching
        // tabs does not rebuild a fragment's view.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.setCurrentItem(currentItem);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentItem in step with the pager; the only read of it is the
                // setCurrentItem call at start-up.
                currentItem = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initMagicIndicator();
    }


    /**
     * Builds the tab strip: one title per entry in titles1, plus a line under the selected one.
     */
    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles1.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.textcolor1));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.tabcolor));
                simplePagerTitleView.setText(titles1[index]);
                // 15 is in sp, the unit TextView.setTextSize uses by default.
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured as final, so each title moves the pager to its own
                        // page.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setColors(getResources().getColor(R.color.tabcolor));
                // 2dp is converted to pixels for this device. MODE_WRAP_CONTENT below makes the
                // line as wide as the title text rather than the whole tab.
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 2));
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                return linePagerIndicator;
            }
        });

        // Adjust mode spreads the four titles evenly across the strip's width instead of letting
        // them scroll.
        commonNavigator.setAdjustMode(true);
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the strip, so the highlight follows
        // swipes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }


}
