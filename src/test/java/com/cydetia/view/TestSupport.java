/*
 * Gives the Robolectric tests shared setup and timing helpers. restartServer replaces any running
 * stub HTTP server with a freshly seeded one and empties FileProvider's static cache. loggedIn
 * builds on it by recording privacy consent and activating the seed account through the app's own
 * OAuth provider. drain and waitFor keep a test in step with AsyncTask's serial executor and the
 * main looper, so background work finishes inside the test that started it. Tests call loggedIn or
 * restartServer in setup, waitFor after actions, and drain in teardown.
 */
package com.cydetia.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;

import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.model.oauth.AccessToken;
import com.cydetia.mobile.android.framework.provider.oauth.OauthProvider;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Shared by the tests: the stub server (started once) and waiting for background work.
 */
public class TestSupport {

	/**
	 * A fresh server on the app's configured port, seeded from stubs/server/seed.json. The running
	 * one is kept in the system properties, as each Robolectric sandbox loads its own classes.
	 */
	public static StubServer restartServer() throws Exception {
		// The previous HttpServer is read from JVM-wide system properties rather than a static
		// field, because static fields belong to one sandbox's classloader. Stopping it with a
		// delay of 0 frees the port at once.
		HttpServer old = (HttpServer) System.getProperties().get("stub.http");
		if (old != null) {
			old.stop(0);
		}
		StubServer server = null;
		// Tries up to 101 times, 100 ms apart, for about ten seconds in all, before the
		// BindException is rethrown when tries reaches 100.
		for (int tries = 0; server == null; tries++) {
			try {
				server = new StubServer(StubServer.DEFAULT_PORT, new File("stubs/server/seed.json")).start();
			} catch (java.net.BindException e) {
				// the port is still held (another run on this machine): try again shortly
				if (tries == 100) {
					throw e;
				}
				Thread.sleep(100);
			}
		}
		// Stored only after a successful start, so the next call can stop it even from another
		// sandbox.
		System.getProperties().put("stub.http", server.http);
		// a new process: FileProvider keeps its roots from the first use, and each test has other folders
		Field cache = FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
		return server;
	}

	/** A fresh server, the privacy prompt answered and zhangsan logged in. */
	public static StubServer loggedIn() throws Exception {
		StubServer server = restartServer();
		// Consent is stored before login so screens opened afterwards do not show the privacy
		// prompt.
		CacheAppData.keepBoolean(RuntimeEnvironment.getApplication(), "agree_privacy", true);
		login(RuntimeEnvironment.getApplication());
		return server;
	}

	/** Logs the seed user zhangsan in as LoginActivity does. */
	public static AccessToken login(Context context) throws Exception {
		AccessToken token = new OauthProvider(context).activate("zhangsan", "123456",
				Configuration.getAuthHost(context), "default", "", "false", false);
		// The person ids go to DJCacheUtil and the credentials to CacheAppData, so code reading
		// either cache sees a logged-in user; the token is returned for tests that need its ids.
		DJCacheUtil.keepPerson(token.getPersonID(), token.getPersonName(), token.getCommunityID());
		CacheAppData.keep(context, "Username", "zhangsan");
		CacheAppData.keep(context, "Password", "123456");
		CacheAppData.keep(context, "Tenantid", "default");
		return token;
	}

	/** Draws the activity's window into target/screens/<name>.png (needs @GraphicsMode(NATIVE)). */
	public static void screenshot(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// A decor view in a test has not been laid out by a real window, so it is measured and
		// laid out at an exact 480x800 first; otherwise it would draw at zero size.
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		new File("target/screens").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Lets the background tasks a test started finish here, not in a later test. */
	public static void drain() throws Exception {
		// Three rounds, because a finished task can post to the main looper, which may start
		// another AsyncTask. Each round queues a no-op marker behind all serial tasks, waits up to
		// 10 s for it, then idles the looper to run what they posted.
		for (int i = 0; i < 3; i++) {
			FutureTask<Void> marker = new FutureTask<>(() -> null);
			AsyncTask.SERIAL_EXECUTOR.execute(marker);
			marker.get(10, TimeUnit.SECONDS);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Runs the main looper until the condition holds (background tasks post back to it). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls for up to 10 s, idling the looper before each check and sleeping 20 ms between
		// checks. The final assert checks once more, so a condition that becomes true at the
		// deadline still passes; otherwise the test fails with "timed out".
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}
}
