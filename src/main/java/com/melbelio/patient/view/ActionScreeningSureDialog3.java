/*
 * Shows a confirmation popup for a name, a service name and a phone, inflated from
 * action_screeningsure_layout3. A click on the outside view or on cancel only closes it. Sure
 * closes it and then calls OnKnowClick.know. The three strings are set once in the constructor,
 * and the callback must be registered with setOnKnowClick before the sure button can be tapped.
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

public class ActionScreeningSureDialog3 extends PopupWindow {

    private View mMenuView;
    private TextView mTvName, mTvService, mTvPhone, mTvCancle, mTvSure;

    private ActionScreeningSureDialog3.OnKnowClick onKnowClick;

    /**
     * The parameter order is name, serviceName, phone, which differs from the order the setText
     * calls below use. Callers must follow the signature, not the setText order.
     */
    public ActionScreeningSureDialog3(Context ctx, String name, String serviceName, String phone) {

        super(ctx);
        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.action_screeningsure_layout3, null);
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
        mTvService = (TextView) mMenuView.findViewById(R.id.tv_service);
        mTvPhone = (TextView) mMenuView.findViewById(R.id.tv_phone);
        mTvName.setText(name);
        mTvPhone.setText(phone);
        // Example: passing ("A", "B", "C") shows A in tv_name, B in tv_service and C in tv_phone.
        mTvService.setText(serviceName);
        mTvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // An empty click listener makes the root clickable, so a tap on it that misses the child
        // views is swallowed with no action.
        mMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Called after dismiss, so the callback runs once the popup has begun closing.
                onKnowClick.know();
            }
        });
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // Makes the popup focusable so it receives input focus while open.
        this.setFocusable(true);

        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xc0999999);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }
    /**
     * Sets the callback that the sure handler calls. Until this is called, that field is null.
     */
    public void setOnKnowClick( ActionScreeningSureDialog3.OnKnowClick onKnowClick) {
        this.onKnowClick = onKnowClick;
    }

    /**
     * Has its own interface type, separate from the other confirmation popups.
     */
    public interface OnKnowClick {
        void know();
    }

}
