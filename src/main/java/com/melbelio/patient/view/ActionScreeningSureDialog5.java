/*
 * Shows a confirmation popup for an appointment with name, time, hospital, phone and service type,
 * inflated from action_screeningsure_layout5. Cancel, or a click on the outside view, closes it
 * without a callback. Sure closes it and then calls OnKnowClick.know. All five strings are written
 * once in the constructor, and the callback must be set through setOnKnowClick before sure can be
 * tapped.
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

public class ActionScreeningSureDialog5 extends PopupWindow {

    private View mMenuView;
    private TextView mTvName, mTvTime, mTvPhone, mTvHospital,mTvService, mTvCancle, mTvSure;

    private ActionScreeningSureDialog5.OnKnowClick onKnowClick;

    /**
     * The arguments map by position to name, time, hospital, phone and service type. A call that
     * passes phone before hospitalName compiles but shows each in the wrong view.
     */
    public ActionScreeningSureDialog5(Context ctx, String name, String time, String hospitalName, String phone, String servicetype) {

        super(ctx);
        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.action_screeningsure_layout5, null);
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
        // Receives the last argument, servicetype.
        mTvService = (TextView) mMenuView.findViewById(R.id.tv_servicetype);
        mTvName.setText(name);
        mTvTime.setText(time);
        mTvHospital.setText(hospitalName);
        mTvPhone.setText(phone);
        // Example: passing ("A", "B", "C", "D", "E") puts A in tv_name, B in tv_time, C in
        // tv_hospital, D in tv_phone and E in tv_servicetype.
        mTvService.setText(servicetype);
        mTvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // This empty listener makes the root clickable, so a tap on it that misses the child views
        // is absorbed with no effect.
        mMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Called after dismiss, so the callback runs with the popup already closing.
                onKnowClick.know();
            }
        });
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // Makes the popup focusable so it takes input focus while it is shown.
        this.setFocusable(true);

        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xc0999999);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);


    }

    /**
     * Sets the callback read by the sure handler. Leaving it unset means that handler calls know
     * on null.
     */
    public void setOnKnowClick( ActionScreeningSureDialog5.OnKnowClick onKnowClick) {
        this.onKnowClick = onKnowClick;
    }

    /**
     * A separate nested interface, so a callback built for one of the other confirmation popups
     * does not fit here.
     */
    public interface OnKnowClick {
        void know();
    }
}
