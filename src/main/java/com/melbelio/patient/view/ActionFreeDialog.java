/*
 * A confirm/cancel popup. Confirm calls the SelectListener and then dismisses, while cancel or a
 * click on the outside view only dismisses. Unlike the other popups here, it has no touch handler
 * on the root view.
 */
package com.melbelio.patient.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melbelio.patient.R;

public class ActionFreeDialog extends PopupWindow {
    
    public interface SelectListener {
        void select();
    }

    private View mMenuView;
    private SelectListener selectListener;
    private TextView tvQuXiao;
    private TextView tvQueRen;

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public ActionFreeDialog(Context ctx) {
        super(ctx);
        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.action_free_layout, null);
        View mOutside = mMenuView.findViewById(R.id.outside);
        mOutside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tvQueRen = (TextView) mMenuView.findViewById(R.id.tv_queren);
        tvQuXiao = (TextView) mMenuView.findViewById(R.id.tv_quxiao);
        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);

        // Translucent grey backdrop behind the popup content.
        ColorDrawable dw = new ColorDrawable(0xc0999999);
        setBackgroundDrawable(dw);

        tvQuXiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The listener runs before dismiss, so it is called while the popup is still showing;
        // setSelectListener must be called before confirm can be tapped.
        tvQueRen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectListener.select();
                dismiss();
            }
        });
    }

}
