/*
 * Lists paid service records with a title, an open or opened state, and the user's phone. Rows
 * with status 1 show a tappable code view. A tap reports the phone text and service item id to the
 * OnClick listener registered through SetOnClick.
 */
package com.melbelio.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.bean.Fwjl;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 付费服务适配器
 */
public class VipService2ListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<Fwjl> list;
    /**
     * Callback for taps on the code view. It must be set with SetOnClick before any tap, since the
     * row listener calls it directly.
     */
    OnClick onClick;

    public VipService2ListAdapter(Context context, List<Fwjl> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
    }

    public void setNotifyDataSetChanged(List<Fwjl> list) {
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
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_item_vipservice, parent, false);
            holder = new ViewHolder();
            holder.mTvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            holder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.mTvCode = (TextView) convertView.findViewById(R.id.text_code);
            holder.mTvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTvTitle.setText(list.get(position).getServiceItemName());
        // Status 1 labels the row as a service still to open and shows the code view. Any other
        // status marks it as opened and hides that view.
        if (list.get(position).getStatus() == 1) {
            holder.mTvStatus.setText("开启服务");
            holder.mTvCode.setVisibility(View.VISIBLE);
        } else {
            holder.mTvStatus.setText("已开启");
            holder.mTvCode.setVisibility(View.GONE);
        }
        // The phone is read from the TextView at tap time, so the value set below is the one
        // passed.
        holder.mTvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.onclik(holder.mTvPhone.getText().toString(), list.get(position).getServiceItemId());

            }
        });

        // The phone comes from the app-wide user info, so it is the same on every row.
        holder.mTvPhone.setText(MyApplication.getUserInfo().getPhone());


        return convertView;
    }

    public void SetOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    /**
     * Receives the phone shown in the row and the service item id of the tapped row.
     */
    public interface OnClick {
        void onclik(String phone, int id);
    }

    public class ViewHolder {
        TextView mTvTitle, mTvCode, mTvStatus, mTvPhone;

    }
}
