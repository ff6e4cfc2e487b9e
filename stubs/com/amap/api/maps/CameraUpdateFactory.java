// Stand-in for the AMap (Gaode) maps SDK, not the real one: builds the camera changes the map records.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/**
 * Lacks the SDK's other factories, such as newLatLngZoom.
 */
public final class CameraUpdateFactory {

	private CameraUpdateFactory() {
	}

	/** Changes the zoom and keeps the target. */
	public static CameraUpdate zoomTo(float zoom) {
		return new CameraUpdate(null, zoom);
	}

	/** Changes the target and keeps the zoom. */
	public static CameraUpdate changeLatLng(LatLng latLng) {
		return new CameraUpdate(latLng, null);
	}
}
