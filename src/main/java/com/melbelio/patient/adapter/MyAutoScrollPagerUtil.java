/*
 * Fills an AutoScrollViewPager and a row of dots from a list of Banner items. setData rebuilds the
 * dots, installs a PagerAdapter that makes one ImageView per page and loads its banner image with
 * Glide, and registers a page listener that moves the highlighted dot. The dots array is shared
 * with that listener, so the dot count is the list size at the time setData ran.
 */
package com.melbelio.patient.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.melbelio.patient.R;
import com.melbelio.patient.bean.Banner;
import com.melbelio.patient.util.DensityUtils;
import com.melbelio.patient.view.AutoScrollViewPager;

import java.util.List;

/**
 * 首页轮播图：每个Banner一页图片，下方一排圆点标出当前页
 */
public class MyAutoScrollPagerUtil {
    private Context context;
    private List<Banner> list;
    private AutoScrollViewPager pager;
    private ViewGroup dotGroup;

    public MyAutoScrollPagerUtil(Context context, List<Banner> list, AutoScrollViewPager pager, ViewGroup dotGroup) {
        this.context = context;
        this.list = list;
        this.pager = pager;
        this.dotGroup = dotGroup;
    }

    public void setData() {
        // Drops dots left by an earlier call, so calling setData again does not stack a second
        // row.
        dotGroup.removeAllViews();
        final ImageView[] dots = new ImageView[list.size()];
        // One value serves as both the width and height of each dot, and half of it as the left
        // and right margin. For example, if it returns 24, each dot is 24 by 24 with 12 on each
        // side, taking 48 in the row.
        int size = DensityUtils.dip2px(context, 8);
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            dotGroup.addView(dots[i], lp);
            // Only the first dot starts highlighted, matching page 0 shown when the adapter is
            // set.
            dots[i].setImageResource(i == 0 ? R.drawable.adv_dot_select : R.drawable.adv_dot_normal);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(context).load(list.get(position).getImage()).centerCrop().into(image);
                // The page must be added to the container here. The pager only keeps the returned
                // object and does not attach it.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same ImageView that instantiateItem returned, once the pager no
                // longer keeps that page.
                container.removeView((View) object);
            }
        });
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Repaints every dot rather than only the old and new ones, so no previous
                // position has to be stored. With an empty list there are no dots and nothing
                // happens.
                for (int i = 0; i < dots.length; i++) {
                    dots[i].setImageResource(i == position ? R.drawable.adv_dot_select : R.drawable.adv_dot_normal);
                }
            }
        });
    }
}
