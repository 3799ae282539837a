/*
 * Shows each Region's name in a grid cell, reusing recycled cells and rebinding only the text.
 * setNotifyDataSetChanged swaps in the whole list and redraws.
 */
package com.melbelio.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.bean.Region;

import java.util.List;

/**
 * 推荐城市的网格
 */
public class AreaListAdapter2 extends BaseAdapter {
    private Context context;
    private List<Region> list;

    public AreaListAdapter2(Context context, List<Region> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Keeps the passed list by reference, so later changes to it show on the next refresh.
     */
    public void setNotifyDataSetChanged(List<Region> list) {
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
            // Inflated against parent without attaching, so the grid's layout params apply and the
            // grid adds the cell itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_city, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(list.get(position).getRegion());
        return convertView;
    }
}
