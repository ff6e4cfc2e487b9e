// Stand-in for the Google Maps SDK, not the real one: builds the camera changes the map records.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

	private CameraUpdateFactory() {
	}

	/**
	 * The factory works without any setup in this stub, while the Maps SDK's CameraUpdateFactory
	 * throws until the maps library is initialized.
	 */
	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new CameraUpdate(latLng, zoom);
	}
}
