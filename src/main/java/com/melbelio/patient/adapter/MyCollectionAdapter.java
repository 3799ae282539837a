/*
 * Binds Collection items in one of two row layouts, chosen once by the constructor's type. Each
 * inflated row stores a binder object in its tag. On every later bind, including after recycling,
 * the row calls setData on that binder with the current item.
 */
package com.melbelio.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melbelio.patient.R;
import com.melbelio.patient.bean.Collection;

import java.util.List;

/**
 * Followed doctors (type 0, rows bound by ExpertAdapterView) or liked posts (other types, CircleAdapterView).
 */
public class MyCollectionAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<Collection> list;
    /**
     * Fixed for the adapter's lifetime, so every row takes the same branch. A recycled view
     * therefore always carries the tag class the cast below expects.
     */
    private int type;

    public MyCollectionAdapter(Context context, List<Collection> list, int type) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
        this.type = type;
    }

    public void setNotifyDataSetChanged(List<Collection> list) {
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
        if (type == 0) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_user_item, parent, false);
                // The binder is created once per inflated view and kept as its tag, so a recycled
                // view only needs setData on the stored binder.
                convertView.setTag(new ExpertAdapterView(context, convertView));
            }
            ((ExpertAdapterView) convertView.getTag()).setData(list.get(position));
        } else {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_item_collectpost, parent, false);
                convertView.setTag(new CircleAdapterView(context, convertView));
            }
            ((CircleAdapterView) convertView.getTag()).setData(list.get(position));
        }
        return convertView;
    }
}
