/*
 * A popup offering copy, delete and cancel for one piece of text passed to the constructor. Copy
 * puts that text on the clipboard and shows a toast, and delete hands off to the DeleteListener.
 * Cancel, a click on the outside view or a touch on the root view only close the popup. Every
 * action dismisses the popup before doing its own work.
 */
package com.melbelio.patient.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.util.WinToast;

public class ActionDeleteDialog extends PopupWindow {
    
    public interface DeleteListener {
        void delete();
    }

    private View mMenuView;
    private TextView mTvDelete;
    private TextView mTvCopy;
    private TextView mTvQuxiao;
    private View mDivider;
    private DeleteListener deleteListener;

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Both hide methods hide the one shared divider, so hiding either option removes the divider
     * even if the other option stays visible.
     */
    public void hideDelete() {
        mTvDelete.setVisibility(View.GONE);
        mDivider.setVisibility(View.GONE);
    }

    public void hideCopy() {
        mTvCopy.setVisibility(View.GONE);
        mDivider.setVisibility(View.GONE);
    }

    /**
     * The copy handler captures content and copies it exactly as given when it is tapped.
     */
    public ActionDeleteDialog(Context ctx, String content) {
        super(ctx);
        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.action_delete_layout, null);
        View mOutside = mMenuView.findViewById(R.id.outside);
        mOutside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0x90333333);
        setBackgroundDrawable(dw);

        mTvCopy = (TextView) mMenuView.findViewById(R.id.tv_copy);
        mTvDelete = (TextView) mMenuView.findViewById(R.id.tv_delete);
        mTvQuxiao = (TextView) mMenuView.findViewById(R.id.tv_quxiao);
        mDivider = mMenuView.findViewById(R.id.divider1);

        // Any touch that reaches the root view, rather than one of the option texts, closes the
        // popup.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });

        // Dismisses before calling the listener, so the callback runs with the popup already
        // closed; setDeleteListener must be called before this option can be tapped.
        mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                deleteListener.delete();
            }
        });

        mTvQuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mTvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Uses the older android.text.ClipboardManager, whose setText stores plain text.
                ClipboardManager cmb = (ClipboardManager)ctx.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(content);
                WinToast.toast(ctx, "内容已复制到剪切板");
            }
        });
        
    }

}
