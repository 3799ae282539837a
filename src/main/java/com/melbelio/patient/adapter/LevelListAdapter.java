/*
 * Shows an array of strings as selectable text rows. The row whose index equals selectedPosition
 * is highlighted, and taps are reported to an OnSelectListener. A tap does not move the highlight
 * by itself: the listener must call setSelectedPosition and then trigger a redraw, for example
 * through setNotifyDataSetChanged. setOnSelectListener must be called before any tap, because the
 * click handler calls the listener directly.
 */
package com.melbelio.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.zhy.autolayout.utils.AutoUtils;

public class LevelListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private String[] list;
    private Context context;
    /**
     * Starts at 0, so the first row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = 0;
    private OnSelectListener selectListener;

    public LevelListAdapter(Context context,String[] list){
        this.list = list;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setNotifyDataSetChanged(String[] list ){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.length;
    }

    /**
     * Only stores the index; the colours change after the adapter is next notified.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_item_area2,viewGroup, false);
            holder = new ViewHolder();
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_areaname);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTvName.setText(list[position]);
        if (selectedPosition == position){
            holder.mTvName.setTextColor(context.getResources().getColor(R.color.tabcolor));
        }else{
            holder.mTvName.setTextColor(context.getResources().getColor(R.color.textcolor1));
        }
        // The listener sits on the text view rather than the whole row, so only taps on the text
        // reach select, which receives the row's index.
        holder.mTvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectListener.select(position);
            }
        });
        return convertView;
    }

    public interface OnSelectListener{
        void select(int position);
    }

    public void setOnSelectListener(OnSelectListener listener){
        this.selectListener = listener;
    }

    public class ViewHolder {
        TextView mTvName;
    }
}
