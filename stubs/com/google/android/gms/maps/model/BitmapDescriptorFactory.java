// Stand-in for the Google Maps SDK, not the real one: makes marker icons that keep their hue.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	/**
	 * The factory works without any setup here, while the SDK's factory throws until the maps
	 * library is initialized.
	 */
	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor(hue);
	}
}
