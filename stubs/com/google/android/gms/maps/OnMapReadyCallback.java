// Stand-in for the Google Maps SDK, not the real one: called back on the main thread with the map.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

	void onMapReady(GoogleMap googleMap);
}
