/*
 * Device helpers: dp to pixel conversion, the best last known location across enabled providers,
 * and a check for the Google Play services package.
 */
package com.cydetia.view.other.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

public class PhoneUtil {

	/**
	 * dp转为px（四舍五入）
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds the result: 3dp at density 1.5 is 4.5, plus 0.5 gives
		// 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 设备各定位源中最精确的最后位置；都没有时为(0,0)
	 */
	public static Location getLastKnownLocation(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		for (String provider : locationManager.getProviders(true)) {
			try {
				Location location = locationManager.getLastKnownLocation(provider);
				// A location replaces best when best is null, or when it has an accuracy and best
				// has none or a larger radius; for example, 20 m beats 50 m.
				if (location != null && (best == null || location.hasAccuracy() && (!best.hasAccuracy() || location.getAccuracy() < best.getAccuracy()))) {
					best = location;
				}
			} catch (SecurityException e) {
				// 未授予定位权限
			}
		}
		return best != null ? best : new Location(LocationManager.PASSIVE_PROVIDER);
	}

	/**
	 * 是否安装了Google Play服务
	 */
	public static boolean GoogleApiAvailability(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
