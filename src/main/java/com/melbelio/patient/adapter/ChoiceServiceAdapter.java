/*
 * Lists Services entries with a circular icon, the name, an introduction and the remaining count
 * shown as "x" followed by the number. Entries whose count is 0 are greyed out, and tapping their
 * row does nothing. Other entries open ReservationServiceActivity with the service id and name
 * passed as string extras. The backing list can be replaced through setNotifyDataSetChanged and is
 * read again when a row is tapped.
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
import com.melbelio.patient.activity.ReservationServiceActivity;
import com.melbelio.patient.bean.Services;
import com.melbelio.patient.view.GlideCircleTransform;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class ChoiceServiceAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Services> list;
    private Context context;

    public ChoiceServiceAdapter(Context context, List<Services> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
    }


    /**
     * Stores the new list reference and redraws; later taps look up the entry in this list by the
     * bound position.
     */
    public void setNotifyDataSetChanged(List<Services> list) {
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
            convertView = inflater.inflate(R.layout.adapter_item_choiceservice, parent, false);
            holder = new ViewHolder();
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mTvIndrou = (TextView) convertView.findViewById(R.id.tv_introdu);
            holder.mIvIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.mTvNumber = (TextView) convertView.findViewById(R.id.tv_number);
            holder.mDivider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The count is read once and drives both the "x" label and the choice between greyed and
        // active styling; for example, 3 shows "x3" and is tappable.
        int number = list.get(position).getCount();
        holder.mTvName.setText(list.get(position).getName());
        holder.mTvIndrou.setText(list.get(position).getIntrodu());
        holder.mTvNumber.setText("x" + number);
        // GlideCircleTransform runs after centerCrop, so the icon is drawn round; ALL stores both
        // the original and the resized image in the disk cache.
        Glide.with(context).load(list.get(position).getIcon())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .crossFade()
                .transform(new GlideCircleTransform(context))
                .into(holder.mIvIcon);
        // Colours and the click listener are set in both branches, so a recycled row switches
        // correctly between the greyed and the normal state.
        if (number == 0) {
            holder.mTvName.setTextColor(context.getResources().getColor(R.color.textcolor3));
            holder.mTvNumber.setTextColor(context.getResources().getColor(R.color.textcolor3));
            // 次数用完时点击无反应
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        } else {
            holder.mTvName.setTextColor(context.getResources().getColor(R.color.textcolor1));
            holder.mTvNumber.setTextColor(context.getResources().getColor(R.color.textcolor1));
            // Appending "" turns the id and the name into strings, so a null name arrives in the
            // extra as the text "null".
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ReservationServiceActivity.class);
                    intent.putExtra("id", list.get(position).getServicesid()+"");
                    intent.putExtra("name", list.get(position).getName()+ "");
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    public class ViewHolder {
        ImageView mIvIcon;
        TextView mTvName;
        TextView mTvIndrou;
        TextView mTvNumber;
        View mDivider;

    }

}
