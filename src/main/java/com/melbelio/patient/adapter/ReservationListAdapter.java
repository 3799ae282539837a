/*
 * Shows a list of reservation records, each row giving the title, the person who booked, the price
 * and a status label. Statuses 1 to 6 each set their own label. Only status 2 reveals a pay area
 * whose click opens PayActivity with the price and order. A click elsewhere on the row opens
 * BusinessDetailActivity with the record's id, status, price and order. The list is swapped and
 * the views refreshed through setNotifyDataSetChanged.
 */
package com.melbelio.patient.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.activity.BusinessDetailActivity;
import com.melbelio.patient.activity.PayActivity;
import com.melbelio.patient.bean.Activity;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class ReservationListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Activity> list;
    private Context context;

    public ReservationListAdapter(Context context, List<Activity> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
    }

    public void setNotifyDataSetChanged(List<Activity> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must not be null; an empty list gives no rows.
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
            convertView = inflater.inflate(R.layout.adapter_item_reservation, parent, false);
            holder = new ViewHolder();
            holder.llPay = (RelativeLayout) convertView.findViewById(R.id.ll_pay);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tv_people = (TextView) convertView.findViewById(R.id.tv_people);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.divider = convertView.findViewById(R.id.divider);
            holder.ll_pay1 = (LinearLayout) convertView.findViewById(R.id.ll_pay1);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Price is shown after a currency sign with no formatting, as the bean's value converts to
        // text.
        holder.tv_title.setText(list.get(position).getTitle());
        holder.tv_people.setText("预约人:" + list.get(position).getName());
        holder.tv_price.setText("¥" + list.get(position).getPrice());
        // Each status is checked in its own if rather than an else chain. Every branch other than
        // status 2 hides llPay and the divider and sets an empty listener on ll_pay1. That empty
        // listener replaces any pay listener a recycled row still carries from a status-2 item.
        if (1 == list.get(position).getStatus()) {
            holder.tv_status.setText("待审核");
            holder.llPay.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
            holder.ll_pay1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //啥都不做
                }
            });
        }
        if (2 == list.get(position).getStatus()) {
            holder.tv_status.setText("待支付");
            holder.llPay.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            // Only this status makes ll_pay1 actionable; the position is captured, and the price
            // and order are read from the current list when the click happens.
            holder.ll_pay1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PayActivity.class);
                    intent.putExtra("price", list.get(position).getPrice());
                    intent.putExtra("order", list.get(position).getOrder());
                    context.startActivity(intent);
                }
            });
        }
        if (3 == list.get(position).getStatus()) {
            holder.tv_status.setText("待退款");
            holder.llPay.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
            holder.ll_pay1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //啥都不做
                }
            });
        }
        if (4 == list.get(position).getStatus()) {
            holder.tv_status.setText("支付完成");
            holder.llPay.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
            holder.ll_pay1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //啥都不做
                }
            });
        }
        if (5 == list.get(position).getStatus()) {
            holder.tv_status.setText("退款完成");
            holder.llPay.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
            holder.ll_pay1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //啥都不做
                }
            });
        }
        if (6 == list.get(position).getStatus()) {
            holder.tv_status.setText("已过期");
            holder.llPay.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
            holder.ll_pay1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //啥都不做
                }
            });
        }

        // A status outside 1 to 6 matches no branch, so its label, the pay area visibility and
        // ll_pay1's listener stay as the recycled view left them. This click opens the detail
        // screen and passes status along with id, price and order.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BusinessDetailActivity.class);
                intent.putExtra("id", list.get(position).getActivityid());
                intent.putExtra("status", list.get(position).getStatus());
                intent.putExtra("price", list.get(position).getPrice());
                intent.putExtra("order", list.get(position).getOrder());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated; it is
     * stored in the row's tag.
     */
    public class ViewHolder {

        TextView tv_title;
        TextView tv_status;
        TextView tv_people;
        TextView tv_price;
        View divider;
        RelativeLayout llPay;
        LinearLayout ll_pay1;

    }
}
