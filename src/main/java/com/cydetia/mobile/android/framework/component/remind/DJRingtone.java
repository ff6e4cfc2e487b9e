package com.cydetia.mobile.android.framework.component.remind;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.cydetia.mobile.android.base.cache.BaseApplication;

/**
 * 提示音
 */
public class DJRingtone {

	private static final DJRingtone instance = new DJRingtone();

	public static DJRingtone ringtone() {
		return instance;
	}

	public void remind(String uri) {
		Ringtone ringtone = RingtoneManager.getRingtone(BaseApplication.getInstance(), Uri.parse(uri));
		if (ringtone != null) {
			ringtone.play();
		}
	}
}
