/*
 * Keeps at most one non-cancelable spinner dialog in a static field. show closes any earlier
 * dialog before opening a new one, and dismisss clears the field and closes the dialog.
 */
package com.melbelio.patient.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载中提示：一个不可取消的小转圈对话框，同一时间只显示一个。
 */
public class LoadingView {

    private static Dialog dialog;

    public static void show(Context context) {
        // A null context or a finishing activity gets no dialog.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        dismisss();
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(new ProgressBar(context));
        if (d.getWindow() != null) {
            d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Neither back nor an outside touch closes it, so each show needs a matching dismisss.
        d.setCancelable(false);
        d.setCanceledOnTouchOutside(false);
        try {
            d.show();
            // Stored only after show succeeded, so a failed show leaves the field null.
            dialog = d;
        } catch (RuntimeException e) {
            // The window is gone (context not an activity, or already destroyed).
        }
    }

    public static void dismisss() {
        Dialog d = dialog;
        // Cleared before dismissing, so even a failing dismiss leaves no stale reference.
        dialog = null;
        if (d != null && d.isShowing()) {
            try {
                d.dismiss();
            } catch (RuntimeException e) {
                // Its activity window was already removed.
            }
        }
    }
}
