/*
 * Feeds a ListView with Expert entries. getView inflates or recycles a row, then fills in the
 * name, hospital and title, specialty, three consultation prices and a circular photo, and makes
 * the row open the doctor detail screen. getCount, getView and the click handler all share one
 * list reference, which setNotifyDataSetChanged swaps before asking the list to redraw. Each row
 * keeps a ViewHolder in its tag, so child views are looked up only when the row is first inflated.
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
import com.melbelio.patient.activity.DoctorDetailActivity;
import com.melbelio.patient.bean.Expert;
import com.melbelio.patient.view.GlideCircleTransform;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class ExpertsListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Expert> list;
    private Context context;

    public ExpertsListAdapter(Context context, List<Expert> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
    }

    /**
     * Replaces the held list reference rather than merging into it. The caller's list object is
     * kept itself, so later changes to it appear after the next notify.
     */
    public void setNotifyDataSetChanged(List<Expert> experts){
        this.list = experts;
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
        // A null convertView means there is no recycled row to reuse. A new row is then inflated
        // without attaching it to the parent, and its child views are cached in a ViewHolder
        // stored as the tag. Recycled rows take that holder back instead.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_item_expertslist,viewGroup, false);
            holder = new ViewHolder();

            holder.mImgPhoto = (ImageView) convertView.findViewById(R.id.img_photo);
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mTvIntroduct = (TextView) convertView.findViewById(R.id.tv_introduct);
            holder.mTvGood = (TextView) convertView.findViewById(R.id.tv_good);
            holder.mDivider = convertView.findViewById(R.id.divider);
            holder.mTvVisits = (TextView) convertView.findViewById(R.id.tv_visits);
            holder.mTvVideo = (TextView) convertView.findViewById(R.id.tv_video);
            holder.mTvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.mIvVisits = (ImageView) convertView.findViewById(R.id.iv_visits);
            holder.mIvVideo = (ImageView) convertView.findViewById(R.id.iv_video);
            holder.mIvPhone = (ImageView) convertView.findViewById(R.id.iv_phone);
            convertView.setTag(holder);
            // AutoUtils scales only the freshly inflated row; a recycled row already carries the
            // scaled sizes.
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mTvName.setText(list.get(position).getName());
        holder.mTvIntroduct.setText( list.get(position).getHospital() + "  " + list.get(position).getAppellationid());
        holder.mTvGood.setText("擅长:"+ list.get(position).getSpecialty());
        // Each price is cast to int before it is tested and shown. A negative result marks the
        // service as not opened, with a grey icon and text colour. Zero or more shows the whole
        // number followed by the yuan sign. For example, 29.9 shows as 29, and -0.5 truncates to
        // 0, so it counts as opened.
        if((int)list.get(position).getImgtextprice()<0){
            holder.mTvVisits.setText("未开通");
           holder.mIvVisits.setImageResource(R.drawable.home_visits_nor);
            holder.mTvVisits.setTextColor(context.getResources().getColor(R.color.textcolor3));
        }else{
            holder.mIvVisits.setImageResource(R.drawable.home_visits);
            holder.mTvVisits.setText((int)list.get(position).getImgtextprice()+"元");
            holder.mTvVisits.setTextColor(context.getResources().getColor(R.color.textcolor1));
        }
        // Both branches set the icon, text and colour, so a recycled row never keeps the previous
        // doctor's state. The video price follows the same rule, and so does the phone price below
        // it.
        if((int)list.get(position).getVideoprice()<0){
            holder.mTvVideo.setText("未开通");
            holder.mIvVideo.setImageResource(R.drawable.home_video_nor);
            holder.mTvVideo.setTextColor(context.getResources().getColor(R.color.textcolor3));
        }else{
            holder.mIvVideo.setImageResource(R.drawable.home_video);
            holder.mTvVideo.setText((int)list.get(position).getVideoprice()+"元");
            holder.mTvVideo.setTextColor(context.getResources().getColor(R.color.textcolor1));
        }

        if((int)list.get(position).getPhoneprice()<0){
            holder.mTvPhone.setText("未开通");
            holder.mIvPhone.setImageResource(R.drawable.home_phone_nor);
            holder.mTvPhone.setTextColor(context.getResources().getColor(R.color.textcolor3));
        }else{
            holder.mIvPhone.setImageResource(R.drawable.home_phone);
            holder.mTvPhone.setText((int)list.get(position).getPhoneprice()+"元");
            holder.mTvPhone.setTextColor(context.getResources().getColor(R.color.textcolor1));
        }

        Glide.with(context).load(list.get(position).getPhoto()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.photo_doctor).centerCrop()
                .crossFade().transform(new GlideCircleTransform(context)).into(holder.mImgPhoto);

        // The listener captures the position and reads the list only at click time. It sends
        // userid as id, the name, the specialty as categoryid and the photo URL as url.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,DoctorDetailActivity.class);
                intent.putExtra("id",list.get(position).getUserid());
                intent.putExtra("name",list.get(position).getName());
                intent.putExtra("categoryid",list.get(position).getSpecialty());
                intent.putExtra("url",list.get(position).getPhoto());
                context.startActivity(intent);
            }
        });

        // Hides the divider under the final row only. Setting it back to VISIBLE is required, or a
        // recycled former last row would stay without a divider.
        if(position == list.size()-1){
            holder.mDivider.setVisibility(View.GONE);
        }else{
            holder.mDivider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Caches a row's child views, so recycled rows skip findViewById.
     */
    public class ViewHolder {

        ImageView mImgPhoto;
        TextView mTvName;
        TextView mTvIntroduct;
        TextView mTvGood;
        TextView mTvVisits;
        TextView mTvVideo;
        TextView mTvPhone;
        View mDivider;
        ImageView mIvVisits;
        ImageView mIvVideo;
        ImageView mIvPhone;
    }
}
