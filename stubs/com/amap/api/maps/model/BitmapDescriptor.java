// Stand-in for the AMap (Gaode) maps SDK, not the real one: a marker icon, kept as its resource id.
package com.amap.api.maps.model;

public final class BitmapDescriptor {

	/**
	 * Keeps no bitmap, unlike the SDK's descriptor.
	 */
	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	/** Getter for tests: the drawable resource id the icon was made from. */
	public int getResourceId() {
		return resourceId;
	}
}
