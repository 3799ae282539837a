/*
 * Lists VIP services with a round logo, name, introduction and price, and opens
 * ServiceDetailActivity for the tapped service. Rows are reused through a ViewHolder. Each row
 * reads directly from the list the adapter holds, which setNotifyDataSetChanged replaces.
 */
package com.melbelio.patient.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melbelio.patient.R;
import com.melbelio.patient.activity.ServiceDetailActivity;
import com.melbelio.patient.bean.VipService;
import com.melbelio.patient.view.GlideCircleTransform;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * VIP服务列表适配器
 */
public class VipServiceListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<VipService> list;

    public VipServiceListAdapter(Context context, List<VipService> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
    }

    /**
     * Swaps the list reference and triggers a redraw; getCount reads its size, so it must be
     * non-null.
     */
    public void setNotifyDataSetChanged(List<VipService> list) {
        this.list = list;
        notifyDataSetChanged();
    }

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
            convertView = inflater.inflate(R.layout.adapter_item_vip, parent, false);
            holder = new ViewHolder();
            holder.mImgPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
            holder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.mTvIntroduct = (TextView) convertView.findViewById(R.id.tv_intro);
            holder.mTvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTvTitle.setText(list.get(position).getServiceItemName());
        holder.mTvIntroduct.setText(list.get(position).getServiceItemIntroduction());
        // The price value is shown with the yuan suffix, so a price of 99 shows as 99元.
        holder.mTvPrice.setText(list.get(position).getPrice() + "元");
        // The logo is center-cropped, faded in and made round by GlideCircleTransform, with every
        // form cached on disk. The doctor placeholder shows until it loads.
        Glide.with(context).load(list.get(position).getItemsLogo()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.photo_doctor).centerCrop().crossFade().transform(new GlideCircleTransform(context)).into(holder.mImgPhoto);

        // Set anew on each bind so the captured position is the row now displayed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the row's name, price, id, type and content to the detail screen as
                // extras.
                Intent intent = new Intent(context, ServiceDetailActivity.class);
                intent.putExtra("name", list.get(position).getServiceItemName());
                intent.putExtra("price", list.get(position).getPrice());
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("type", list.get(position).getType());
                intent.putExtra("content", list.get(position).getServiceItemContent());

                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Caches the row's image and three TextViews so recycled rows skip findViewById.
     */
    public class ViewHolder {
        ImageView mImgPhoto;
        TextView mTvTitle, mTvPrice, mTvIntroduct;

    }
}
