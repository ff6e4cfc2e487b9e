// Stand-in for the Google Maps SDK, not the real one: a fragment with an empty view that holds a
// GoogleMap which records what the app asks; it draws no map.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	public static SupportMapFragment newInstance() {
		return new SupportMapFragment();
	}

	/** An empty view, so the fragment can also stand in a layout's fragment tag. */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(inflater.getContext());
	}

	/** Posts callback.onMapReady(map) on the main looper. */
	public void getMapAsync(final OnMapReadyCallback callback) {
		// The callback is posted at once, even before the fragment has a view, while the SDK waits
		// until its map is ready.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onMapReady(map);
			}
		});
	}

	/** Getter for tests. */
	public GoogleMap getMap() {
		return map;
	}
}
