/*
 * Shows service reservation records in two tabs labelled by titles1, each a
 * FragmentReservationRecord with its own "state". The caller picks the starting tab with the
 * "code" extra and passes a type with the "type" extra. initView reads both before building the
 * pager, because initViewPager copies type into each fragment's arguments. Once the pager and the
 * tab strip are built and linked, the pager moves to the requested tab. The strip adds a fixed gap
 * between titles.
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
import com.melbelio.patient.fragment.FragmentReservationRecord;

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
 * Description:预约记录信息
 */

public class ReservationRecordActivity extends BaseAppCompatActivity {


    private ViewPager mViewPager;
    private View mTitleView;
    private TextView mTvTitle;
    private LinearLayout mLlBack;

    private ArrayList<Fragment> mFragments = new ArrayList<>();

    private FragmentReservationRecord fragmentRecord1;
    private FragmentReservationRecord fragmentRecord2;


    private int currentItem = 0;
    /**
     * initView always overwrites this with the "type" extra, which defaults to 0, so this 3 never
     * reaches the fragments.
     */
    private int type = 3;

    String[] titles1 = {"已通过", "未通过"};


    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_telzixun;
    }

    @Override
    public void initView() {
        // Sets the starting tab: for example, code 1 opens the second tab. ViewPager clamps an
        // out-of-range value to a valid page.
        currentItem = getIntent().getIntExtra("code", 0);
        type = getIntent().getIntExtra("type", 0);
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

        fragmentRecord1 = new FragmentReservationRecord();
        fragmentRecord2 = new FragmentReservationRecord();

        Bundle bundle1 = new Bundle();
        // State numbers run opposite to tab order: the first tab gets state 1 and the second gets
        // state 0. Both tabs share the same type.
        bundle1.putInt("state", 1);
        bundle1.putInt("type", type);

        Bundle bundle2 = new Bundle();
        bundle2.putInt("state", 0);
        bundle2.putInt("type", type);

        fragmentRecord1.setArguments(bundle1);
        fragmentRecord2.setArguments(bundle2);


        mFragments.add(fragmentRecord1);
        mFragments.add(fragmentRecord2);
        mTvTitle.setText("服务预约记录");
        mViewPager.setAdapter(new ViewpagerFragmentAdapter(getSupportFragmentManager(), mFragments, titles1));
        // A limit of 2 keeps both pages alive when they are off screen.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentItem = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initMagicIndicator();
        // This runs after initMagicIndicator has bound the strip, so the page change reaches the
        // strip and it highlights the same tab as the pager. A start index of 0 causes no page
        // change at all.
        mViewPager.setCurrentItem(currentItem);
    }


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
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Moves the pager to the captured index of the tapped title.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setColors(getResources().getColor(R.color.tabcolor));
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 2));
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                return linePagerIndicator;
            }
        });

        // Adjust mode spreads the two titles evenly across the strip.
        commonNavigator.setAdjustMode(true);
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        // SHOW_DIVIDER_MIDDLE draws dividers only between titles, so two titles get a single gap.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable built with no colour draws nothing. Only its intrinsic width matters:
        // 15dp in pixels, which leaves an empty gap between titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(ReservationRecordActivity.this, 15);
            }
        });
        // Links pager events to the strip, so the underline and title colours follow swipes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }


}
