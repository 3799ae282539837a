/*
 * Fills a grid with one cell per string in the list, loading each string with Glide into the
 * cell's iv_img view. The list is held by reference and replaced through setNotifyDataSetChanged.
 */
package com.melbelio.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melbelio.patient.R;

import java.util.ArrayList;

/**
 * Read-only grid of image addresses, each loaded with Glide.
 */
public class ImgGridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> list;

    public ImgGridAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Swaps in the new list and redraws every cell. An empty list gives a grid with no cells,
     * since getCount returns the list's size.
     */
    public void setNotifyDataSetChanged(ArrayList<String> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_imggrid, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_img);
        // A recycled cell keeps the same ImageView, so Glide's new request for this position
        // replaces any earlier one on that view. The placeholder shows until the image arrives,
        // and ALL keeps both the source and the cropped result in the disk cache.
        Glide.with(context).load(list.get(position)).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.photo_defaul).centerCrop().into(imageView);
        return convertView;
    }
}
