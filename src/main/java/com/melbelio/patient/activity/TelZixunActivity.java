/*
 * Shows a consultation list split into four tabs, each a FragmentTelZixun that gets its own
 * "state" and a shared "type" taken from the launching intent. initView reads "code" for the
 * starting tab and "type", and then initViewPager builds the fragments and picks the title and tab
 * labels by type. It also attaches the adapter, binds a MagicIndicator tab strip to the pager and
 * selects the starting tab. Tapping a tab moves the pager, and swiping the pager updates
 * currentItem and, through the binding, the strip. Types 1, 3 and 4 each have their own title and
 * labels.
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
import com.melbelio.patient.fragment.FragmentTelZixun;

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

public class TelZixunActivity extends BaseAppCompatActivity{

    private ViewPager mViewPager;
    private View mTitleView;
    private TextView mTvTitle;
    private LinearLayout mLlBack;

    /**
     * The four fragments share one class and differ only in the arguments set in initViewPager.
     */
    private FragmentTelZixun fragmentTelZixun1, fragmentTelZixun2, fragmentTelZixun3, fragmentTelZixun4;

    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Index of the shown tab, seeded from the "code" extra and updated by onPageSelected.
     */
    private int currentItem = 0;
    /**
     * The initial 3 is replaced in initView, where a missing "type" extra yields 0.
     */
    private int type = 3;//1图文问诊   2语音问诊   3电话问诊   4视频问诊

    /**
     * Each label array has four entries in the same order as the fragments: all, awaiting payment,
     * awaiting the expert, and a type-specific last tab (in conversation, awaiting call, awaiting
     * video).
     */
    String[] titles1 = new String[]{"全部","待支付","待专家处理","沟通中"};
    String[] titles3 = new String[]{"全部","待支付","待专家处理","待通话"};
    String[] titles4 = new String[]{"全部","待支付","待专家处理","待视频"};

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_telzixun;
    }

    @Override
    public void initView() {
        // A missing "code" opens the first tab, while for example code 2 opens the third tab,
        // which is the awaiting-expert list.
        currentItem = getIntent().getIntExtra("code", 0);//判断从哪个页面跳转过来并做显示第几个

        type = getIntent().getIntExtra("type", 0);

        mViewPager = (ViewPager) findViewById(R.id.viewpager);

        mTitleView = findViewById(R.id.view_title);
        mTvTitle = (TextView) mTitleView.findViewById(R.id.text_title);
        mLlBack = (LinearLayout) mTitleView.findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);

        // initViewPager needs mViewPager and mTvTitle, both assigned above.
        initViewPager();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
        }
   }

    public void initViewPager(){
        fragmentTelZixun1 = new FragmentTelZixun();
        fragmentTelZixun2 = new FragmentTelZixun();
        fragmentTelZixun3 = new FragmentTelZixun();
        fragmentTelZixun4 = new FragmentTelZixun();
        // The "state" values do not follow tab order: tab 0 gets state 0, tab 1 (awaiting payment)
        // gets 4, tab 2 gets 1 and tab 3 gets 2.
        Bundle bundle0 = new Bundle();
        bundle0.putInt("state", 0);
        bundle0.putInt("type", type);
        Bundle bundle1 = new Bundle();
        bundle1.putInt("state", 4);
        bundle1.putInt("type", type);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("state", 1);
        bundle2.putInt("type", type);
        Bundle bundle3 = new Bundle();
        bundle3.putInt("state", 2);
        bundle3.putInt("type", type);
        fragmentTelZixun1.setArguments(bundle0);
        fragmentTelZixun2.setArguments(bundle1);
        fragmentTelZixun3.setArguments(bundle2);
        fragmentTelZixun4.setArguments(bundle3);
        mFragments.add(fragmentTelZixun1);
        mFragments.add(fragmentTelZixun2);
        mFragments.add(fragmentTelZixun3);
        mFragments.add(fragmentTelZixun4);
        // At most one of these branches matches, and for any other type, including 0 from a
        // missing extra, neither the title nor an adapter is set here.
        if(1 == type){
            mTvTitle.setText(R.string.myvisits);
            mViewPager.setAdapter(new ViewpagerFragmentAdapter(getSupportFragmentManager(),mFragments,titles1));
        }
        if(3 == type){
            mTvTitle.setText(R.string.phonevisits);
            mViewPager.setAdapter(new ViewpagerFragmentAdapter(getSupportFragmentManager(),mFragments,titles3));
        }
        if(4 == type){
            mTvTitle.setText(R.string.videovisits);
            mViewPager.setAdapter(new ViewpagerFragmentAdapter(getSupportFragmentManager(),mFragments,titles4));
        }


        // A limit of 4 with four pages keeps every page's fragment in memory while the user swipes
        // between tabs.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Records the tab the user lands on, whether reached by swiping or by tapping the
                // strip.
                currentItem = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        initMagicIndicator();
        // Must run after setAdapter and the indicator's binding, so the starting tab from "code"
        // takes effect in both.
        mViewPager.setCurrentItem(currentItem);
    }

    /**
     * Builds the tab strip, attaches it to the MagicIndicator and binds it to mViewPager so the
     * strip and the pager stay in step.
     */
    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from titles1, which has 4 entries like titles3, titles4 and
                // the fragment list, so tab indexes 0 to 3 line up with pager pages.
                return titles1.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The label switches between the normal and the selected color as the bound pager
                // changes page.
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.textcolor1));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.tabcolor));
                // The text comes from the array for the current type, and for any other type the
                // label gets no text.
                if(1 ==  type){
                    simplePagerTitleView.setText(titles1[index]);
                }
                if(3 ==  type){
                    simplePagerTitleView.setText(titles3[index]);
                }
                if(4 ==  type){
                    simplePagerTitleView.setText(titles4[index]);
                }


                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap moves the pager, and then onPageSelected and the bound indicator
                        // follow.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
               indicator.setColors( getResources().getColor(R.color.tabcolor));
               indicator.setLineHeight(UIUtil.dip2px(context, 2));
                // In MODE_WRAP_CONTENT the 2dp underline matches the label text width rather than
                // the full tab width.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                return indicator;
            }
        });
        commonNavigator.setAdjustMode(false); // 是否自适应模式，当tab数量少时，能占满全屏的自适应模式，否则为平滑滚动模式。仅在使用CommonNavigator时有效
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable made with no color is transparent, so SHOW_DIVIDER_MIDDLE with a 15dp
        // intrinsic width leaves a blank gap only between neighbouring tabs, not at the ends.
        titleContainer.setDividerDrawable(new ColorDrawable() {

            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(TelZixunActivity.this, 15);
            }
        });
        // The binding forwards pager scrolling and selection to the indicator, so the strip
        // follows swipes as well as taps.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }
}
