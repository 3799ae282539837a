/*
 * Shows the user's reservations as four swipeable tabs, each a FragmentReservation given a
 * different integer state in its arguments. initView finds the title bar and pager, then
 * initViewPager builds the fragments, attaches them through ViewpagerFragmentAdapter and calls
 * initMagicIndicator. That method draws a tab strip from titles1 and binds it to the same pager.
 * The strip and the pager stay in step through ViewPagerHelper. Tab taps move the pager, and pager
 * swipes move the indicator.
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

public class MyReservationActivity extends BaseAppCompatActivity {
    private View mTitleView;
    private LinearLayout mLlBack;
    private TextView mTvTitle;
    private ViewPager mViewPager;
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * Four instances of the same fragment class; only the state value in each argument bundle
     * makes their content differ.
     */
    private FragmentReservation fragmentReservation1, fragmentReservation2, fragmentReservation3, fragmentReservation4;
    /**
     * Tab labels by position; entry i titles the page whose fragment got state i, so the order
     * must match mFragments.
     */
    String[] titles1 = new String[]{"全部", "待审核", "待支付", "待退款"};

    /**
     * Index of the selected page, updated by onPageSelected.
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
            default:
                break;
        }
    }

    public void initViewPager() {
        fragmentReservation1 = new FragmentReservation();
        fragmentReservation2 = new FragmentReservation();
        fragmentReservation3 = new FragmentReservation();
        fragmentReservation4 = new FragmentReservation();
        Bundle bundle1 = new Bundle();
        // States 0 to 3 follow the tab order, so the first tab's fragment gets 0 and the last gets
        // 3.
        bundle1.putInt("state", 0);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("state", 1);
        Bundle bundle3 = new Bundle();
        bundle3.putInt("state", 2);
        Bundle bundle4 = new Bundle();
        bundle4.putInt("state", 3);
        // Arguments are set before the fragments are handed to the adapter, so each fragment can
        // read its state when it is created.
        fragmentReservation1.setArguments(bundle1);
        fragmentReservation2.setArguments(bundle2);
        fragmentReservation3.setArguments(bundle3);
        fragmentReservation4.setArguments(bundle4);
        mFragments.add(fragmentReservation1);
        mFragments.add(fragmentReservation2);
        mFragments.add(fragmentReservation3);
        mFragments.add(fragmentReservation4);
        mTvTitle.setText(R.string.myreservation);
        // The adapter gets the same titles array as the indicator, so both show the same label for
        // each position.
        mViewPager.setAdapter(new ViewpagerFragmentAdapter(getSupportFragmentManager(), mFragments, titles1));
        // A limit of 4 with four pages keeps every fragment alive while swiping instead of
        // recreating distant ones.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        // currentItem starts at 0, so the first tab is shown; onPageSelected keeps it equal to the
        // current page.
        mViewPager.setCurrentItem(currentItem);
        // The listener is added after the initial setCurrentItem, so that first selection does not
        // pass through onPageSelected.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Follows both swipes and tab taps, since a tap calls setCurrentItem on the pager.
                currentItem = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initMagicIndicator();
    }

    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from titles1, which must stay the same length as mFragments
                // or a tab would point at a missing page.
                return titles1.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                // Unselected titles use textcolor1 and the selected one tabcolor, the same color
                // as the underline below.
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.textcolor1));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.tabcolor));
                simplePagerTitleView.setText(titles1[index]);
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final so each title's click handler keeps its own position.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setColors(getResources().getColor(R.color.tabcolor));
                // The underline is 2dp thick, converted to pixels for the current screen density.
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context,2));
                // In wrap-content mode the underline is as wide as the title text rather than the
                // whole tab.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                return linePagerIndicator;
            }
        });
        // Adjust mode spreads the four titles evenly across the strip's width instead of letting
        // it scroll.
        commonNavigator.setAdjustMode(true);
        magicIndicator.setNavigator(commonNavigator);
        // The binding forwards pager scroll and selection events to the indicator, so the
        // underline follows swipes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }
}
