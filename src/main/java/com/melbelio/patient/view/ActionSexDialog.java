/*
 * Shows a bottom popup with male, female and cancel choices. A gender choice passes its on-screen
 * label and a code ("1" for male, "2" for female) to the registered listener, then closes the
 * popup. Cancel, or a touch on the background, only closes it.
 */
package com.melbelio.patient.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melbelio.patient.R;

public class ActionSexDialog extends PopupWindow {
    private View mMenuView;
    private TextView mTvMale, mTvFemale, mTvCancel;
    private SexSelectListener sexSelectListener;
    private Context context;

    public ActionSexDialog(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.action_sex_layout, null);
        this.setContentView(mMenuView);
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x90333333);
        this.setBackgroundDrawable(dw);

        mTvMale = (TextView) mMenuView.findViewById(R.id.tv_male);
        mTvFemale = (TextView) mMenuView.findViewById(R.id.tv_female);
        mTvCancel = (TextView) mMenuView.findViewById(R.id.tv_cancel);
        // Any touch that reaches the root rather than a child text view closes the popup;
        // returning true consumes the event.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }

        });
        mTvMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label comes from the layout text; the listener must be set before this tap,
                // because it is called without a null check.
                sexSelectListener.sexSelect(mTvMale.getText().toString(), "1");
                dismiss();
            }
        });
        mTvFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sexSelectListener.sexSelect(mTvFemale.getText().toString(), "2");
                dismiss();
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Call this before showing the popup, since both choice handlers call the listener directly.
     */
    public void setSexSelectListener(SexSelectListener sexSelectListener) {
        this.sexSelectListener = sexSelectListener;
    }

    public interface SexSelectListener {
        /**
         * `name` is the label that was shown, and `sex` is "1" for male or "2" for female.
         */
        void sexSelect(String name, String sex);
    }
}
