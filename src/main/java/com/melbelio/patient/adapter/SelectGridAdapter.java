/*
 * Drives a photo grid directly from the caller's list, which it edits in place on delete. getCount
 * adds one trailing add cell while the list is under maxNum. getView switches each cell between
 * photo mode and add mode. After a removal, the overridable onDeleted hook tells a listener.
 */
package com.melbelio.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbelio.patient.R;

import java.util.List;

/**
 * Grid of picked photos (file paths or image URLs), each with a delete button. While fewer than
 * maxNum are picked, one "add" cell follows them at position list.size(); the callers open the
 * picker when it is tapped. A delete removes the path from the caller's own list.
 */
public class SelectGridAdapter extends BaseAdapter {
    public interface OnDeleteListener {
        void delete();
    }

    private LayoutInflater inflater;
    private Context context;
    private List<String> list;
    private int maxNum;
    /**
     * Called after a removal without the position. SelectGridAdapter2 reports through its own
     * listener instead, by overriding onDeleted.
     */
    private OnDeleteListener onDeleteListener;

    public SelectGridAdapter(Context context, List<String> list, int maxNum) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
        this.maxNum = maxNum;
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    /**
     * Called after the photo at position has been removed from the list.
     */
    protected void onDeleted(int position) {
        if (onDeleteListener != null) {
            onDeleteListener.delete();
        }
    }

    @Override
    public int getCount() {
        // The extra slot exists only below the limit. With maxNum 9, four photos give 5 cells and
        // nine photos give 9, so the add cell disappears.
        return list.size() < maxNum ? list.size() + 1 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no backing path, so null is returned for it.
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder saves repeated findViewById calls each time a cell is recycled.
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_select_grid, parent, false);
            holder = new ViewHolder();
            holder.mImg = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.mTvAdd = (TextView) convertView.findViewById(R.id.tv_add);
            holder.mTvDelete = (TextView) convertView.findViewById(R.id.tv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the last position can be the add cell, and only when getCount added that slot.
        boolean isAdd = position == list.size();
        // All three views are set on every bind because a recycled cell may have been the other
        // kind before.
        holder.mTvAdd.setVisibility(isAdd ? View.VISIBLE : View.GONE);
        holder.mImg.setVisibility(isAdd ? View.GONE : View.VISIBLE);
        holder.mTvDelete.setVisibility(isAdd ? View.GONE : View.VISIBLE);
        if (!isAdd) {
            Glide.with(context).load(list.get(position)).centerCrop().into(holder.mImg);
            holder.mTvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing shifts later photos down one index. notifyDataSetChanged rebinds
                    // every cell, so each delete listener is recreated with its new position. For
                    // example, deleting 1 from [a, b, c] leaves [a, c], and c's button then
                    // removes index 1.
                    list.remove(position);
                    notifyDataSetChanged();
                    // Runs after the list and grid are updated, so the listener already sees the
                    // shorter list.
                    onDeleted(position);
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        ImageView mImg;
        TextView mTvAdd;
        TextView mTvDelete;
    }
}
