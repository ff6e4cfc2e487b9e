// Stand-in for the AMap (Gaode) location SDK, not the real one: the app's callback for each fix.
package com.amap.api.location;

public interface AMapLocationListener {

	void onLocationChanged(AMapLocation location);
}
