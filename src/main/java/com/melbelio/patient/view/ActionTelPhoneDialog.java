/*
 * Shows a bottom popup with a title, a confirm view and a cancel view taken from one layout:
 * confirm closes it and then notifies SelectListener, cancel only closes it. The setters change
 * the three texts after construction. The listener is read at click time, so it may be set at any
 * point before a click.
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

/**
 * Bottom popup offering the customer-service number: the confirm button closes it and reports
 * through SelectListener (the callers place the call), cancel just closes it.
 */
public class ActionTelPhoneDialog extends PopupWindow {

    public interface SelectListener {
        void select();
    }

    private View mMenuView;
    private TextView mTvTitle;
    private TextView mTvQueRen;
    private TextView mTvQuXiao;
    private SelectListener selectListener;

    public ActionTelPhoneDialog(Context ctx) {
        super(ctx);
        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.action_telphone_layout, null);
        mTvTitle = (TextView) mMenuView.findViewById(R.id.tv_title);
        mTvQueRen = (TextView) mMenuView.findViewById(R.id.tv_queren);
        mTvQuXiao = (TextView) mMenuView.findViewById(R.id.tv_quxiao);
        mTvQueRen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed first, then the listener runs; with no listener set, confirm just
                // closes the popup like cancel.
                dismiss();
                if (selectListener != null) {
                    selectListener.select();
                }
            }
        });
        mTvQuXiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        this.setContentView(mMenuView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup receives touches and the back key while shown.
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x90333333));
    }

    /**
     * The phone number shown.
     */
    public void setTvTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * Replaces only the confirm view's text; its click behaviour stays the same.
     */
    public void setQueRen(String text) {
        mTvQueRen.setText(text);
    }

    public void setQuXiao(String text) {
        mTvQuXiao.setText(text);
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
