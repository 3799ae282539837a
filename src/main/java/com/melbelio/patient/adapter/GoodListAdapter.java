/*
 * Turns a list of Category into text rows, using the same row layout as the city list. The row at
 * selectedPosition gets the tab colour. A tap on a row's text reports its position to
 * OnSelectListener. Changing selectedPosition and notifying are left to the caller, so the tint
 * follows a pick only when the caller does both.
 */
package com.melbelio.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.bean.Category;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * Specialties to pick one from (ActionAreaDialog, ActionGoodDialog); the picked one is tinted.
 */
public class GoodListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Category> list;
    private Context context;
    /**
     * Defaults to 0, so the first category is tinted until setSelectedPosition is called.
     */
    private int selectedPosition = 0;
    private OnSelectListener selectListener;

    public interface OnSelectListener {
        void select(int position);
    }

    public GoodListAdapter(Context context, List<Category> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
    }

    /** Only records the row; the caller notifies for the highlight to move. */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public void setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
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
        TextView name;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_item_area2, parent, false);
            // Sizes are scaled once, when a row is first inflated; recycled rows keep them.
            AutoUtils.autoSize(convertView);
        }
        name = (TextView) convertView.findViewById(R.id.tv_areaname);
        name.setText(list.get(position).getName());
        // Both colours are assigned on each bind, so a reused row loses any tint it showed for
        // another position.
        name.setTextColor(context.getResources().getColor(
                selectedPosition == position ? R.color.tabcolor : R.color.textcolor1));
        // Rebound on every call, so a recycled row reports its current position.
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectListener != null) {
                    selectListener.select(position);
                }
            }
        });
        return convertView;
    }
}
