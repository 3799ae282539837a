/*
 * Feeds a list of Area objects to a list view, one text row per area. The row at selectedPosition
 * is highlighted with a white background and tab-coloured text, and every other row uses the main
 * background. A tap on a row's name only reports its position to the OnSelectListener. The
 * highlight moves only when the caller calls setSelectedPosition and then refreshes the view, for
 * example through setNotifyDataSetChanged.
 */
package com.melbelio.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.bean.Area;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

//地区选择列表
public class AreaListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Area> list;
    private Context context;
    /**
     * Starts at 0, so the first area is highlighted before any selection is made.
     */
    private int selectedPosition = 0;

    public AreaListAdapter(Context context, List<Area> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
    }


    /**
     * Stores the given list reference as the new backing list and asks the attached view to redraw
     * every visible row.
     */
    public void setNotifyDataSetChanged(List<Area> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Only records the index; the highlight appears on the next redraw, so call
     * notifyDataSetChanged or setNotifyDataSetChanged afterwards.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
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
            convertView = inflater.inflate(R.layout.adapter_item_area1, parent, false);
            holder = new ViewHolder();
            holder.mTvName =(TextView) convertView.findViewById(R.id.tv_areaname);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTvName.setText(list.get(position).getName());
        // Both branches set the background and the text colour, so a recycled row that was
        // highlighted is reset when it shows another position.
        if(selectedPosition==position){
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.mTvName.setTextColor(context.getResources().getColor(R.color.tabcolor));
        }else{
            convertView.setBackgroundColor(context.getResources().getColor(R.color.main_bg));
            holder.mTvName.setTextColor(context.getResources().getColor(R.color.textcolor1));
        }
        // A new listener is attached on every bind so the captured position matches this row;
        // setOnSelectListener must have been called before the first tap, because select is
        // invoked on the field directly.
        holder.mTvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectListener.select(position);
            }
        });
        return convertView;
    }
    private OnSelectListener selectListener;
    public interface OnSelectListener{
        public void select(int position);
    }
    public void setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public class ViewHolder {
        TextView mTvName;

    }

}
