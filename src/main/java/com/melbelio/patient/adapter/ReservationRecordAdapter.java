/*
 * Binds application Record rows to a list of cards showing service, hospital, patient name, time
 * and progress. getView reuses rows through a ViewHolder and picks the progress text from the
 * status code. It then fills the other lines from whichever of the service, screening, aid or
 * follow-up name fields is non-empty. Every labelled line is built by getBuilder, which colors
 * only the value after the label. The adapter reads rows straight from the list reference it
 * holds, so new data must be passed through setNotifyDataSetChanged before a redraw shows it.
 */
package com.melbelio.patient.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.bean.Record;
import com.melbelio.patient.util.DateUtils;
import com.melbelio.patient.util.StringUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 申请记录Adapter
 */

public class ReservationRecordAdapter extends BaseAdapter {
    /**
     * Kept so getBuilder can resolve color resource ids.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Backing rows; getCount and getView read it directly, so it must be non-null.
     */
    private List<Record> list;

    public ReservationRecordAdapter(Context context, List<Record> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
    }

    /**
     * Swaps in the new list reference and asks the attached list view to redraw.
     */
    public void setNotifyDataSetChanged(List<Record> list) {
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
        // A fresh row inflates the layout once and caches its five TextViews in the view tag. A
        // recycled row just reads the holder back, so each bind overwrites the existing views
        // instead of creating new ones.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_item_reservationrecord, parent, false);

            holder = new ViewHolder();
            holder.mTvService = (TextView) convertView.findViewById(R.id.tv_service);
            holder.mTvHospital = (TextView) convertView.findViewById(R.id.tv_hospital);
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.mTvStatus = (TextView) convertView.findViewById(R.id.tv_status);

            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Label prefixes; each value is appended to its label and then colored as the suffix.
        String service = "服务项目: ";
        String name = "患者姓名: ";
        String time = "申请时间: ";

        String status = "申请进度: ";


        String servicename = list.get(position).getServicesname();

        String screeningname = list.get(position).getScreeningname();

        String aidname = list.get(position).getAidcontent();

        String followname = list.get(position).getFollowcontent();

        String username = list.get(position).getUsername();


        String screeningdate = list.get(position).getScreeningdate();

        String date = list.get(position).getDate();

        String hospital = list.get(position).getHospital();

        int statusint = list.get(position).getStatus();
        String pending = "待审核";

        String rejected = "已拒绝";

        // Status 0 shows the pending progress, status 1 hides the progress line, and status 2
        // shows rejected; only the pending or rejected word is colored.
        if (statusint == 0) {
            status = status + pending;
            holder.mTvStatus.setVisibility(View.VISIBLE);
            holder.mTvStatus.setText(getBuilder(status, R.color.tabcolor, pending));
        }

        if (statusint == 1) {
            holder.mTvStatus.setVisibility(View.GONE);
        }


        if (statusint == 2) {
            // For a rejected follow-up record, the reason from getContent goes in parentheses. The
            // whole rejected text, parentheses included, is colored because getBuilder colors the
            // trailing key.
            if (!StringUtils.isEmpty(followname)) {
                rejected = "已拒绝(" + list.get(position).getContent() + ")";
            }
            status = status + rejected;
            holder.mTvStatus.setVisibility(View.VISIBLE);
            holder.mTvStatus.setText(getBuilder(status, R.color.tabcolor, rejected));
        }

        // Each of the four blocks below tests one name field. When more than one field is
        // non-empty, the later blocks run too, and their setText calls replace the earlier ones.
        if (!StringUtils.isEmpty(servicename)) {
            service = service + servicename;
            name = name + username;
            time = time + date;

            holder.mTvTime.setText(getBuilder(time, R.color.text_blue, date));
            holder.mTvService.setText(getBuilder(service, R.color.textcolor1, servicename));
            holder.mTvName.setText(getBuilder(name, R.color.textcolor1, username));
            holder.mTvHospital.setVisibility(View.GONE);
        }
        // Screening records switch to booking labels and show the hospital line. Their time comes
        // from screeningdate reformatted by DateUtils.getString4, not from date.
        if (!StringUtils.isEmpty(screeningname)) {

            String hospital1 = "预约医院: ";
            name = "预约患者: ";
            time = "预约时间: ";
            date = DateUtils.getString4(screeningdate);

            service = service + screeningname;
            name = name + username;
            hospital1 = hospital1 + hospital;
            time = time + date;

            holder.mTvHospital.setText(getBuilder(hospital1, R.color.textcolor1, hospital));
            holder.mTvTime.setText(getBuilder(time, R.color.text_blue, date));
            holder.mTvService.setText(getBuilder(service, R.color.textcolor1, screeningname));
            holder.mTvName.setText(getBuilder(name, R.color.textcolor1, username));
            holder.mTvHospital.setVisibility(View.VISIBLE);
            holder.mTvTime.setVisibility(View.VISIBLE);
        }
        // Aid records use the same layout as service records, with the hospital line hidden.
        if (!StringUtils.isEmpty(aidname)) {
            service = service + aidname;
            name = name + username;
            time = time + date;

            holder.mTvTime.setText(getBuilder(time, R.color.text_blue, date));
            holder.mTvService.setText(getBuilder(service, R.color.textcolor1, aidname));
            holder.mTvName.setText(getBuilder(name, R.color.textcolor1, username));
            holder.mTvHospital.setVisibility(View.GONE);

        }
        // Follow-up records also hide the hospital line, and their follow-up content fills the
        // service line.
        if (!StringUtils.isEmpty(followname)) {
            service += followname;
            name += username;
            time += date;

            holder.mTvTime.setText(getBuilder(time, R.color.text_blue, date));
            holder.mTvService.setText(getBuilder(service, R.color.textcolor1, followname));
            holder.mTvName.setText(getBuilder(name, R.color.textcolor1, username));
            holder.mTvHospital.setVisibility(View.GONE);

        }


        return convertView;
    }

    /**
     * Returns title with its last key1.length() characters colored, so key1 is expected to be the
     * tail of title. For title "Time: 10:00" and key1 "10:00", start is 11 - 5 = 6 and end is 11,
     * so only the time is colored. The color argument is a resource id, resolved through context.
     */
    public SpannableStringBuilder getBuilder(String title, int color, String key1) {
        // 特别的String和变化的span
        SpannableStringBuilder builder = new SpannableStringBuilder(title);
        // 一个变色的span
        ForegroundColorSpan span = new ForegroundColorSpan(context.getResources()
                .getColor(color));
        // 给末尾的key1部分着色
        int start = title.length() - key1.length();
        int end = title.length();
        builder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    /**
     * Caches the row's TextViews so a recycled row skips repeated findViewById calls.
     */
    public class ViewHolder {

        TextView mTvService, mTvHospital, mTvName, mTvTime, mTvStatus;
    }


}
