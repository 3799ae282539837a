/*
 * Reads the app's version name from the package manager and the device model from Build.
 */
package com.melbelio.patient.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 系统信息
 */
public class SystemTool {

    /**
     * 应用版本名，取不到时为空串
     */
    public static String getAppVersionName(Context context) {
        try {
            // Flags 0 requests no extra package details. versionName can be null when the manifest
            // sets none, which the next line maps to an empty string.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 手机型号
     */
    public static String getDeviceName() {
        return Build.MODEL;
    }
}
