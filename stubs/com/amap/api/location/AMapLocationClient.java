// Stand-in for the AMap (Gaode) location SDK, not the real one: reports the device's position from
// Android's LocationManager, converted to AMapLocation, to the app's AMapLocationListener.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Positions come straight from Android's providers, so they are not converted to the GCJ-02
 * coordinates the SDK reports in mainland China.
 */
public class AMapLocationClient {

	/** Error code when neither the GPS nor the network provider is enabled. */
	private static final int ERROR_NO_PROVIDER = 1;
	/** Error code when the app lacks the location permission. */
	private static final int ERROR_NO_PERMISSION = 2;

	private final LocationManager locationManager;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private AMapLocationListener listener;
	private AMapLocationClientOption option = new AMapLocationClientOption();
	/** Between startLocation and stopLocation. */
	private boolean started;
	/** Whether updates were requested from the LocationManager. */
	private boolean requested;

	private final LocationListener updates = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			deliver(new AMapLocation(location, 0));
		}
	};

	public AMapLocationClient(Context context) {
		locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	/**
	 * Requests updates from GPS if enabled, else from the network provider, and posts the last
	 * known location, if any, on the main thread. Without a provider or permission it posts an
	 * AMapLocation with a non-zero error code.
	 */
	public void startLocation() {
		if (started) {
			return;
		}
		started = true;
		String provider = bestProvider();
		if (provider == null) {
			post(new AMapLocation(new Location(LocationManager.GPS_PROVIDER), ERROR_NO_PROVIDER));
			return;
		}
		try {
			// Only the interval is taken from the options; the location mode is ignored.
			locationManager.requestLocationUpdates(provider, Math.max(0, option.getInterval()), 0f, updates, Looper.getMainLooper());
			requested = true;
			Location last = locationManager.getLastKnownLocation(provider);
			if (last != null) {
				post(new AMapLocation(last, 0));
			}
		} catch (SecurityException e) {
			post(new AMapLocation(new Location(provider), ERROR_NO_PERMISSION));
		}
	}

	public void stopLocation() {
		if (requested) {
			locationManager.removeUpdates(updates);
			requested = false;
		}
		started = false;
	}

	public void onDestroy() {
		stopLocation();
		listener = null;
	}

	/** Getter for tests: whether startLocation was called and not stopped since. */
	public boolean isStarted() {
		return started;
	}

	private String bestProvider() {
		if (locationManager == null) {
			return null;
		}
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			return LocationManager.GPS_PROVIDER;
		}
		if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			return LocationManager.NETWORK_PROVIDER;
		}
		return null;
	}

	private void post(final AMapLocation location) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (started) {
					deliver(location);
				}
			}
		});
	}

	private void deliver(AMapLocation location) {
		if (listener != null) {
			listener.onLocationChanged(location);
		}
	}
}
