/*
 * Shows two pages of HospitalListFragment in a ViewPager under a tab bar, with the screen title
 * set to a fixed text. initView looks up the title bar and pager, then calls initViewPager.
 * initViewPager gives each fragment its own "state" and "type" arguments, fills mFragments,
 * attaches the adapter and then builds the tab bar in initMagicIndicator. The tab bar reads
 * titles1 and mViewPager, so it is built only after the pager has its adapter. The back button
 * finishes the activity.
 */
package com.melbelio.patient.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.adapter.ViewpagerFragmentAdapter;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.fragment.HospitalListFragment;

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

public class HospitalListActivity extends BaseAppCompatActivity{

    private ViewPager mViewPager;
    /**
     * Pages in tab order. Index i here pairs with titles1[i], so both must be kept in the same
     * order and length.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private View mTitleView;
    private TextView mTvTitle;
    private LinearLayout mLlBack;
    private HospitalListFragment fragment1;
    /**
     * Kept as fields only so each fragment's arguments can be set before it is added to
     * mFragments.
     */
    private HospitalListFragment fragment2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_telzixun;
    }

    @Override
    public void initView() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);

        mTitleView = findViewById(R.id.view_title);
        mTvTitle = (TextView) mTitleView.findViewById(R.id.text_title);
        mLlBack = (LinearLayout) mTitleView.findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        // Passing this compiles only because the activity is a View.OnClickListener, so the back
        // tap is handled by onClick below.
        mLlBack.setOnClickListener(this);

        // Must stay after the lookups above, because initViewPager writes to mTvTitle and
        // mViewPager.
        initViewPager();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled. Any other id falls through and does nothing.
        switch(v.getId()){
            case R.id.ll_back:
                finish();
                break;
        }
    }

    public void initViewPager(){
        fragment1 = new HospitalListFragment();
        fragment2 = new HospitalListFragment();
        // The two pages differ only in these values: the first gets state 1 and type 0, the second
        // gets state 2 and type 1. Arguments are set before the fragments are attached so that
        // each fragment can read them when it is created.
        Bundle args = new Bundle();
        args.putInt("state",1);
        args.putInt("type",0);
        Bundle args2 = new Bundle();
        args2.putInt("state",2);
        args2.putInt("type",1);
        fragment1.setArguments(args);
        fragment2.setArguments(args2);
        mFragments.add(fragment1);
        mFragments.add(fragment2);

        mTvTitle.setText("同城就医");
        mViewPager.setAdapter(
                new ViewpagerFragmentAdapter(getSupportFragmentManager(), mFragments,titles1));
        // With two pages, a limit of 2 keeps both fragments alive while the user switches tabs, so
        // neither page is torn down and rebuilt on each swipe.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.setCurrentItem(0);

        initMagicIndicator();
    }

    /**
     * Instance field initializers run at construction, so this array is already set when
     * initViewPager passes it to the adapter, even though it is declared below that method.
     */
    String[] titles1 = new String[]{"服务医院", "服务网点"};
    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // The adapter makes one title per entry of titles1, so adding a tab means adding both a
        // title and a fragment.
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
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final so that the listener can capture it. Tapping title i
                        // moves the pager to page i.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(getResources().getColor(R.color.tabcolor));
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                // The underline is as wide as the title text rather than the whole tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                return indicator;
            }
        });
        // Adjust mode spreads the titles over the full width instead of letting them scroll.
        commonNavigator.setAdjustMode(true);
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable made with no colour is transparent. Overriding the intrinsic width makes
        // each middle divider a 15dp gap between the titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(HospitalListActivity.this, 15);
            }
        });
        // Binding passes the pager's scroll and page changes to the indicator, so the underline
        // follows swipes as well as taps.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

}
