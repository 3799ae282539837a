/*
 * Binds each Hospital's name and address to a reused row and makes the whole row clickable. A tap
 * passes the hospital's id and name to OnSelectItem when one is set. setNotifyDataSetChanged swaps
 * in a new list by reference and redraws.
 */
package com.melbelio.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.bean.Hospital;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * Screening hospitals to pick from; a tapped row hands its id and name to the listener.
 */
public class HosptalListAdapter2 extends BaseAdapter {

    /**
     * The id arrives as text, converted by string concatenation from whatever getId returns.
     */
    public interface OnSelectItem {
        void select(String id, String name);
    }

    private LayoutInflater inflater;
    private List<Hospital> list;
    private OnSelectItem onSelectItem;

    public HosptalListAdapter2(Context context, List<Hospital> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    public void setOnSelectItem(OnSelectItem onSelectItem) {
        this.onSelectItem = onSelectItem;
    }

    public void setNotifyDataSetChanged(List<Hospital> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_item_hospital2, parent, false);
            AutoUtils.autoSize(convertView);
        }
        // Captured per bind; the listener set below replaces the old one, so a recycled row
        // reports the hospital it now shows.
        final Hospital hospital = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(hospital.getName());
        ((TextView) convertView.findViewById(R.id.tv_location)).setText(hospital.getAddress());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectItem != null) {
                    // Concatenating with "" turns the id into text, so id 7 becomes "7"; with no
                    // listener set, taps do nothing.
                    onSelectItem.select(hospital.getId() + "", hospital.getName());
                }
            }
        });
        return convertView;
    }
}
