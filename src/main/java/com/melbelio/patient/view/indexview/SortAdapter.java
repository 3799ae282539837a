/*
 * Adapter over a list of SortModel items that shows each row's name. A row shows its letter header
 * only if it is the first row whose sort letter starts with the same char, found by a linear scan
 * of the list.
 */
package com.melbelio.patient.view.indexview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melbelio.patient.R;

import java.util.List;

/**
 * 城市列表，每个字母的第一行上方显示该字母
 */
public class SortAdapter extends BaseAdapter {
    private List<SortModel> list;
    private Context context;

    public SortAdapter(Context context, List<SortModel> list) {
        this.context = context;
        this.list = list;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_sort, parent, false);
        }
        TextView letter = (TextView) convertView.findViewById(R.id.tv_catalog);
        String s = list.get(position).getSortLetters();
        letter.setText(s);
        // Needs a non-empty sort letter for each item; with a sorted list, each letter heads just
        // its first row.
        letter.setVisibility(position == getPositionForSection(s.charAt(0)) ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(list.get(position).getName());
        return convertView;
    }

    /**
     * 该字母第一次出现的位置，没有时为-1
     */
    public int getPositionForSection(char section) {
        // Scans from the start each time, so each getView costs a pass up to the first match.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSortLetters().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}
