/*
 * Shows expert search results. Each row has a round photo, the expert's name, and a line joining
 * hospital and appellation, with the first match of the search term colored in one of the two. A
 * tap opens DoctorDetailActivity with the expert's id, name and specialty. The list and search
 * term come from the constructor and are replaced through setNotifyDataSetChanged.
 */
package com.melbelio.patient.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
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
import com.melbelio.patient.view.GlideCircleTransform;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 搜索专家适配器
 */
public class SearchExpertAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<Experts> list;
    private String search;

    public SearchExpertAdapter(Context context, List<Experts> list, String search) {
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
        this.search = search;
    }

    /**
     * Replaces both the list and the search term; getView reads both when rows are next bound.
     */
    public void setNotifyDataSetChanged(List<Experts> list, String search) {
        this.list = list;
        notifyDataSetChanged();

        this.search = search;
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
            convertView = inflater.inflate(R.layout.adapter_item_searchexpert, parent, false);
            holder = new ViewHolder();
            holder.mIvPhoto = (ImageView) convertView.findViewById(R.id.img_photo);
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mTvPosition = (TextView) convertView.findViewById(R.id.tv_position);

            holder.mDivider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String name = list.get(position).getName();
        // The second line is searched as one string, so match positions count the two joining
        // spaces.
        String sub = list.get(position).getHospital() + "  " + list.get(position).getAppellationid();
        int num = name.indexOf(search);
        int num2 = sub.indexOf(search);

        // The name is checked first. When both lines contain the term, only the name is colored,
        // and the second line is colored only when the name has no match. With no match in either,
        // both are shown plain.
        if (-1 == num && -1 == num2) {
            holder.mTvName.setText(name);
            holder.mTvPosition.setText(sub);
        } else if (-1 == num) {
            SpannableStringBuilder builder = new SpannableStringBuilder(sub);

            // 一个变色的span
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#ff3a4d"));
            // 给匹配的搜索词着色
            // For example, sub "AB  CD" with search "CD" gives num2 = 4 and colors chars 4 to 6.
            int end = num2 + search.length();
            builder.setSpan(span, num2, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mTvName.setText(name);
            holder.mTvPosition.setText(builder);
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder(name);

            // 一个变色的span
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#ff3a4d"));
            // 给匹配的搜索词着色
            int end = num + search.length();
            // For name "Li Ming" and search "Ming", num is 3 and end is 7, so only the given name
            // is colored.
            builder.setSpan(span, num, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mTvName.setText(builder);
            holder.mTvPosition.setText(sub);
        }
        // Visibility is reset on every bind. The photo goes through GlideCircleTransform and shows
        // the doctor placeholder until it loads.
        holder.mIvPhoto.setVisibility(View.VISIBLE);
        Glide.with(context).load(list.get(position).getPhoto()).diskCacheStrategy(DiskCacheStrategy.ALL).
                placeholder(R.drawable.photo_doctor).crossFade().centerCrop().transform(new GlideCircleTransform(context)).into(holder.mIvPhoto);

        // Set anew on each bind so the captured position is the row now shown; the specialty is
        // passed under the key categoryid.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DoctorDetailActivity.class);
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("name", list.get(position).getName());
                intent.putExtra("categoryid", list.get(position).getSpecialty());
                context.startActivity(intent);

            }
        });
        return convertView;
    }

    public class ViewHolder {
        ImageView mIvPhoto;
        TextView mTvName, mTvPosition;
        View mDivider;

    }
}
