/*
 * A verification popup that asks for a code and compares it with the one given to the constructor.
 * Confirm calls the SelectListener and dismisses only on an exact match. Otherwise a toast reports
 * the wrong code and the popup stays open. Cancel, the outside view and touches on the root view
 * just dismiss.
 */
package com.melbelio.patient.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.util.WinToast;

public class ActionFwxmDialog extends PopupWindow {
    
    public interface SelectListener {
        void select();
    }

    private View mMenuView;
    private SelectListener selectListener;
    private TextView tvQuXiao, tvTitle;
    private TextView tvQueRen;
    private ContainsEmojiEditText editCode;

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * code must be non-null; it is the expected value that the typed text must equal.
     */
    public ActionFwxmDialog(Context ctx, String code) {
        super(ctx);
        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.action_fwxm_layout, null);
        View mOutside = mMenuView.findViewById(R.id.outside);
        mOutside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tvTitle = (TextView) mMenuView.findViewById(R.id.tv_title);
        tvQueRen = (TextView) mMenuView.findViewById(R.id.tv_queren);
        tvQuXiao = (TextView) mMenuView.findViewById(R.id.tv_quxiao);
        editCode = (ContainsEmojiEditText) mMenuView.findViewById(R.id.edit_phone);
        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0xc0999999);
        setBackgroundDrawable(dw);

        // Touches that reach the root view dismiss the popup and discard anything typed.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });

        tvQueRen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comparison is exact and case-sensitive with no trimming: an expected "1234"
                // rejects " 1234" and accepts only "1234".
                if (code.equals(editCode.getText().toString())) {
                    // setSelectListener must be called before a correct code is confirmed.
                    selectListener.select();
                    dismiss();
                } else {
                    WinToast.toast(ctx ,"验证码错误");
                }
            }
        });

        tvQuXiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
