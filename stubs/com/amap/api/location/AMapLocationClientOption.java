// Stand-in for the AMap (Gaode) location SDK, not the real one: holds the options the app sets.
package com.amap.api.location;

public class AMapLocationClientOption {

	/**
	 * Only Hight_Accuracy here; the SDK also has Battery_Saving and Device_Sensors.
	 */
	public enum AMapLocationMode {
		Hight_Accuracy
	}

	private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
	private long interval = 2000;

	public void setLocationMode(AMapLocationMode mode) {
		locationMode = mode;
	}

	/** Milliseconds between fixes; the client treats a value of 0 or less as "as often as they come". */
	public void setInterval(long interval) {
		this.interval = interval;
	}

	// Getters for tests.

	public AMapLocationMode getLocationMode() {
		return locationMode;
	}

	public long getInterval() {
		return interval;
	}
}
