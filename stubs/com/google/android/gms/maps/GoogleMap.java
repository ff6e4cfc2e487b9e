// Stand-in for the Google Maps SDK, not the real one: it draws nothing, it records the markers and
// camera the app sets.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Calls are not checked for thread here, unlike the SDK's GoogleMap, which throws
 * IllegalStateException off the main thread.
 */
public class GoogleMap {

	private final List<Marker> markers = new ArrayList<>();
	private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0);

	GoogleMap() {
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public void moveCamera(CameraUpdate update) {
		cameraPosition = update.position();
	}

	// Getters for tests.

	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(markers);
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}
}
