// Stand-in for the AMap (Gaode) location SDK, not the real one: an Android location plus the error
// code the app checks (0 is a successful fix).
package com.amap.api.location;

import android.location.Location;

/**
 * Keeps no address or error info, unlike the SDK's class.
 */
public class AMapLocation extends Location {

	private final int errorCode;

	/** Copies the Android location; errorCode 0 means success. */
	public AMapLocation(Location location, int errorCode) {
		super(location);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
