// Stand-in for the Google Maps SDK, not the real one: an empty view that holds a GoogleMap which
// records what the app asks; it draws no map.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private final GoogleMap map = new GoogleMap();
	private String lifecycleState = "new";
	private Bundle savedState;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Posts callback.onMapReady(map) on the main looper. */
	public void getMapAsync(final OnMapReadyCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onMapReady(map);
			}
		});
	}

	/**
	 * The bundle is ignored here, while the SDK's MapView restores the map's state from it.
	 */
	public void onCreate(Bundle savedInstanceState) {
		lifecycleState = "created";
	}

	public void onResume() {
		lifecycleState = "resumed";
	}

	public void onPause() {
		lifecycleState = "paused";
	}

	/**
	 * The bundle is only kept and nothing is written into it, while the SDK saves the map's state
	 * there.
	 */
	public void onSaveInstanceState(Bundle outState) {
		savedState = outState;
	}

	// Getters for tests.

	public GoogleMap getMap() {
		return map;
	}

	/** "new", "created", "resumed" or "paused": the last lifecycle call. */
	public String getLifecycleState() {
		return lifecycleState;
	}

	/** The bundle last passed to onSaveInstanceState, or null. */
	public Bundle getSavedState() {
		return savedState;
	}
}
