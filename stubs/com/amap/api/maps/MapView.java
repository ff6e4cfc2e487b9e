// Stand-in for the AMap (Gaode) maps SDK, not the real one: an empty view that holds an AMap which
// records what the app asks; it draws no map.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private final AMap map = new AMap();
	private String lifecycleState = "new";
	private Bundle savedState;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AMap getMap() {
		return map;
	}

	public void onCreate(Bundle savedInstanceState) {
		lifecycleState = "created";
	}

	public void onResume() {
		lifecycleState = "resumed";
	}

	public void onPause() {
		lifecycleState = "paused";
	}

	public void onSaveInstanceState(Bundle outState) {
		// Keeps the bundle and writes nothing into it, whereas the SDK saves the map's state
		// there.
		savedState = outState;
	}

	public void onDestroy() {
		lifecycleState = "destroyed";
	}

	// Getters for tests.

	/** "new", "created", "resumed", "paused" or "destroyed": the last lifecycle call. */
	public String getLifecycleState() {
		return lifecycleState;
	}

	/** The bundle last passed to onSaveInstanceState, or null. */
	public Bundle getSavedState() {
		return savedState;
	}
}
