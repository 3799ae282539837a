/*
 * Shows Circle posts as rows with a title, counts for collections, comments and reads, and up to
 * three small images. Tapping a row opens SomeDetailActivity with the post id, the title, the
 * introduction and, when there is one, the first full-size image as "url". The divider under the
 * last row is hidden. The row displays getSmallimage while the detail screen receives getImage,
 * and the two lists are checked separately.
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
import com.melbelio.patient.activity.SomeDetailActivity;
import com.melbelio.patient.bean.Circle;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

//圈子列表
public class CircleAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Circle> list;
    private Context context;

    public CircleAdapter(Context context, List<Circle> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
    }

    /**
     * Replaces the backing list and redraws; the last-row divider rule is then worked out again
     * against the new size.
     */
    public void setNotifyDataSetChanged(List<Circle> list) {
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
            convertView = inflater.inflate(R.layout.adapter_item_post, parent, false);
            holder = new ViewHolder();
            // The three counters sit inside the bottom bar view, so they are looked up from
            // viewBottom rather than from the row root.
            holder.viewBottom = convertView.findViewById(R.id.view_bottom);
            holder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_title);

            holder.mTvPraise = (TextView) holder.viewBottom.findViewById(R.id.tv_praise);
            holder.mTvComment = (TextView) holder.viewBottom.findViewById(R.id.tv_comment);
            holder.mTvRead = (TextView) holder.viewBottom.findViewById(R.id.tv_read);
            holder.mDivider = convertView.findViewById(R.id.divider);
            holder.mImgLayout = (LinearLayout) convertView.findViewById(R.id.ll_img);
            holder.mIv1 = (ImageView) convertView.findViewById(R.id.img1);
            holder.mIv2 = (ImageView) convertView.findViewById(R.id.img2);
            holder.mIv3 = (ImageView) convertView.findViewById(R.id.img3);
            holder.mIv4 = (ImageView) convertView.findViewById(R.id.img4);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mTvTitle.setText(list.get(position).getTitle());

        // Appending "" makes each count a string; passing a bare int to setText would be treated
        // as a string resource id.
        holder.mTvPraise.setText(list.get(position).getCollectionsize() + "");
        holder.mTvComment.setText(list.get(position).getComment() + "");
        holder.mTvRead.setText(list.get(position).getReading() + "");

        // The listener is created on every bind so it captures the current position, and it reads
        // the list when tapped.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SomeDetailActivity.class);
                intent.putExtra("id", list.get(position).getPostid());
                intent.putExtra("title", list.get(position).getTitle());
                intent.putExtra("content", list.get(position).getIntrodu());
                // Posts with no full-size image still open, just without the "url" extra.
                if(list.get(position).getImage().size()>0)
                intent.putExtra("url", list.get(position).getImage().get(0));
                context.startActivity(intent);
            }
        });

        // With 5 posts, only position 4 hides its divider; the else branch restores the divider
        // when a recycled last row is reused elsewhere.
        if(position==list.size()-1){
            holder.mDivider.setVisibility(View.GONE);
        }else{
            holder.mDivider.setVisibility(View.VISIBLE);
        }
        // One small image uses the single large slot; two or more use the row of up to three. With
        // no images both are hidden, so a recycled row does not keep its previous image views.
        if (list.get(position).getSmallimage().size() == 0) {
            holder.mIv4.setVisibility(View.GONE);
            holder.mImgLayout.setVisibility(View.GONE);
        }
        if (list.get(position).getSmallimage().size() == 1) {
            holder.mIv4.setVisibility(View.VISIBLE);
            holder.mImgLayout.setVisibility(View.GONE);
            Glide.with(context).load(list.get(position).getSmallimage().get(0))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .crossFade()
                    .into(holder.mIv4);
        }
        // The first two small images fill the row, and the third view is hidden here; the next
        // check shows it again when a third image exists.
        if (list.get(position).getSmallimage().size() > 1) {
            holder.mIv4.setVisibility(View.GONE);
            holder.mImgLayout.setVisibility(View.VISIBLE);
            Glide.with(context).load(list.get(position).getSmallimage().get(0))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .crossFade()
                    .into(holder.mIv1);
            Glide.with(context).load(list.get(position).getSmallimage().get(1))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .crossFade()
                    .into(holder.mIv2);
            holder.mIv3.setVisibility(View.GONE);
        }
        // Runs after the branch above, so with three or more images it reverses the GONE set
        // there. With four images, only the first three are drawn.
        if (list.get(position).getSmallimage().size() > 2) {
            Glide.with(context).load(list.get(position).getSmallimage().get(2))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .crossFade()
                    .into(holder.mIv3);
            holder.mIv3.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Holds the row's child views, including the counters found inside viewBottom, so lookups
     * happen once per inflated row.
     */
    public class ViewHolder {
        TextView mTvTitle;
        TextView mTvPraise;
        TextView mTvComment;
        TextView mTvRead;
        View viewBottom;
        View mDivider;
        LinearLayout mImgLayout;
        ImageView mIv1;
        ImageView mIv2;
        ImageView mIv3;
        ImageView mIv4;
    }

}
