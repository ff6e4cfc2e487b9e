// Stand-in for the AMap (Gaode) maps SDK, not the real one: a marker the map records; showing its
// info window asks the app's InfoWindowAdapter for the view and keeps it.
package com.amap.api.maps.model;

import android.view.View;

import com.amap.api.maps.AMap;

public final class Marker {

	private final AMap map;
	private final LatLng position;
	private final String title;
	private final String snippet;
	private final BitmapDescriptor icon;
	private final boolean draggable;
	private boolean infoWindowShown;
	private View infoWindowView;

	/** Made by AMap.addMarker from the options the app set. */
	public Marker(AMap map, MarkerOptions options) {
		this.map = map;
		this.position = options.position;
		this.title = options.title;
		this.snippet = options.snippet;
		this.icon = options.icon;
		this.draggable = options.draggable;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	/** Asks the adapter for getInfoWindow(this), or getInfoContents(this) when that gives null. */
	public void showInfoWindow() {
		infoWindowShown = true;
		AMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
		// With no adapter no view is kept, though the SDK shows a default title-and-snippet
		// window; a contents view is kept without the default frame.
		if (adapter != null) {
			View view = adapter.getInfoWindow(this);
			if (view == null) {
				view = adapter.getInfoContents(this);
			}
			infoWindowView = view;
		}
	}

	// Getters for tests.

	public LatLng getPosition() {
		return position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public boolean isDraggable() {
		return draggable;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	/** The view the adapter returned on the last showInfoWindow, or null. */
	public View getInfoWindowView() {
		return infoWindowView;
	}
}
