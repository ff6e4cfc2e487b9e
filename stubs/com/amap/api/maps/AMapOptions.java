// Stand-in for the AMap (Gaode) maps SDK, not the real one: only the constant the app reads.
package com.amap.api.maps;

/**
 * Holds only this constant, whereas the SDK's class also builds map options.
 */
public class AMapOptions {

	public static final int LOGO_POSITION_BOTTOM_RIGHT = 2;
}
