/*
 * Covers OfflineActivity in its two roles. As an offline web app, it is entered through
 * NormalUtils.doEnterActivity with a preset menu: it downloads the menu's zip, unpacks it under
 * offline/off1, writes version.txt and starts WebActivity on the local page. As a plain
 * attachment, it takes the URL, id, name, size and request headers from the extras, then shows the
 * size and a progress bar while downloading. The stub server's files map decides what each
 * download receives, so removing or replacing an entry gives absence, failure or a broken archive.
 */
package com.cydetia.view.other.component.attach.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydetia.mobile.android.tools.file.FilePathUtil;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.view.TestSupport;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.im.util.NormalUtils;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.other.context.GlobalApplication;
import com.drarenor.dh.M2ET.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OfflineActivityTest {

	private GlobalApplication app;
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		app = (GlobalApplication) RuntimeEnvironment.getApplication();
		server = TestSupport.restartServer();
		TestSupport.login(app);
	}

	@After
	public void tearDown() throws Exception {
		TestSupport.drain();
	}

	/** The seed's offline app (the third of m2's sub-menus) with the given content and version. */
	private PresetMenu menu(String content, String version) {
		// deepCopy keeps the server's seed untouched, so each call starts from the same menu.
		JsonObject menu = server.portals.getAsJsonObject("c1").getAsJsonArray("presetMenus").get(1).getAsJsonObject()
				.getAsJsonArray("subMenus").get(2).getAsJsonObject().deepCopy();
		menu.addProperty("content", content);
		menu.addProperty("offlineFileVersion", version);
		return new Gson().fromJson(menu, PresetMenu.class);
	}

	/** Opens the menu as the apps list does: NormalUtils sends it to OfflineActivity first. */
	private OfflineActivity enter(PresetMenu menu) {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		NormalUtils.doEnterActivity(from, menu);
		// The menu must route to OfflineActivity, not straight to a web page; the intent is then
		// launched for real.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(OfflineActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(OfflineActivity.class, intent).setup().get();
	}

	/**
	 * Consumes the next started activity, checks that it is WebActivity, and returns the local URL
	 * it was given.
	 */
	private static String opened(Activity activity) {
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		return web.getStringExtra("web_url");
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void offlineAppDownloadsOnceThenOpensAtOnceUntilANewVersion() throws Exception {
		File dir = new File(FilePathUtil.getAppFileFolder(), "offline/off1");
		OfflineActivity first = enter(menu("index.html", "1.0"));
		// The download runs in the background; peeking detects the started page without consuming
		// it, so opened can still take it.
		TestSupport.waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
		assertEquals("file://" + dir + "/demo/index.html", opened(first));
		assertTrue(read(new File(dir, "demo/index.html")).contains("离线应用"));
		assertEquals("1.0", read(new File(dir, "version.txt")).trim());
		// After unpacking, the archive file is deleted and the activity closes itself.
		assertTrue(first.isFinishing() && !new File(dir, "offline.zip").exists());

		// the same version opens at once, without the server; the page kept follows the content
		File zip = server.files.remove("off1");
		// Pairs of content and expected page: content naming news.htm opens that file with the
		// query dropped, so news.htm?id=1 opens demo/news.htm, while other content such as
		// list?id=1 or main falls back to demo/index.html.
		String[][] pages = { { "news.htm?id=1", "news.htm" }, { "list?id=1", "index.html" }, { "news.htm", "news.htm" }, { "main", "index.html" } };
		for (String[] page : pages) {
			assertEquals("file://" + dir + "/demo/" + page[1], opened(enter(menu(page[0], "1.0"))));
		}

		// a new version downloads again
		server.files.put("off1", zip);
		// Deleting the page first means its return can only come from the second download.
		new File(dir, "demo/index.html").delete();
		OfflineActivity update = enter(menu("index.html", "2.0"));
		TestSupport.waitFor(() -> shadowOf(update).peekNextStartedActivity() != null);
		assertEquals("file://" + dir + "/demo/index.html", opened(update));
		assertTrue(new File(dir, "demo/index.html").exists());
	}

	@Test
	public void failedDownloadOffersReloadAndCancelCloses() throws Exception {
		File zip = server.files.remove("off1");
		OfflineActivity cancelled = enter(menu("index.html", "1.0"));
		TestSupport.waitFor(() -> cancelled.findViewById(R.id.file_reload).getVisibility() == View.VISIBLE);
		// The server's 404 surfaces as a toast, alongside the reload button.
		assertEquals("请求失败（404）", ShadowToast.getTextOfLatestToast());
		Button cancel = cancelled.findViewById(R.id.file_finish);
		// After a failure the finish button reads cancel and closes the activity.
		assertEquals(app.getString(R.string.btn_cancel), cancel.getText().toString());
		cancel.performClick();
		assertTrue(cancelled.isFinishing());

		OfflineActivity retried = enter(menu("index.html", "1.0"));
		View reload = retried.findViewById(R.id.file_reload);
		TestSupport.waitFor(() -> reload.getVisibility() == View.VISIBLE);
		server.files.put("off1", zip);
		reload.performClick();
		// Reload hides itself at once, before the new download completes.
		assertEquals(View.GONE, reload.getVisibility());
		TestSupport.waitFor(() -> shadowOf(retried).peekNextStartedActivity() != null);
		assertTrue(opened(retried).endsWith("/offline/off1/demo/index.html"));
	}

	@Test
	public void brokenArchiveIsNotKeptAsTheVersion() throws Exception {
		File broken = File.createTempFile("off1", ".zip");
		Files.write(broken.toPath(), "not a zip".getBytes(StandardCharsets.UTF_8));
		// Content that is not a zip fails to unpack; version.txt is then never written, and the
		// activity stays open with reload shown.
		server.files.put("off1", broken);
		OfflineActivity offline = enter(menu("index.html", "1.0"));
		TestSupport.waitFor(() -> offline.findViewById(R.id.file_reload).getVisibility() == View.VISIBLE);
		assertFalse(new File(FilePathUtil.getAppFileFolder(), "offline/off1/version.txt").exists());
		assertFalse(offline.isFinishing());
	}

	/**
	 * Starts OfflineActivity directly as an attachment download; key and value are parallel lists
	 * holding one header name and its value, which the request must carry.
	 */
	private OfflineActivity attachment(String url, int fileSize, String header) {
		Intent intent = new Intent(app, OfflineActivity.class).putExtra("fileUrl", url).putExtra("fileId", "att1")
				.putExtra("filePath", "").putExtra("fileName", "manual.pdf").putExtra("fileSize", fileSize)
				.putStringArrayListExtra("key", new ArrayList<>(Arrays.asList("X-Tenant")))
				.putStringArrayListExtra("value", new ArrayList<>(Arrays.asList(header)));
		return Robolectric.buildActivity(OfflineActivity.class, intent).setup().get();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void attachmentShowsItsSizeAndDownloadsWithProgress() throws Exception {
		// the attachment, held back until the screen is up; it records the header it was asked with
		String[] tenant = new String[1];
		CountDownLatch shown = new CountDownLatch(1);
		// A GET records the header and waits up to ten seconds for shown, so the screen is fully
		// set up before any bytes arrive; other methods are answered at once, and an interruption
		// is rethrown as IOException.
		server.route("/test/attach", req -> {
			if ("GET".equals(req.method)) {
				tenant[0] = req.exchange.getRequestHeaders().getFirst("X-Tenant");
				try {
					shown.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					throw new IOException(e);
				}
			}
			return server.files.get("att1");
		});
		OfflineActivity offline = attachment("http://127.0.0.1:8787/test/attach", 0, "default");
		Button finish = offline.findViewById(R.id.file_finish);
		ProgressBar bar = offline.findViewById(R.id.progressBar);
		shown.countDown();
		// the download finishes in the background; its progress and result wait on the main thread
		FutureTask<Void> done = new FutureTask<>(() -> null);
		// SERIAL_EXECUTOR runs its tasks one after another, so once this empty task completes, the
		// download queued before it has finished.
		AsyncTask.SERIAL_EXECUTOR.execute(done);
		done.get(10, TimeUnit.SECONDS);
		int progress = 0;
		// Runs main-looper tasks one at a time and records the highest progress seen before the
		// button reads btn_done; that peak must be 25, and the bar ends at 100.
		while (!finish.getText().toString().equals(app.getString(R.string.btn_done))) {
			progress = Math.max(progress, bar.getProgress());
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertEquals(25, progress);
		assertEquals(100, bar.getProgress());
		TextView size = offline.findViewById(R.id.file_size);
		// With fileSize 0 the size is unknown at start, so the label fills in only after the
		// server answers.
		TestSupport.waitFor(() -> "3.2KB".equals(size.getText().toString()));
		assertEquals("default", tenant[0]);
		// donloadfile gives the folder for the id and path, and the saved file must have the
		// served length.
		File saved = new File(FileUtil.donloadfile(app, "att1", ""), "manual.pdf");
		assertEquals(server.files.get("att1").length(), saved.length());
		TestSupport.screenshot(offline, "attachment_download");

		// a size in the extras shows without asking the server
		OfflineActivity known = attachment("http://127.0.0.1:8787/mobile/file/download?fileID=att1", 3 * 1024 * 1024, "default");
		// 3 * 1024 * 1024 bytes shows as 3.0MB, taken straight from the extras.
		assertEquals("3.0MB", ((TextView) known.findViewById(R.id.file_size)).getText().toString());
		Button knownFinish = known.findViewById(R.id.file_finish);
		TestSupport.waitFor(() -> knownFinish.getText().toString().equals(app.getString(R.string.btn_done)));

		// a failed attachment download is tried again by reload
		File att = server.files.remove("att1");
		OfflineActivity failed = attachment("http://127.0.0.1:8787/mobile/file/download?fileID=att1", 3306, "default");
		View reload = failed.findViewById(R.id.file_reload);
		TestSupport.waitFor(() -> reload.getVisibility() == View.VISIBLE);
		server.files.put("att1", att);
		reload.performClick();
		Button failedFinish = failed.findViewById(R.id.file_finish);
		TestSupport.waitFor(() -> failedFinish.getText().toString().equals(app.getString(R.string.btn_done)));
	}
}
