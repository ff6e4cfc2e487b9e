// Stand-in for the AMap (Gaode) maps SDK, not the real one: the app implements this to feed the map
// its position.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}

	void activate(OnLocationChangedListener listener);

	void deactivate();
}
