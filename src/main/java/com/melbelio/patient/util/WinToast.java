/*
 * Shows short-duration toasts, either from a string resource id resolved through the given context
 * or from text supplied directly.
 */
package com.melbelio.patient.util;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

public class WinToast {

	/**
	 * Toast提示
	 * @param context
	 * @param resId
	 */
	public static void toast(Context context, @StringRes int resId) {
		Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT).show();
	}
	public static void toast(Context context, CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
