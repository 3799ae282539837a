/*
 * Binds BChao records to list rows that show the reply, the content, a formatted date and up to
 * three images, laid out by image count. With one image, the large view is sized from the record's
 * stored width and height, capped at 240 dp. With two or three images, a row of small views is
 * shown instead. Tapping an image opens PhotoDetailViewpagerActivity with the record's full image
 * list and the tapped index as "num". The list field is read on every bind and again on every tap.
 */
package com.melbelio.patient.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melbelio.patient.R;
import com.melbelio.patient.activity.PhotoDetailViewpagerActivity;
import com.melbelio.patient.bean.BChao;
import com.melbelio.patient.util.DateUtils;
import com.melbelio.patient.util.DensityUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

//B超列表适配器
public class BChaoListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<BChao> list;
    private Context context;

    public BChaoListAdapter(Context context, List<BChao> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
    }


    /**
     * Swaps the backing list and redraws; click listeners already bound read the field when
     * tapped, so they also see the new list.
     */
    public void setNotifyDataSetChanged(List<BChao> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }


    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_item_bchaolist, parent, false);
            holder = new ViewHolder();
            holder.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.mTvContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.mTvReply = (TextView) convertView.findViewById(R.id.tv_reply);
            holder.mImgBig = (ImageView) convertView.findViewById(R.id.img_big);
            holder.mImg1 = (ImageView) convertView.findViewById(R.id.img1);
            holder.mImg2 = (ImageView) convertView.findViewById(R.id.img2);
            holder.mImg3 = (ImageView) convertView.findViewById(R.id.img3);
            holder.mLlImg = (LinearLayout) convertView.findViewById(R.id.ll_img);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Text fields are overwritten on every bind, so recycled rows never show text from an
        // earlier position.
        holder.mTvReply.setText(list.get(position).getReply());
        holder.mTvContent.setText(list.get(position).getContent());
        holder.mTvTime.setText(DateUtils.getString2(list.get(position).getDate()));

        // Each count from 0 to 3 sets the visibility of both the large view and the small-image
        // row. A count above 3 matches no branch, so those views keep whatever state the recycled
        // row had.
        if (list.get(position).getImage().size() == 0) {
            holder.mImgBig.setVisibility(View.GONE);
            holder.mLlImg.setVisibility(View.GONE);
        }
        if (list.get(position).getImage().size() == 1) {

            ViewGroup.LayoutParams para = holder.mImgBig.getLayoutParams();
            // 240 dp converted to pixels for this display is the widest the single image may be
            // drawn.
            int defaultWidth = DensityUtils.dip2px(context, 240);
            // The width and height lists are read at index 0 only, so each must hold at least one
            // entry whenever there is one image.
            int width = list.get(position).getWidth().get(0);
            int height = list.get(position).getHeight().get(0);
            // Wider images are scaled down keeping the aspect ratio: width 960, height 720 with
            // defaultWidth 480 px gives height 720 * 480 / 960 = 360. Integer division drops any
            // remainder. Narrower images keep their own pixel size.
            if(width>defaultWidth){
                para.height = height * defaultWidth / width;
                para.width = defaultWidth;
                holder.mImgBig.setLayoutParams(para);
            }else{
                para.height = height;
                para.width = width;
                holder.mImgBig.setLayoutParams(para);
            }


            holder.mImgBig.setVisibility(View.VISIBLE);
            holder.mLlImg.setVisibility(View.GONE);
            // override asks Glide to decode at the size just written into the layout params, and
            // centerCrop fills that box; SOURCE keeps the original download in the disk cache.
            Glide.with(context).load(list.get(position).getImage().get(0))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .override(para.width, para.height)
                    .centerCrop()
                    .crossFade()
                    .into(holder.mImgBig);
            // Index 0 is sent as "num" together with the whole image list, so the detail screen
            // opens on this one picture.
            holder.mImgBig.setOnClickListener(new View.OnClickListener() {@Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PhotoDetailViewpagerActivity.class);
                intent.putStringArrayListExtra("list", list.get(position).getImage());
                intent.putExtra("num", 0);
                context.startActivity(intent);
            }});
        }
        // The third small view is hidden here because a recycled row that last showed three images
        // would otherwise keep its third picture.
        if (list.get(position).getImage().size() == 2) {
            holder.mImgBig.setVisibility(View.GONE);
            holder.mLlImg.setVisibility(View.VISIBLE);
            Glide.with(context).load(list.get(position).getImage().get(0))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .centerCrop()
                    .crossFade()
                    .into(holder.mImg1);
            Glide.with(context).load(list.get(position).getImage().get(1))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .centerCrop()
                    .crossFade()
                    .into(holder.mImg2);
            holder.mImg3.setVisibility(View.GONE);

            // Each small view sends its own index as "num", so the detail screen opens on the
            // picture that was tapped.
            holder.mImg1.setOnClickListener(new View.OnClickListener() { @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PhotoDetailViewpagerActivity.class);
                intent.putStringArrayListExtra("list", list.get(position).getImage());
                intent.putExtra("num", 0);
                context.startActivity(intent);
            }});
            holder.mImg2.setOnClickListener(new View.OnClickListener() { @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PhotoDetailViewpagerActivity.class);
                intent.putStringArrayListExtra("list", list.get(position).getImage());
                intent.putExtra("num", 1);
                context.startActivity(intent);
            }});

        }
        // The third view is made visible again because a recycled two-image row would have hidden
        // it.
        if (list.get(position).getImage().size() == 3) {
            holder.mImgBig.setVisibility(View.GONE);
            holder.mLlImg.setVisibility(View.VISIBLE);
            Glide.with(context).load(list.get(position).getImage().get(0))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .centerCrop()
                    .crossFade()
                    .into(holder.mImg1);
            Glide.with(context).load(list.get(position).getImage().get(1))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .centerCrop()
                    .crossFade()
                    .into(holder.mImg2);
            Glide.with(context).load(list.get(position).getImage().get(2))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .centerCrop()
                    .crossFade()
                    .into(holder.mImg3);
            holder.mImg3.setVisibility(View.VISIBLE);

            holder.mImg1.setOnClickListener(new View.OnClickListener() { @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PhotoDetailViewpagerActivity.class);
                intent.putStringArrayListExtra("list", list.get(position).getImage());
                intent.putExtra("num", 0);
                context.startActivity(intent);
            }});
            holder.mImg2.setOnClickListener(new View.OnClickListener() { @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PhotoDetailViewpagerActivity.class);
                intent.putStringArrayListExtra("list", list.get(position).getImage());
                intent.putExtra("num", 1);
                context.startActivity(intent);
            }});
            holder.mImg3.setOnClickListener(new View.OnClickListener() { @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PhotoDetailViewpagerActivity.class);
                intent.putStringArrayListExtra("list", list.get(position).getImage());
                intent.putExtra("num", 2);
                context.startActivity(intent);
            }});
        }
        return convertView;
    }

    /**
     * Holds the row's child views so findViewById runs only when a row is first inflated, not on
     * every bind.
     */
    public class ViewHolder {
        TextView mTvTime;
        TextView mTvContent;
        TextView mTvReply;
        ImageView mImgBig;
        ImageView mImg1;
        ImageView mImg2;
        ImageView mImg3;
        LinearLayout mLlImg;

    }

}
