// Stand-in for the AMap (Gaode) maps SDK, not the real one: makes marker icons that keep their source.
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	/**
	 * The only one of the SDK's factories here.
	 */
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
