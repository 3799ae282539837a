/*
 * Reads and writes booleans in the app-private "config" preferences file. saveBoolean() uses
 * apply(), so the disk write happens in the background, while a following getBoolean() already
 * sees the new value in memory.
 */
package com.melbelio.patient.util;

import android.content.Context;

/**
 * SharedPreferences 存取
 */
public class SharedPreferencesUtils {

    private static final String NAME = "config";

    public static void saveBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }
}
