/*
 * Adapts a list of Hospital entries to rows showing name, level, address, distance, a circular
 * image and two optional badges; tapping a row opens the hospital detail screen. The flag set
 * through setFlag is read when a row is clicked, not when it is drawn, so a change takes effect
 * without a redraw. A flag of 88 turns row taps off. setNotifyDataSetChanged swaps the backing
 * list and redraws.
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
import com.melbelio.patient.activity.HospitalDetailActivity;
import com.melbelio.patient.bean.Hospital;
import com.melbelio.patient.view.GlideCircleTransform;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class HosptalListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Hospital> list;
    private Context context;
    /**
     * The default 0 leaves row taps enabled; 88 is the only value the click handler tests.
     */
    private int flag = 0;

    public HosptalListAdapter(Context context, List<Hospital> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
    }

    public void setFlag(int flag){
        this.flag = flag;
    }

    public void setNotifyDataSetChanged(List<Hospital> list ){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_item_hospitallist,viewGroup, false);
            holder = new ViewHolder();

            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            // The level text goes into the view whose id is tv_phone.
            holder.mTvLevel = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.mTvLocation = (TextView) convertView.findViewById(R.id.tv_location);
            holder.mIvPhoto = (ImageView) convertView.findViewById(R.id.img_photo);
            holder.mTvService = (TextView) convertView.findViewById(R.id.tv_service);
            holder.mTvJl = (TextView) convertView.findViewById(R.id.tv_jl);
            holder.mTvFreeing = (TextView) convertView.findViewById(R.id.tv_free);
            holder.mLineView = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Screening and services act as numeric switches: 0 hides the matching badge and any other
        // value shows it. Both branches run, so a recycled row doesn't keep the previous
        // hospital's badges.
        if( list.get(position).getScreening() == 0){
            holder.mTvFreeing.setVisibility(View.GONE);
        }else{
            holder.mTvFreeing.setVisibility(View.VISIBLE);
        }
        if( list.get(position).getServices() == 0){
            holder.mTvService.setVisibility(View.GONE);
        }else{
            holder.mTvService.setVisibility(View.VISIBLE);
        }
        holder.mTvName.setText(list.get(position).getName());
        holder.mTvLevel.setText(list.get(position).getLevel());
        holder.mTvLocation.setText(list.get(position).getAddress());
        // Distance is shown as the preformatted string from getDistanceStr; nothing is computed
        // here.
        holder.mTvJl.setText(list.get(position).getDistanceStr());
        // Unlike the expert adapters, no placeholder drawable is set for this image.
        Glide.with(context).load(list.get(position).getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                .crossFade().transform(new GlideCircleTransform(context)).into(holder.mIvPhoto);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is checked at tap time. When it equals 88 the tap is ignored; otherwise
                // the hospital id and its name, as title, go to the detail screen.
                if(flag != 88){
                    Intent intent = new Intent(context,HospitalDetailActivity.class);
                    intent.putExtra("id",list.get(position).getId());
                    intent.putExtra("title",list.get(position).getName());
                    context.startActivity(intent);
                }
            }
        });

        // The divider is hidden only under the last row. It is reset to visible for every other
        // row, because rows are recycled.
        if(position == list.size() - 1){
            holder.mLineView.setVisibility(View.GONE);
        }else{
            holder.mLineView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches the child views of a hospital row, including the divider.
     */
    public class ViewHolder {

        ImageView mIvPhoto;
        TextView mTvName;
        TextView mTvLevel;
        TextView mTvLocation;
        TextView mTvService;
        TextView mTvJl;
        TextView mTvFreeing;
        View mLineView;
    }
}
