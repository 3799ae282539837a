/*
 * Lists Pastdisease names with a divider under every row but the last. A ViewHolder is stored in
 * each row's tag so that recycled rows skip the view lookups. setNotifyDataSetChanged swaps in the
 * whole list and redraws.
 */
package com.melbelio.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.bean.Pastdisease;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * Single-choice list of names; taps go to the ListView's item click listener.
 */
public class ChoiceCommonAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Pastdisease> list;

    public ChoiceCommonAdapter(Context context, List<Pastdisease> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * Takes the new list by reference and redraws; names and dividers are recomputed against it by
     * position.
     */
    public void setNotifyDataSetChanged(List<Pastdisease> list) {
        this.list = list;
        this.notifyDataSetChanged();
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_item_choicecommon, parent, false);
            holder = new ViewHolder();
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mDivider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
            // AutoUtils scales the row only when it is first inflated, so recycled rows keep the
            // sizes already applied.
            AutoUtils.autoSize(convertView);
        } else {
            // A reused row returns the holder that was set when it was inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTvName.setText(list.get(position).getName());
        // The last row hides its divider; recycled rows show it again.
        holder.mDivider.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    /**
     * Holds a row's two views; one is created per inflated row.
     */
    public class ViewHolder {
        TextView mTvName;
        View mDivider;
    }
}
