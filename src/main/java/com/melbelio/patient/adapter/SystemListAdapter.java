/*
 * Lists SystemMessage records in the same row layout as consult messages. Each message carries its
 * own selected flag. isEdit controls checkbox visibility and whether taps toggle a row. All
 * selection changes pass through changed(), which redraws and then notifies the listener set with
 * setSelectListener.
 */
package com.melbelio.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.bean.SystemMessage;
import com.melbelio.patient.util.DateUtils;

import java.util.List;

/**
 * 系统消息列表。编辑模式下每行显示勾选框，点一行切换它的选中；选中有变化时通知 SelectListener。
 */
public class SystemListAdapter extends BaseAdapter {

    /** Told whenever the selection changes (also used by MessageListAdapter). */
    public interface SelectListener {
        void select();
    }

    private List<SystemMessage> list;
    private LayoutInflater inflater;
    private boolean isEdit;
    /**
     * May stay null, in which case selection changes only redraw the list.
     */
    private SelectListener selectListener;

    public SystemListAdapter(Context context, List<SystemMessage> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    public void setNotifyDataSetChanged(List<SystemMessage> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /** Leaving edit mode clears the selection. */
    public void setEdit(boolean edit) {
        isEdit = edit;
        // Entering edit mode only redraws, keeping earlier flags. Leaving edit mode clears every
        // flag through setSelect(false), which also notifies the listener.
        if (edit) {
            notifyDataSetChanged();
        } else {
            setSelect(false);
        }
    }

    /** Selects or clears every row. */
    public void setSelect(boolean select) {
        for (SystemMessage message : list) {
            message.setSelect(select);
        }
        changed();
    }

    /**
     * Redraws before notifying, so the checkboxes already match the flags when the listener runs.
     * The listener is not told which rows changed.
     */
    private void changed() {
        notifyDataSetChanged();
        if (selectListener != null) {
            selectListener.select();
        }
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_item_message, parent, false);
        }
        final SystemMessage message = list.get(position);
        CheckBox checkSelect = (CheckBox) convertView.findViewById(R.id.check_select);
        checkSelect.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        // Set on every bind because rows are recycled. Otherwise a reused row would keep the check
        // state of its previous message.
        checkSelect.setChecked(message.isSelect());
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(message.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(message.getContent());
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(DateUtils.getString2(message.getDate()));
        // A fresh listener per bind ties the tap to the message now shown in this row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps outside edit mode are ignored, so a row never toggles while its checkbox is
                // hidden.
                if (isEdit) {
                    message.setSelect(!message.isSelect());
                    changed();
                }
            }
        });
        return convertView;
    }
}
