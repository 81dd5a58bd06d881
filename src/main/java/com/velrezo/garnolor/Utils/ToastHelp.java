/*
 * Shows Android toast messages and skips empty text when a context exists; the two-argument form
 * uses the short duration.
 */
package com.velrezo.garnolor.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * toast工具类
 * 
 */

public class ToastHelp {

	/**
	 * 信息弹出框
	 * 
	 * @param context
	 * @param text
	 */
	public static void alert(Context context, CharSequence text) {
		// Empty text returns early only when the context is non-null.
		if (context != null && TextUtils.isEmpty(text)) {
			return;
		}
		alert(context, text, Toast.LENGTH_SHORT);
	}

	/**
	 * 信息弹出框
	 * 
	 * @param context
	 * @param text
	 * @param duration
	 */
	public static void alert(Context context, CharSequence text, int duration) {
		// Exceptions from showing the toast are printed, not thrown.
		try {
			if (context != null && TextUtils.isEmpty(text)) {
				return;
			}
			Toast.makeText(context, text, duration).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
