// Stand-in for the AMap (Gaode) maps SDK, not the real one: a camera change the map records.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {

	/** Null keeps the current target. */
	private final LatLng target;
	/** Null keeps the current zoom. */
	private final Float zoom;

	CameraUpdate(LatLng target, Float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	CameraPosition apply(CameraPosition current) {
		return new CameraPosition(target != null ? target : current.target, zoom != null ? zoom : current.zoom);
	}
}
