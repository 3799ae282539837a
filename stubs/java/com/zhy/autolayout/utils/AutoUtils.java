// Small replacement of the outside library AutoLayout (com.zhy.autolayout): sizing inflated views to the screen.
package com.zhy.autolayout.utils;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zhy.autolayout.config.AutoLayoutConifg;

public class AutoUtils {

    /**
     * Scales the view and its children (sizes, margins, padding, text sizes) by screen width /
     * design width. Call once per inflated view.
     */
    public static void autoSize(View view) {
        // Unlike AutoLayout, which scales vertical sizes such as height and top and bottom margins
        // by screen height over design height, this stub scales every size by this one width-based
        // factor.
        float scale = AutoLayoutConifg.getInstance().getScale(view.getContext());
        if (Math.abs(scale - 1f) > 0.01f) {
            scale(view, scale);
        }
    }

    private static void scale(View view, float s) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) {
                lp.width = px(lp.width, s);
            }
            if (lp.height > 0) {
                lp.height = px(lp.height, s);
            }
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
                m.setMargins(px(m.leftMargin, s), px(m.topMargin, s), px(m.rightMargin, s), px(m.bottomMargin, s));
            }
        }
        view.setPadding(px(view.getPaddingLeft(), s), px(view.getPaddingTop(), s),
                px(view.getPaddingRight(), s), px(view.getPaddingBottom(), s));
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize() * s);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scale(group.getChildAt(i), s);
            }
        }
    }

    private static int px(int value, float s) {
        int result = Math.round(value * s);
        return value != 0 && result == 0 ? (value > 0 ? 1 : -1) : result;
    }
}
