// Stand-in for the AMap (Gaode) maps SDK, not the real one: it draws nothing, it records what the
// app asks of the map and calls the app back. Written from the app's calls.
package com.amap.api.maps;

import android.location.Location;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AMap {

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	private final List<Marker> markers = new ArrayList<>();
	private final UiSettings uiSettings = new UiSettings();
	private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0);
	private InfoWindowAdapter infoWindowAdapter;
	private LocationSource locationSource;
	private boolean myLocationEnabled;
	private Location myLocation;

	/** Given to the location source on activate; keeps the "blue dot" while the layer is on. */
	private final LocationSource.OnLocationChangedListener locationListener = new LocationSource.OnLocationChangedListener() {
		@Override
		public void onLocationChanged(Location location) {
			if (myLocationEnabled) {
				// The location is only kept for getMyLocation; nothing is drawn, unlike the SDK's
				// blue dot.
				myLocation = location;
			}
		}
	};

	AMap() {
	}

	public void moveCamera(CameraUpdate update) {
		cameraPosition = update.apply(cameraPosition);
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/** If the location layer is on, the old source is deactivated and the new one activated. */
	public void setLocationSource(LocationSource source) {
		if (myLocationEnabled && locationSource != null) {
			locationSource.deactivate();
		}
		locationSource = source;
		if (myLocationEnabled && source != null) {
			source.activate(locationListener);
		}
	}

	/** Turning the layer on activates the location source, turning it off deactivates it. */
	public void setMyLocationEnabled(boolean enabled) {
		if (enabled == myLocationEnabled) {
			return;
		}
		myLocationEnabled = enabled;
		// Without a source the layer receives no positions here, whereas the SDK can locate the
		// device by itself.
		if (locationSource == null) {
			return;
		}
		if (enabled) {
			locationSource.activate(locationListener);
		} else {
			locationSource.deactivate();
		}
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		return marker;
	}

	// Getters for tests.

	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(markers);
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public InfoWindowAdapter getInfoWindowAdapter() {
		return infoWindowAdapter;
	}

	public LocationSource getLocationSource() {
		return locationSource;
	}

	/** The last location the source reported while the layer was on, or null. */
	public Location getMyLocation() {
		return myLocation;
	}
}
