/*
 * Binds a list of Category2 items to an adapter view, one text row per item showing its getName().
 * The list is held by reference and swapped whole through setNotifyDataSetChanged.
 */
package com.melbelio.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.bean.Category2;

import java.util.List;

/**
 * 热门问题分类列表：每行一个分类名。
 */
public class HotProblemListAdapter extends BaseAdapter {
    private List<Category2> list;
    private LayoutInflater inflater;

    public HotProblemListAdapter(Context context, List<Category2> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * Replaces the held reference rather than copying into the old list, then redraws. Later edits
     * to the old list no longer reach the rows.
     */
    public void setNotifyDataSetChanged(List<Category2> list) {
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
        // A recycled row is reused as is. The layout's root must itself be a TextView, because the
        // row is cast straight to TextView below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_item_hotproblem, parent, false);
        }
        ((TextView) convertView).setText(list.get(position).getName());
        return convertView;
    }
}
