/*
 * Exercises SystemCleanScreen under Robolectric, with start building the activity and giving it
 * window focus. The tests read the info text and its font, flip option rows, and restart the
 * screen to see that the options persist in their own preferences. They also press Clean with
 * nothing selected, and run a real clean by joining the worker thread and idling the main looper
 * so every posted view update and the finish step run. installPackage is shared with
 * ExceptionAppActivityTest.
 */
package com.renredor.smartcleaner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SystemCleanScreenTest {

	private final Context app = RuntimeEnvironment.getApplication();

	private static SystemCleanScreen start() {
		ActivityController<SystemCleanScreen> controller = Robolectric.buildActivity(SystemCleanScreen.class).setup();
		controller.windowFocusChanged(true);
		return controller.get();
	}

	private static int shownResId(View view) {
		// getCreatedFromResId gives the drawable resource the background came from, which is how
		// the tests read a checkbox's state.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void showsSystemInfoInScaledFont() {
		// 1000 blocks with 512 free: 512 × 4096 bytes is 2,097,152 bytes, the 2 MB expected below.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 512, 512);
		SystemCleanScreen screen = start();
		TextView info = screen.findViewById(R.id.SYS_CLEAN_TXT_VIEW_SYS_INFO);
		String text = info.getText().toString();
		// The count comes from screen.stats itself, so the text matches whatever that reports.
		assertTrue(text, text.startsWith("Running processes: " + screen.stats.getRunningProcessCount() + "\nFree memory: "));
		// The (?s) flag lets .* run across the newlines of the earlier lines.
		assertTrue(text, text.matches("(?s).*\\d+ KB\nFree internal storage: 2 MB\nFree external storage: \\d+ MB"));
		// fonts/en.ttf is loaded and the 30px text is scaled to the smaller screen
		assertNotNull(CommonActivity.typeface);
		assertSame(CommonActivity.typeface, info.getTypeface());
		// This only checks that the size fell below 30px, not the scale ratio.
		assertTrue(info.getTextSize() < 30);
	}

	@Test
	public void tappingARowFlipsItsOptionAndKeepsIt() {
		SystemCleanScreen screen = start();
		// Every option starts selected, so the row shows as checked before any tap.
		assertEquals(R.drawable.common_checkbox_on, shownResId(screen.downFilesCheckBox));
		screen.findViewById(R.id.SYS_CLEAN_LAYOUT_DOWN_FILES).performClick();
		assertEquals(R.drawable.common_checkbox_off, shownResId(screen.downFilesCheckBox));
		assertEquals(R.drawable.common_checkbox_on, shownResId(screen.appCacheCheckBox));

		// A second instance reads the same preferences file, so the flip survives a restart while
		// the other options stay on.
		SystemCleanScreen restarted = start();
		assertFalse(restarted.cleanOptions.isCleanDownFiles());
		assertTrue(restarted.cleanOptions.isCleanAppCache());
		assertEquals(R.drawable.common_checkbox_off, shownResId(restarted.downFilesCheckBox));
		// the options are not mixed with the exception flags of the default preferences
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getAll().isEmpty());
	}

	@Test
	public void cleanWithNothingSelectedOnlyTells() {
		SystemCleanScreen screen = start();
		int[] rows = {R.id.SYS_CLEAN_LAYOUT_APP_CACHE, R.id.SYS_CLEAN_LAYOUT_INTERNET_TMP_FILES,
				R.id.SYS_CLEAN_LAYOUT_WEB_HISTORY, R.id.SYS_CLEAN_LAYOUT_PROCESSES,
				R.id.SYS_CLEAN_LAYOUT_WEB_SEARCH_LOG, R.id.SYS_CLEAN_LAYOUT_DOWN_FILES};
		// Each row starts selected, so one tap on each turns all six off.
		for (int row : rows) {
			screen.findViewById(row).performClick();
		}
		screen.cleanButton.performClick();
		assertEquals(app.getString(R.string.SYS_CLEAN_MSG_NO_OPTION), ShadowToast.getTextOfLatestToast());
		// The toast path returns before the button is disabled or a worker is made.
		assertNull(screen.worker);
		assertTrue(screen.cleanButton.isEnabled());
	}

	@Test
	public void cleanRunsTheSelectedStepsThenDrawsTheGraph() throws Exception {
		// Flagged as an exception, this package should not be restarted by the processes step.
		installPackage("com.example.kept");
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("com.example.kept", true).commit();
		// A file two levels inside the app's external cache folder; the clean must delete it and
		// keep the cache folder.
		File cache = new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.kept/cache/img/a.tmp");
		File download = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "file.pdf");
		assertTrue(cache.getParentFile().mkdirs() && cache.createNewFile() && download.createNewFile());

		SystemCleanScreen screen = start();
		// Turns downloads off, so the downloaded file must survive the clean.
		screen.findViewById(R.id.SYS_CLEAN_LAYOUT_DOWN_FILES).performClick();
		TextView info = screen.findViewById(R.id.SYS_CLEAN_TXT_VIEW_SYS_INFO);
		// Cleared so the check below shows that loadSystemInfo wrote the text again.
		info.setText("");
		screen.cleanButton.performClick();
		// Disabled at once on the main thread, before the worker has done anything the test waits
		// for.
		assertFalse(screen.cleanButton.isEnabled());
		// join waits for every step on the worker, and idle then runs the view updates, the web
		// cache clear and the finish step it posted, in post order.
		screen.worker.join();
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(cache.exists());
		// Two levels up is the cache folder itself, which must still be a directory.
		assertTrue(cache.getParentFile().getParentFile().isDirectory());
		assertTrue("downloads were not selected", download.exists());
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		assertNull("the exception app is not restarted", shadowOf(am).getBackgroundPackage());
		// The GONE posted after the step has run, so the bar is hidden again.
		assertEquals(View.GONE, screen.appCacheBar.getVisibility());

		LinearLayout graph = screen.findViewById(R.id.SYS_CLEAN_LAYOUT_GRAPH);
		// showGraph leaves exactly one child in the graph layout.
		assertEquals(1, graph.getChildCount());
		assertTrue(graph.getChildAt(0) instanceof com.a.a.h);
		assertTrue(info.getText().toString().startsWith("Running processes: "));
		assertTrue(screen.cleanButton.isEnabled());

		// a second clean replaces the graph; an app that is no exception is restarted
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("com.example.kept", false).commit();
		screen.cleanButton.performClick();
		screen.worker.join();
		shadowOf(Looper.getMainLooper()).idle();
		// No longer an exception, so it is now the last package passed to killBackgroundProcesses.
		assertEquals("com.example.kept", shadowOf(am).getBackgroundPackage());
		// Still one child, so a second showGraph replaces the old graph instead of adding another.
		assertEquals(1, graph.getChildCount());
	}

	@Test
	public void finishedCleanLeavesADestroyedScreenAlone() throws Exception {
		ActivityController<SystemCleanScreen> controller = Robolectric.buildActivity(SystemCleanScreen.class).setup();
		SystemCleanScreen screen = controller.get();
		// All six options are on by default, so this click starts a worker.
		screen.cleanButton.performClick();
		Thread worker = screen.worker;
		// Destroyed while the worker may still be running, so the finish step posted later must
		// return without drawing the graph.
		controller.destroy();
		worker.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ((LinearLayout) screen.findViewById(R.id.SYS_CLEAN_LAYOUT_GRAPH)).getChildCount());
	}

	/**
	 * Registers a package whose label is its own name, so lists show the package name as the
	 * label.
	 */
	static void installPackage(String name) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.applicationInfo = new android.content.pm.ApplicationInfo();
		info.applicationInfo.packageName = name;
		info.applicationInfo.nonLocalizedLabel = name;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}
}
