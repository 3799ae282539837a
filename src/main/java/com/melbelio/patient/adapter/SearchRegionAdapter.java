/*
 * Lists Region results in the platform's simple_list_item_1 row, whose root is a single TextView.
 * A tap saves the region through MyApplication and restarts the home screen in a fresh task.
 */
package com.melbelio.patient.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melbelio.patient.activity.HomeActivity;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.bean.Region;

import java.util.List;

/**
 * Cities found by name. A tap chooses the city as the city list does (region, area, choice) and
 * opens the home screen afresh for it.
 */
public class SearchRegionAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<Region> list;

    public SearchRegionAdapter(Context context, List<Region> list) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
    }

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
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        final Region region = list.get(position);
        ((TextView) convertView).setText(region.getRegion());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is turned into a string by concatenation, so an id of 12 is saved as
                // "12".
                MyApplication.saveRegion(region.getRegionid() + "");
                // The choice is stored as the string "true", not as a boolean.
                MyApplication.saveChoice("true");
                MyApplication.saveArea(region.getRegion());
                Intent intent = new Intent(context, HomeActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the task first, so the home screen
                // starts alone instead of an existing one being brought back.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // The cast on the next line needs the context to be an Activity; finishing it
                // closes this search screen behind the new task.
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        });
        return convertView;
    }
}
