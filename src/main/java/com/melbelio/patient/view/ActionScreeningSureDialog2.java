/*
 * Shows a short confirmation popup with only a name and phone, inflated from
 * action_screeningsure_layout2. Cancel, or a click on the outside view, just closes it. Sure
 * closes it and then calls OnKnowClick.know. The fields are set once in the constructor, and the
 * callback has to be attached through setOnKnowClick before sure can be tapped.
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

public class ActionScreeningSureDialog2 extends PopupWindow {

    private View mMenuView;
    private TextView mTvName, mTvPhone, mTvCancle, mTvSure;

    private OnKnowClick onKnowClick;

    /**
     * Takes the name first and the phone second, and each is put into its matching TextView.
     */
    public ActionScreeningSureDialog2(Context ctx, String name, String phone) {

        super(ctx);
        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.action_screeningsure_layout2, null);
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
        mTvPhone = (TextView) mMenuView.findViewById(R.id.tv_phone);
        mTvName.setText(name);
        mTvPhone.setText(phone);
        mTvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // This empty listener makes the root clickable, so taps on it that miss every child are
        // absorbed without effect.
        mMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismiss runs before know, so any follow-up started by the callback happens after
                // the popup starts closing.
                dismiss();
                onKnowClick.know();
            }
        });
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // Gives the popup input focus while it is showing.
        this.setFocusable(true);

        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xc0999999);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);


    }

    /**
     * Stores the callback read by the sure handler. If it is never called, that field stays null
     * when sure is tapped.
     */
    public void setOnKnowClick(OnKnowClick onKnowClick) {
        this.onKnowClick = onKnowClick;
    }

    /**
     * Declared separately from the other confirmation popups' OnKnowClick interfaces, so a
     * callback written for one does not fit another.
     */
    public interface OnKnowClick {
        void know();
    }
}
