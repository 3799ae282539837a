/*
 * Shows a list of Pastdisease names, each with a RadioButton, and lets the user toggle each item's
 * select flag on its own, so several items can be selected at once. The selection state lives in
 * the beans, not in the views. The button's check listener writes the flag back by the position
 * stored in its tag. A click on the row flips that flag through the same button.
 */
package com.melbelio.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.bean.Pastdisease;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class PastDiseaseAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    private List<Pastdisease> list;
    private Context context;

    public PastDiseaseAdapter(Context context, List<Pastdisease> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
    }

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
            convertView = inflater.inflate(R.layout.adapter_item_pastdisease, parent, false);
            holder = new ViewHolder();
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mRadioBtn = (RadioButton) convertView.findViewById(R.id.radio_btn);
            holder.mDivider = convertView.findViewById(R.id.divider);
            holder.mRlPast = (RelativeLayout) convertView.findViewById(R.id.rl_past);

            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTvName.setText(list.get(position).getName());

        // The listener reads the position from the tag when the event fires. setTag must therefore
        // come before setChecked below, or rebinding a recycled row would write this row's state
        // into the previous row's item.
        holder.mRadioBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                int num=(Integer)compoundButton.getTag();
                list.get(num).setSelect(b);
            }
        });
        holder.mRadioBtn.setTag(position);
        holder.mRadioBtn.setChecked(list.get(position).isSelect());

        // The row keeps its RadioButton as tag, and a click anywhere on it sets the opposite of
        // the stored flag. This is the only way to uncheck, because tapping an already checked
        // RadioButton leaves it checked.
        holder.mRlPast.setTag(holder.mRadioBtn);
        holder.mRlPast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RadioButton radioButton=(RadioButton)view.getTag();
                int num=(Integer)radioButton.getTag();
                radioButton.setChecked(!list.get(num).isSelect());
            }
        });

        // Only the last row hides its divider; both branches are needed because a recycled view
        // may come from either kind of row.
        if (position == list.size() - 1) {
            holder.mDivider.setVisibility(View.GONE);
        } else {
            holder.mDivider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }


    public class ViewHolder {

        TextView mTvName;
        RadioButton mRadioBtn;
        View mDivider;
        RelativeLayout mRlPast;
    }
}
