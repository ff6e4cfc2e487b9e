// Stand-in for the AMap (Gaode) location SDK, not the real one: answers whether AMap has map data
// for a point, i.e. whether it lies in mainland China, with plain rectangles.
package com.amap.api.location;

public class CoordinateConverter {

	/** Inside lat 18.0..53.6, lon 73.5..135.1, and outside Taiwan and Hong Kong/Macau. */
	public static boolean isAMapDataAvailable(double latitude, double longitude) {
		// These are rectangle tests only, so points near the borders may be answered otherwise
		// than by the SDK.
		boolean china = in(latitude, longitude, 18.0, 53.6, 73.5, 135.1);
		boolean taiwan = in(latitude, longitude, 21.8, 25.4, 119.9, 122.1);
		boolean hongKongMacau = in(latitude, longitude, 22.1, 22.6, 113.5, 114.5);
		return china && !taiwan && !hongKongMacau;
	}

	private static boolean in(double lat, double lon, double south, double north, double west, double east) {
		return lat >= south && lat <= north && lon >= west && lon <= east;
	}
}
