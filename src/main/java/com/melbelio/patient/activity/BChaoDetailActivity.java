/*
 * Shows one consult record passed in the intent as a serializable consult extra: its time,
 * content, reply, and up to three images. initView reads the record and binds the views, and
 * initData fills them. A single image is shown large, scaled down to at most 240 dp wide. Two or
 * three images go into a row of thumbnails. Tapping any image opens PhotoDetailViewpagerActivity
 * with the whole image list and the tapped position. The back control finishes the screen.
 */
package com.melbelio.patient.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melbelio.patient.R;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.bean.Consult;
import com.melbelio.patient.util.DateUtils;
import com.melbelio.patient.util.DensityUtils;

public class BChaoDetailActivity extends BaseAppCompatActivity {
    private View mTitleView;
    private TextView mTvTitle;
    private LinearLayout mLlBack;
    private TextView mTvTime;
    private TextView mTvContent;
    private TextView mTvReply;
    private ImageView mImgBig;
    private ImageView mImg1;
    private ImageView mImg2;
    private ImageView mImg3;
    private LinearLayout mLlImg;

    /**
     * Set in initView before initData dereferences it, so the extra has to be present.
     */
    private Consult mConsult;

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_bchaodetail;
    }

    @Override
    public void initView() {
        mConsult = (Consult) getIntent().getSerializableExtra("consult");

        initTitleView();

        initOtherView();
    }

    private void initOtherView() {
        mTvTime = (TextView) findViewById(R.id.tv_time);

        mTvContent = (TextView) findViewById(R.id.tv_content);

        mTvReply = (TextView) findViewById(R.id.tv_reply);

        mImgBig = (ImageView) findViewById(R.id.img_big);

        mImg1 = (ImageView) findViewById(R.id.img1);

        mImg2 = (ImageView) findViewById(R.id.img2);

        mImg3 = (ImageView) findViewById(R.id.img3);

        mLlImg = (LinearLayout) findViewById(R.id.ll_img);


    }

    private void initTitleView() {
        mTitleView = findViewById(R.id.view_title);
        mTvTitle = (TextView) mTitleView.findViewById(R.id.text_title);
        mTvTitle.setText(R.string.bchaodetail);
        mLlBack = (LinearLayout) mTitleView.findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);

    }

    @Override
    public void initData() {
        mTvReply.setText(mConsult.getReply());
        mTvContent.setText(mConsult.getContent());
        mTvTime.setText(DateUtils.getStandardDate(mConsult.getDate()));
        // The image count picks the layout. Zero hides both image areas, one uses the large view,
        // and two or three use the row. A count above three matches no branch and leaves the views
        // as the layout defines them.
        if (mConsult.getImage().size() == 0) {
            mImgBig.setVisibility(View.GONE);
            mLlImg.setVisibility(View.GONE);
        }
        if (mConsult.getImage().size() == 1) {
            ViewGroup.LayoutParams para = mImgBig.getLayoutParams();
            // The 240 dp cap is converted to pixels for this screen's density.
            int defaultWidth = DensityUtils.dip2px(this, 240);
            // Index 0 of the width and height lists is read, so for one image each list needs its
            // pixel size first.
            int width = mConsult.getWidth().get(0);
            int height = mConsult.getHeight().get(0);
            // A wider image is scaled down to the cap with its aspect ratio kept. Multiplying
            // before dividing keeps integer precision: with a cap of 720 px and an image of
            // 1440x900, the height is 900*720/1440 = 450 and the width is 720.
            if (width > defaultWidth) {
                para.height = height * defaultWidth / width;
                para.width = defaultWidth;
                mImgBig.setLayoutParams(para);
            } else {
                // An image no wider than the cap keeps its own size and is never enlarged.
                para.height = height;
                para.width = width;
                mImgBig.setLayoutParams(para);
            }
            mImgBig.setVisibility(View.VISIBLE);
            mLlImg.setVisibility(View.GONE);
            // Glide loads at exactly the computed size and center-crops into it.
            // DiskCacheStrategy.ALL keeps both the source and the resized result on disk.
            Glide.with(this).load(mConsult.getImage().get(0))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(para.width, para.height)
                    .centerCrop()
                    .crossFade()
                    .into(mImgBig);
            mImgBig.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(BChaoDetailActivity.this, PhotoDetailViewpagerActivity.class);
                    // The viewer gets the full list and, in num, the index of the tapped image.
                    intent.putStringArrayListExtra("list", mConsult.getImage());
                    intent.putExtra("num", 0);
                    startActivity(intent);
                }
            });
        }
        if (mConsult.getImage().size() == 2) {
            mImgBig.setVisibility(View.GONE);
            mLlImg.setVisibility(View.VISIBLE);
            Glide.with(this).load(mConsult.getImage().get(0))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .crossFade()
                    .into(mImg1);
            Glide.with(this).load(mConsult.getImage().get(1))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .crossFade()
                    .into(mImg2);
            // With two images the third thumbnail is hidden, leaving two cells.
            mImg3.setVisibility(View.GONE);

            mImg1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(BChaoDetailActivity.this, PhotoDetailViewpagerActivity.class);
                    intent.putStringArrayListExtra("list", mConsult.getImage());
                    intent.putExtra("num", 0);
                    startActivity(intent);
                }
            });
            mImg2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(BChaoDetailActivity.this, PhotoDetailViewpagerActivity.class);
                    intent.putStringArrayListExtra("list", mConsult.getImage());
                    intent.putExtra("num", 1);
                    startActivity(intent);
                }
            });
        }
        if (mConsult.getImage().size() == 3) {
            mImgBig.setVisibility(View.GONE);
            mLlImg.setVisibility(View.VISIBLE);
            Glide.with(this).load(mConsult.getImage().get(0))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .crossFade()
                    .into(mImg1);
            Glide.with(this).load(mConsult.getImage().get(1))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .crossFade()
                    .into(mImg2);
            Glide.with(this).load(mConsult.getImage().get(2))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .crossFade()
                    .into(mImg3);
            // The third slot is shown here because the two-image branch hides the same view.
            mImg3.setVisibility(View.VISIBLE);

            mImg1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(BChaoDetailActivity.this, PhotoDetailViewpagerActivity.class);
                    intent.putStringArrayListExtra("list", mConsult.getImage());
                    intent.putExtra("num", 0);
                    startActivity(intent);
                }
            });
            mImg2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(BChaoDetailActivity.this, PhotoDetailViewpagerActivity.class);
                    intent.putStringArrayListExtra("list", mConsult.getImage());
                    intent.putExtra("num", 1);
                    startActivity(intent);
                }
            });
            mImg3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(BChaoDetailActivity.this, PhotoDetailViewpagerActivity.class);
                    intent.putStringArrayListExtra("list", mConsult.getImage());
                    intent.putExtra("num", 2);
                    startActivity(intent);
                }
            });
        }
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
