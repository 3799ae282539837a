/*
 * Shows a confirmation popup with five caller-supplied strings: name, time, hospital, phone and a
 * result shown in tv_zhenduan. It is inflated from action_screeningsure_layout4. A click on cancel
 * or on the outside view only closes it. Sure closes it and then calls OnKnowClick.know. The text
 * is set once in the constructor, and setOnKnowClick must be called before sure is tapped.
 */
package com.melbelio.patient.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melbelio.patient.R;

public class ActionScreeningSureDialog4 extends PopupWindow {

    private View mMenuView;
    private TextView mTvName, mTvTime, mTvPhone, mTvHospital, mTvZhen, mTvCancle, mTvSure;

    private ActionScreeningSureDialog4.OnKnowClick onKnowClick;

    /**
     * All five values are plain strings passed by position, so a call that swaps time and
     * hospitalName, for example, compiles but shows each in the other's view.
     */
    public ActionScreeningSureDialog4(Context ctx, String name, String time, String hospitalName, String phone, String screenging) {

        super(ctx);
        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.action_screeningsure_layout4, null);
        View mOutside = mMenuView.findViewById(R.id.outside);
        mOutside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mTvCancle = (TextView) mMenuView.findViewById(R.id.tv_cancel);
        mTvSure = (TextView) mMenuView.findViewById(R.id.tv_sure);
        mTvName = (TextView) mMenuView.findViewById(R.id.tv_name);
        mTvTime = (TextView) mMenuView.findViewById(R.id.tv_time);
        mTvHospital = (TextView) mMenuView.findViewById(R.id.tv_hospital);
        mTvPhone = (TextView) mMenuView.findViewById(R.id.tv_phone);
        // The sixth argument, screenging, goes into this view.
        mTvZhen = (TextView) mMenuView.findViewById(R.id.tv_zhenduan);
        mTvName.setText(name);
        mTvTime.setText(time);
        mTvHospital.setText(hospitalName);
        mTvPhone.setText(phone);
        mTvZhen.setText(screenging);
        mTvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The empty listener makes the root clickable, so taps on it outside the child views are
        // consumed and do nothing.
        mMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Runs after dismiss, so the callback fires while the popup is already closing.
                onKnowClick.know();
            }
        });
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // Lets the popup hold input focus while open.
        this.setFocusable(true);

        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xc0999999);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);


    }

    /**
     * Stores the callback used by the sure handler, which calls it without checking for null.
     */
    public void setOnKnowClick( ActionScreeningSureDialog4.OnKnowClick onKnowClick) {
        this.onKnowClick = onKnowClick;
    }

    /**
     * Its own nested interface, not shared with the other confirmation popups.
     */
    public interface OnKnowClick {
        void know();
    }
}
