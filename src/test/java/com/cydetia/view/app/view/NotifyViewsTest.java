/*
 * Exercises two notification views and the circular progress widget in a bare activity. The error
 * view's retry and back buttons each fire their own listener once per click, and the progress view
 * takes the blue theme colour and limits its progress value. The widget's timer thread ends once
 * the widget leaves the window.
 */
package com.cydetia.view.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cydetia.view.app.widget.CirclePercentView;
import com.cydetia.view.other.util.Constants;
import com.drarenor.dh.M2ET.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class NotifyViewsTest {

	/**
	 * One plain Activity is built and set up per test instance, used only as a Context and host
	 * window.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void errorViewButtonsCallTheirListeners() {
		NotifyErrorView view = new NotifyErrorView(activity);
		final int[] calls = new int[2];
		view.setOnRetryListener(() -> calls[0]++);
		view.setOnBackListener(() -> calls[1]++);
		view.getRetryBT().performClick();
		view.getBackBT().performClick();
		view.getBackBT().performClick();
		assertEquals(1, calls[0]);
		assertEquals(2, calls[1]);
		assertEquals(activity.getString(R.string.error_load), view.getErrorIntroTV().getText().toString());
	}

	@Test
	public void progressViewTakesTheThemeColourAndCapsProgress() {
		NotifyProgressView view = new NotifyProgressView(activity);
		int blue = activity.getResources().getColor(R.color.topbar_blue);
		assertEquals(blue, view.getProgressIntroView().getCurrentTextColor());
		CirclePercentView progress = view.getProgressView();
		// In mode 0 the arguments 4 and 9 read back as 100, the cap. In CIRCLE_PERCENT_DYNAMIC
		// mode, 4 and 1 read back as 25, so the mode changes how the two numbers combine.
		progress.setProgress(4, 9, 0);
		assertEquals(100, progress.getProgress());
		progress.setProgress(4, 1, Constants.CIRCLE_PERCENT_DYNAMIC);
		assertEquals(25, progress.getProgress());
	}

	@Test
	public void progressViewStopsItsTimerWhenItLeavesTheWindow() throws Exception {
		// The timer is found by comparing live threads named "Timer-" before and after
		// construction, so the widget starts it in its constructor. Setting the widget as content
		// and then replacing it detaches it, and join waits up to 2 s for the thread to end.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		CirclePercentView progress = new CirclePercentView(activity);
		Thread timer = null;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().startsWith("Timer-") && !before.contains(thread)) {
				timer = thread;
			}
		}
		activity.setContentView(progress);
		activity.setContentView(new View(activity));
		timer.join(2000);
		assertFalse(timer.isAlive());
	}
}
