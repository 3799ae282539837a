// Small replacement of the outside library AutoLayout (com.zhy.autolayout): its screen-size setting.
package com.zhy.autolayout.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Layouts are designed for a screen "design_width" px wide (application meta-data, 720 if absent)
 * at xhdpi, i.e. 360dp for 720; AutoUtils stretches them to the real screen width.
 */
public class AutoLayoutConifg {

    private static final AutoLayoutConifg INSTANCE = new AutoLayoutConifg();
    private boolean useDeviceSize;
    private float scale;

    public static AutoLayoutConifg getInstance() {
        return INSTANCE;
    }

    /** Measure the whole display (with system bars), not just the area left for apps. */
    public void useDeviceSize() {
        useDeviceSize = true;
        scale = 0;
    }

    /** Screen width / design width, worked out once. */
    public float getScale(Context context) {
        if (scale == 0) {
            int designWidth = 720;
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null && info.metaData.getInt("design_width") > 0) {
                    designWidth = info.metaData.getInt("design_width");
                }
            } catch (PackageManager.NameNotFoundException e) {
                // keeps 720
            }
            DisplayMetrics metrics = new DisplayMetrics();
            metrics.setTo(context.getResources().getDisplayMetrics());
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (useDeviceSize && wm != null && Build.VERSION.SDK_INT >= 17) {
                wm.getDefaultDisplay().getRealMetrics(metrics);
            }
            int width = Math.min(metrics.widthPixels, metrics.heightPixels);
            scale = width / (designWidth / 2f * metrics.density);
        }
        return scale;
    }
}
