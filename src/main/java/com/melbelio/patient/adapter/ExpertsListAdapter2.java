/*
 * Adapts a list of Experts to rows showing a circular photo, name, hospital with title, and
 * specialty; tapping a row opens the doctor detail screen. getView recycles rows through a
 * ViewHolder kept in the view tag. setNotifyDataSetChanged swaps the backing list before
 * redrawing, and getCount and the click handler then read the new list.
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
import com.melbelio.patient.bean.Experts;
import com.melbelio.patient.util.StringUtils;
import com.melbelio.patient.view.GlideCircleTransform;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class ExpertsListAdapter2 extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Experts> list;
    private Context context;

    public ExpertsListAdapter2(Context context, List<Experts> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
    }

    public void setNotifyDataSetChanged(List<Experts> experts){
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
        // Only new rows are inflated, looked up and scaled by AutoUtils. A recycled row gets its
        // holder back from the tag and is simply refilled below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_item_expertslist2,viewGroup, false);
            holder = new ViewHolder();

            holder.mImgPhoto = (ImageView) convertView.findViewById(R.id.img_photo);
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mTvPosition = (TextView) convertView.findViewById(R.id.tv_position);
            holder.mTvContent = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Shows the generic default photo while loading, then crops the image into a circle.
        Glide.with(context).load(list.get(position).getPhoto()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.photo_defaul).centerCrop()
                .crossFade().transform(new GlideCircleTransform(context)).into(holder.mImgPhoto);
        holder.mTvName.setText(list.get(position).getName());
        // An empty specialty shows a fixed "not yet added" text after the same prefix, instead of
        // a bare prefix. Either branch overwrites text left over from a recycled row.
        if(StringUtils.isEmpty(list.get(position).getSpecialty())){
            holder.mTvContent.setText("擅长: 暂未添加");
        }else{
            holder.mTvContent.setText("擅长: "+list.get(position).getSpecialty());
        }
        holder.mTvPosition.setText(list.get(position).getHospital()+"    "+ list.get(position).getAppellationid());

        // Here the id extra comes from getId, whereas ExpertsListAdapter sends getUserid. The
        // other extras match: the name, the specialty as categoryid, and the photo URL. The entry
        // is read from the list at click time, using the captured position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,DoctorDetailActivity.class);
                intent.putExtra("id",list.get(position).getId());
                intent.putExtra("name",list.get(position).getName());
                intent.putExtra("categoryid",list.get(position).getSpecialty());
                intent.putExtra("url",list.get(position).getPhoto());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds the four child views that are looked up once for each inflated row.
     */
    public class ViewHolder {

        ImageView mImgPhoto;
        TextView mTvName;
        TextView mTvPosition;
        TextView mTvContent;
    }
}
