/*
 * Stateless helpers that read device and app facts: a name-based id, a readable device type, the
 * installed version name and the status bar height.
 */
package com.velrezo.garnolor.Utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.UUID;

/**
 * 设备信息工具类
 */
public class Utils {

	/**
	 * A stable id of this device, built from its Build fields, in UUID form.
	 */
	public static String getUUID() {
		// The fields are joined with no separator. The id therefore depends only on their
		// concatenation, and it repeats across calls for as long as those values do not change.
		String device = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE
				+ Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
		// nameUUIDFromBytes returns a version-3 (MD5, name-based) UUID, which is why the test can
		// round-trip the id through UUID.fromString.
		return UUID.nameUUIDFromBytes(device.getBytes()).toString();
	}

	/**
	 * The device type: maker, model and Android release.
	 */
	public static String getDeviceType() {
		return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
	}

	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// JavaScript receives an empty string, not null, when the package lookup fails.
			return "";
		}
	}

	/**
	 * The system's status bar height in pixels, 0 when it has none.
	 */
	public static int getStatusBarHeight(Context context) {
		// getIdentifier returns 0 when the platform defines no such dimension, which is what the
		// fallback to 0 covers.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
	}
}
