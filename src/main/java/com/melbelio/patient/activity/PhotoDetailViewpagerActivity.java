/*
 * Shows a full-screen, swipeable gallery of image URLs passed in the intent, opening at a chosen
 * index. Each image is loaded by Glide into its own PhotoView, and tapping a photo closes the
 * screen.
 */
package com.melbelio.patient.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melbelio.patient.R;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.zoom.HackyViewPager;
import com.melbelio.patient.zoom.PhotoView;
import com.melbelio.patient.zoom.PhotoViewAttacher;

import java.util.ArrayList;
import java.util.List;

public class PhotoDetailViewpagerActivity extends BaseAppCompatActivity {
    private HackyViewPager mViewPager;
    private List<View> pageViews = new ArrayList<>();// 添加到viewpager中的布局
    private ArrayList<String> stringArrayList = new ArrayList<>();
    private int currentItem = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_photoview_detail;
    }

    @Override
    public void initView() {
        // "list" holds the image URLs and "num" is the start page, which defaults to 0.
        stringArrayList = getIntent().getStringArrayListExtra("list");
        currentItem = getIntent().getIntExtra("num", 0);
        pageViews = new ArrayList<View>();

        // All page views are built up front, one per URL, and the adapter only adds them to and
        // removes them from the pager.
        for (int i = 0; i < stringArrayList.size(); i++) {

            PhotoView photoView = new PhotoView(this);

            // DiskCacheStrategy.ALL keeps both the downloaded source and the resized image on
            // disk.
            Glide.with(this).load(stringArrayList.get(i))
                    .diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().into(photoView);

            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    finish();
                }
            });
            pageViews.add(photoView);
        }

        mViewPager = (HackyViewPager) findViewById(R.id.viewpager_img_detail);
        mViewPager.setAdapter(new ViewPagerAdapter(pageViews));
        mViewPager.setCurrentItem(currentItem);
    }

    @Override
    public void initData() {

    }

    // viewpager适配器
    private class ViewPagerAdapter extends PagerAdapter {

        private List<View> pages;

        public ViewPagerAdapter(List<View> lists) {
            pages = lists;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is removed from the container but kept in pages, so it is reused if the
            // page comes back.
            container.removeView(pages.get(position));
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            container.addView(pages.get(position));
            // The page view itself is the key object, which is why isViewFromObject compares by
            // identity.
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
