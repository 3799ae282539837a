/*
 * Shows Live items, each row with a title, a date formatted by DateUtils.getString2 and an image
 * loaded with Glide. Tapping a row passes the item's url to an ACTION_VIEW intent, and the system
 * picks what handles it.
 */
package com.melbelio.patient.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melbelio.patient.R;
import com.melbelio.patient.bean.Live;
import com.melbelio.patient.util.DateUtils;

import java.util.List;

/**
 * 直播列表：图片、标题、时间；点一行用浏览器打开直播地址。
 */
public class LiveListAdapter extends BaseAdapter {
    private List<Live> list;
    private Context context;

    public LiveListAdapter(Context context, List<Live> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the held list reference and redraws all rows.
     */
    public void setNotifyDataSetChanged(List<Live> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_live, parent, false);
        }
        // Made final so the click listener below opens the url of the item bound on this call.
        // Each bind sets a fresh listener, so a recycled row never keeps the previous item's link.
        final Live live = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(live.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(DateUtils.getString2(live.getDate()));
        Glide.with(context).load(live.getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                .into((ImageView) convertView.findViewById(R.id.img_live));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is started from the adapter's own Context without
                // FLAG_ACTIVITY_NEW_TASK, so the context given to the constructor has to be an
                // Activity.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(live.getUrl())));
            }
        });
        return convertView;
    }
}
