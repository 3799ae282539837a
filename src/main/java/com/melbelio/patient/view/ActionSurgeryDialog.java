/*
 * Builds a full-width bottom popup from a layout whose confirm view closes the popup and then
 * calls the registered SelectListener, if any. The listener is read only at click time, so it can
 * be set before or after construction.
 */
package com.melbelio.patient.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.melbelio.patient.R;

/**
 * Bottom popup telling that an application was sent; its confirm button calls the listener.
 */
public class ActionSurgeryDialog extends PopupWindow {

    public interface SelectListener {
        void select();
    }

    private SelectListener selectListener;

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public ActionSurgeryDialog(Activity activity) {
        super(activity);
        View menuView = LayoutInflater.from(activity).inflate(R.layout.action_surgery_layout, null);
        menuView.findViewById(R.id.tv_queren).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling the listener, so whatever the listener shows next opens
                // with this popup already gone.
                dismiss();
                if (selectListener != null) {
                    selectListener.select();
                }
            }
        });
        setContentView(menuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes key events such as back while it is open.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xc0999999));
    }
}
