// Stand-in for the Google Maps SDK, not the real one: a marker icon, kept as its hue.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	private final float hue;

	BitmapDescriptor(float hue) {
		this.hue = hue;
	}

	/** Getter for tests: the hue (0..360) of the default marker. */
	public float getHue() {
		return hue;
	}
}
