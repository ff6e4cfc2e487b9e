/*
 * Checks TimeUtil's time formatting and parsing and its request throttling, which is based on a
 * stored last-request time. The relative-time input is in epoch seconds, and the timezone test
 * changes the JVM default zone and restores it in finally.
 */
package com.cydetia.view.other.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilTest {

	@Test
	public void relativeTimeText() {
		// converTime takes epoch seconds, not milliseconds.
		long now = System.currentTimeMillis() / 1000;
		assertEquals("刚刚", TimeUtil.converTime(now - 30));
		assertEquals("5分钟前", TimeUtil.converTime(now - 300));
		assertEquals("2小时前", TimeUtil.converTime(now - 7300));
		// The extra 10 seconds keep the value within the "3 days" range even if the clock ticks
		// between the two calls.
		assertEquals("3天前", TimeUtil.converTime(now - 3 * 86400 - 10));
	}

	@Test
	public void conversions() {
		// 135 seconds gives 2 minutes and 15 seconds, shown as "02:15".
		assertEquals("02:15", TimeUtil.convertTime(135));
		assertEquals("2024-01-02 03:04:05.0", TimeUtil.String2TimeStamp("2024-01-02 03:04:05"));
		assertNull(TimeUtil.String2TimeStamp("not a time"));
		long millis = TimeUtil.getTime("2024-01-02 03:04:05");
		assertEquals("2024-01-02 03:04:05", TimeUtil.getTime(millis));
		// Unparseable text gives 0 rather than an exception.
		assertEquals(Long.valueOf(0), TimeUtil.getTime("bad"));
	}

	@Test
	public void standardTimeAndTimeZoneText() {
		TimeZone zone = TimeZone.getDefault();
		try {
			TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
			// An offset of 5 h 30 min is given as the decimal "5.5", while a whole-hour offset has
			// no fraction, "8".
			assertEquals("5.5", TimeUtil.getCurrentTimeZone());
			// Epoch 0 in GMT+05:30 is 05:30 on January 1, formatted as month, day and time only.
			assertEquals("01月01日 05:30", TimeUtil.getStandardTime(0));
			TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
			assertEquals("8", TimeUtil.getCurrentTimeZone());
		} finally {
			// Restores the default zone so later tests are not affected.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void lastRequestTimeControlsTheNextRequest() {
		Application app = RuntimeEnvironment.getApplication();
		// With no stored time for the key, a request is allowed.
		assertTrue(TimeUtil.useNetRequest("lastReq_notice", 60000));
		TimeUtil.saveLastReqTime(app, "lastReq_notice");
		// Right after saving, a request within 60000 ms is refused.
		assertFalse(TimeUtil.useNetRequest("lastReq_notice", 60000));
		// A negative interval always allows the request.
		assertTrue(TimeUtil.useNetRequest("lastReq_notice", -1));
	}
}
