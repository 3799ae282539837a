/*
 * Binds a list of Zixun items to list rows that show reply text, content, a formatted date, a
 * fixed title and zero to three images loaded with Glide. getView inflates the row layout only
 * when no recycled view is supplied, keeps its child views in a ViewHolder stored as the view's
 * tag, then refills every field for the given position. setNotifyDataSetChanged swaps in a new
 * list and asks the list view to redraw. getItem always returns null and getItemId always returns
 * 0.
 */
package com.melbelio.patient.adapter;

import android.content.Context;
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
import com.melbelio.patient.bean.Zixun;
import com.melbelio.patient.util.DateUtils;
import com.melbelio.patient.util.DensityUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class ZixunListAdapter extends BaseAdapter {

    private List<Zixun> list;
    private LayoutInflater inflater;
    private Context context;


    public ZixunListAdapter(Context context, List<Zixun> list){
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;

    }


    /**
     * Keeps the caller's list reference instead of copying it, so later edits to that list change
     * what getCount reports.
     */
    public void setNotifyDataSetChanged(List<Zixun> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must not be null, because a null list makes this call throw.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row arrives with its ViewHolder already in the tag, so findViewById runs once
        // per inflated row rather than on every bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_item_bchaolist, parent, false);
            holder = new ViewHolder();
            holder.mTvTime = (TextView)convertView.findViewById(R.id.tv_time);
            holder.mTvContent = (TextView)convertView.findViewById(R.id.tv_content);
            holder.mTvReply = (TextView)convertView.findViewById(R.id.tv_reply);
            holder.mImgBig = (ImageView)convertView.findViewById(R.id.img_big);
            holder.mImg1 = (ImageView)convertView.findViewById(R.id.img1);
            holder.mImg2 = (ImageView)convertView.findViewById(R.id.img2);
            holder.mImg3 = (ImageView)convertView.findViewById(R.id.img3);
            holder.mLlImg = (LinearLayout)convertView.findViewById(R.id.ll_img);
            holder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_title1);
            convertView.setTag(holder);
            // Scaling runs only on newly inflated rows, so recycled rows are not scaled a second
            // time.
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        holder.mTvReply.setText(list.get(position).getContent());
        holder.mTvContent.setText(list.get(position).getImgtextcontent());
        holder.mTvTime.setText(DateUtils.getString2(list.get(position).getDate()));
        holder.mTvTitle.setText(R.string.zixunmessage);

        // Item lists with no images hide both image areas. A list of more than three images
        // matches none of the branches below, so the row keeps whatever image state the recycled
        // view had.
        if (list.get(position).getSmallimage().size() == 0) {
            holder.mImgBig.setVisibility(View.GONE);
            holder.mLlImg.setVisibility(View.GONE);
        }
        if (list.get(position).getSmallimage().size() == 1) {//一张图片
            ViewGroup.LayoutParams para = holder.mImgBig.getLayoutParams();
            // Caps a single image at 240dp wide while keeping its aspect ratio. For example, if
            // that cap is 480 px and the image is 960×600, the size becomes 480×300; a 300×200
            // image keeps its own size.
            int defaultWidth = DensityUtils.dip2px(context, 240.0F);
            // Index 0 of the width and height lists is taken to describe the first image.
            int width = list.get(position).getWidth().get(0);
            int height = list.get(position).getHeight().get(0);
            if (width > defaultWidth){
                // Multiplying before dividing keeps integer precision. The divisor is safe because
                // width is greater than defaultWidth here.
                para.height = (height * defaultWidth)/width;
                para.width = defaultWidth;

                holder.mImgBig.setLayoutParams(para);
            }else{
                para.height = height;
                para.width = width;
                holder.mImgBig.setLayoutParams(para);
            }

            holder.mImgBig.setVisibility(View.VISIBLE);
            holder.mLlImg.setVisibility(View.GONE);
            // Passing the computed size to override makes Glide decode the bitmap at the size the
            // view was just given.
            Glide.with(context)
                    .load(list.get(position).getSmallimage().get(0))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(para.width,para.height)
                    .centerCrop()
                    .crossFade()
                    .into(holder.mImgBig);

        }

        // With two images, the small-image strip is shown and its third slot is hidden.
        if (list.get(position).getSmallimage().size() == 2) {
            holder.mImgBig.setVisibility(View.GONE);
            holder.mLlImg.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(list.get(position).getSmallimage().get(0))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .crossFade()
                    .into(holder.mImg1);
            Glide.with(context)
                    .load(list.get(position).getSmallimage().get(1))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .crossFade()
                    .into(holder.mImg2);
            holder.mImg3.setVisibility(View.GONE);
        }

        if (list.get(position).getSmallimage().size() == 3) {
            holder.mImgBig.setVisibility(View.GONE);
            holder.mLlImg.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(list.get(position).getSmallimage().get(0))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .crossFade()
                    .into(holder.mImg1);
            Glide.with(context)
                    .load(list.get(position).getSmallimage().get(1))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .crossFade()
                    .into(holder.mImg2);
            Glide.with(context)
                    .load(list.get(position).getSmallimage().get(2))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .crossFade()
                    .into(holder.mImg3);
            // Shows the third slot again, because a recycled row that last held two images would
            // still have it hidden.
            holder.mImg3.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Caches a row's child views so each bind only sets their content.
     */
    public class ViewHolder {
        TextView mTvTime,mTvContent,mTvReply,mTvTitle;
        ImageView mImgBig,mImg1,mImg2,mImg3;
        LinearLayout mLlImg;

    }
}
