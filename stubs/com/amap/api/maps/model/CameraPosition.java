// Stand-in for the AMap (Gaode) maps SDK, not the real one: where the map's camera is, as recorded.
package com.amap.api.maps.model;

/**
 * Lacks the SDK's tilt and bearing.
 */
public final class CameraPosition {

	public final LatLng target;
	public final float zoom;

	public CameraPosition(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	@Override
	public String toString() {
		return "CameraPosition{target=" + target + ", zoom=" + zoom + "}";
	}
}
