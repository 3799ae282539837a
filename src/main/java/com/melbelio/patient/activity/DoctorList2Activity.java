/*
 * Shows two expert-list fragments in a ViewPager under a tab bar built with the MagicIndicator
 * library. initView finds the title views and calls initViewPager, which creates the fragments,
 * binds them with the titles1 labels and then builds the indicator. ViewPagerHelper keeps the
 * indicator following pager scrolls, and each tab's click sets the pager page, so tabs and pages
 * stay in step. initData does nothing; all list content comes from the fragments.
 */
package com.melbelio.patient.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.adapter.ViewpagerFragmentAdapter;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.fragment.ExpertsListFragment;
import com.melbelio.patient.fragment.ExpertsListFragment2;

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

public class DoctorList2Activity extends BaseAppCompatActivity {
    private LinearLayout mLlBack;
    private TextView mTvTitle;
    private View mTitleView;
    private ViewPager mViewPager;
    private ExpertsListFragment fragment1;
    private ExpertsListFragment2 fragment2;
    /**
     * Page order matches titles1 by index, so fragment1 sits under the first title and fragment2
     * under the second.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Used both as the pager's page titles and, through getCount, as the tab count, so its length
     * must match mFragments.
     */
    String[] titles1 = {"妇科", "乳腺"};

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

    public void initViewPager() {
        fragment1 = new ExpertsListFragment();
        fragment2 = new ExpertsListFragment2();
        mFragments.add(fragment1);
        mFragments.add(fragment2);
        mTvTitle.setText("专家咨询");
        mViewPager.setAdapter(new ViewpagerFragmentAdapter(getSupportFragmentManager(), mFragments, titles1));
        // With two pages the limit is 2, so neither fragment's view is destroyed when swiping
        // between them.
        mViewPager.setOffscreenPageLimit(mFragments.size()); //所有页面都不被回收
        mViewPager.setCurrentItem(0);
        // The indicator is built after the pager has its adapter, because ViewPagerHelper.bind at
        // its end links to this pager.
        initMagicIndicator();
    }

    /**
     * 设置标签页的指示器
     */
    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        final CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // One tab per title, two here.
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
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setColors(getResources().getColor(R.color.tabcolor));
                // Converts 2dp to pixels for the screen density, for example 4 pixels at density
                // 2.
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 2));
                // The line's width follows the width of the title text instead of the whole tab.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                return linePagerIndicator;
            }
        });
        /**设置   自适应**/
        commonNavigator.setAdjustMode(true);
        // The title container is read only after setNavigator, which is when the navigator lays
        // out its tab views.
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // Dividers appear only between tabs, and a ColorDrawable with no color set draws nothing,
        // so each divider is 15dp of blank space.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(DoctorList2Activity.this, 15);
            }
        });
        // Links pager scrolling and page changes to the indicator so the line and selected colors
        // follow swipes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }
}
