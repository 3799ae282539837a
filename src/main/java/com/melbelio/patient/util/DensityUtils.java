/*
 * Converts dp to whole pixels for the current screen density.
 */
package com.melbelio.patient.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DensityUtils {

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest value for positive input. For
        // example, 7 dp at density 1.5 gives 10.5 + 0.5 = 11.0, which is 11 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
