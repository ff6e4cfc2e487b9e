// Stand-in for the Google Maps SDK, not the real one: a marker the map records.
package com.google.android.gms.maps.model;

public final class Marker {

	private final LatLng position;
	private final String title;
	private final BitmapDescriptor icon;

	/** Made by GoogleMap.addMarker from the options the app set. */
	public Marker(MarkerOptions options) {
		this.position = options.position;
		this.title = options.title;
		this.icon = options.icon;
	}

	// Getters for tests.

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	/** The icon set, or null for the plain default marker. */
	public BitmapDescriptor getIcon() {
		return icon;
	}
}
