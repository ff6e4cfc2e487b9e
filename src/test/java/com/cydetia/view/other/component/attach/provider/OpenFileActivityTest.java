/*
 * Checks OpenFileActivity on an attachment already downloaded. It looks for the file in the
 * attachment's download folder, builds a FileProvider content URI with a MIME type taken from the
 * name, and starts a viewer; it toasts when no viewer resolves or the file is absent. A fake PDF
 * viewer registered with the package manager makes PDFs the only type that resolves.
 */
package com.cydetia.view.other.component.attach.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.cydetia.mobile.android.tools.file.FileUtil;
import com.drarenor.dh.M2ET.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class OpenFileActivityTest {

	/**
	 * Launches for attachment att1 with the given name and taps open; fileSize 3306 shows as
	 * 3.2KB, since 3306 / 1024 ≈ 3.23.
	 */
	private OpenFileActivity open(String fileName) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenFileActivity.class).putExtra("fileId", "att1")
				.putExtra("filePath", "").putExtra("fileName", fileName).putExtra("fileSize", 3306);
		OpenFileActivity activity = Robolectric.buildActivity(OpenFileActivity.class, intent).setup().get();
		activity.findViewById(R.id.file_open).performClick();
		return activity;
	}

	@Test
	public void downloadedFileOpensInTheViewerForItsType() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		File folder = new File(FileUtil.donloadfile(app, "att1", ""));
		folder.mkdirs();
		// A real PDF from the stub server's files sits in the same folder as a plain text file.
		Files.copy(new File("stubs/server/files/manual.pdf").toPath(), new File(folder, "manual.pdf").toPath());
		Files.write(new File(folder, "notes.txt").toPath(), "notes".getBytes());
		ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.PdfActivity");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
		IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
		pdf.addCategory(Intent.CATEGORY_DEFAULT);
		pdf.addDataType("application/pdf");
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, pdf);
		// With activity checking on, an intent that nothing resolves fails as it would on a
		// device, which is how the text file's open fails.
		shadowOf(app).checkActivities(true);

		OpenFileActivity activity = open("manual.pdf");
		assertEquals("3.2KB", ((TextView) activity.findViewById(R.id.file_size)).getText().toString());
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/pdf", view.getType());
		// The URI is under the provider authority with a download path, and the read grant lets
		// the viewer open it.
		assertEquals("content://com.drarenor.dh.M2ET.FileProvider/download/att1/manual.pdf", view.getData().toString());
		assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

		// no app for text files: the open failed
		open("notes.txt");
		// Failures are checked on the application's shadow: nothing is started, and a custom toast
		// shows the text in toast_text.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(ShadowToast.showedCustomToast(app.getString(R.string.file_open_fail), R.id.toast_text));

		// a file not downloaded
		open("missing.pdf");
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(ShadowToast.showedCustomToast("File is not exist", R.id.toast_text));
	}
}
