/*
 * Shows one service: a title bar, a picture and a buy button that opens PayActivity. The service's
 * name, price, id, type and picture address come from the starting intent, and the "content" extra
 * is used as the picture address. The picture is loaded twice: the first load only reads the
 * bitmap's size in target, and the second loads it into the view at a third of that size.
 */
package com.melbelio.patient.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.melbelio.patient.R;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.util.DensityUtils;

public class ServiceDetailActivity extends BaseAppCompatActivity {
    private String name = "";
    private String content = "";
    private float price;
    private int id;
    private int type;

    private View mTitleView;
    private TextView mTvTitle;
    private LinearLayout mLlBack;

    private TextView mTvBuy;

    private ImageView mIvService;

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_servicedetail;
    }

    @Override
    public void initView() {
        name = getIntent().getStringExtra("name");
        // The price defaults to 0 when the extra is missing.
        price = getIntent().getFloatExtra("price",0);
        id = getIntent().getIntExtra("id",0);
        type = getIntent().getIntExtra("type",0);
        content = getIntent().getStringExtra("content");

        mTitleView = findViewById(R.id.view_title);

        mTvTitle = (TextView)mTitleView.findViewById(R.id.text_title);
        mTvTitle.setText("服务详情");
        mLlBack = (LinearLayout) mTitleView.findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);

        mTvBuy = (TextView) findViewById(R.id.tv_buy);
        mTvBuy.setOnClickListener(this);

        mIvService = (ImageView) findViewById(R.id.service_iv);

        Glide.with(this).load(content).asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(target);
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

            case R.id.tv_buy:
                Intent intent = new Intent(ServiceDetailActivity.this,PayActivity.class);
                // The float price is cast to int, which drops any fractional part: 19.9 becomes
                // 19.
                intent.putExtra("price",(int)price);
                intent.putExtra("order","");

                intent.putExtra("title",name);
                intent.putExtra("cardtype","1");

                intent.putExtra("type",4);
                startActivityForResult(intent,10);
                break;
        }
    }

    /**
     * Holds the first load's bitmap only to read its size. Each side is divided by 3 using integer
     * division, then passed through DensityUtils.dip2px before the second load; for example, a
     * 900x1500 bitmap gives 300x500 before dip2px, and the view is then center-cropped to the
     * resulting size.
     */
    private SimpleTarget target = new SimpleTarget<Bitmap>(){
        @Override
        public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
            int height = DensityUtils.dip2px(ServiceDetailActivity.this,bitmap.getHeight() / 3);
            int width = DensityUtils.dip2px(ServiceDetailActivity.this,bitmap.getWidth() / 3);

            Glide.with(ServiceDetailActivity.this).load(content)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(width,height)
                    .centerCrop()
                    .into(mIvService);
        }
    };
}
