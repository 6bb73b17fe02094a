/*
 * Drives ExceptionAppActivity under Robolectric. startLoaded installs two packages, starts the
 * activity, checks the loading ProgressDialog, and idles the main looper until the background load
 * sets the list adapter and the dialog is gone. The tests then check the list order, the search
 * filter, and that Enter closes the keyboard. They also check the checkbox that stores an
 * exception flag in the default preferences, that CacheCleaner then leaves that app alone, and a
 * destroy that comes before loading ends.
 */
package com.renredor.smartcleaner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExceptionAppActivityTest {

	private static ExceptionAppActivity startLoaded() throws Exception {
		SystemCleanScreenTest.installPackage("com.example.mail");
		SystemCleanScreenTest.installPackage("org.example.Browser");
		ExceptionAppActivity activity = Robolectric.buildActivity(ExceptionAppActivity.class).setup().get();
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Loading...", shadowOf(loading).getMessage());
		// Up to 500 passes of 10 ms, about 5 seconds in all; each pass idles the main looper so
		// that the completion posted by the loading thread can run.
		for (int i = 0; i < 500 && activity.getListAdapter() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The posted completion step must have dismissed the loading dialog.
		assertFalse(loading.isShowing());
		return activity;
	}

	private static String labels(ListAdapter adapter) {
		StringBuilder labels = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			labels.append(((AppItem) adapter.getItem(i)).label).append(';');
		}
		return labels.toString();
	}

	@Test
	public void listsInstalledAppsAndFiltersByName() throws Exception {
		ExceptionAppActivity activity = startLoaded();
		ListAdapter adapter = activity.getListAdapter();
		// A third entry, not installed here, comes first, followed by the two packages, whose
		// labels are their package names as installPackage sets them.
		assertEquals("Smart Cleaner;com.example.mail;org.example.Browser;", labels(adapter));
		// A null convertView makes the adapter inflate and fill a new row.
		View row = adapter.getView(1, null, activity.getListView());
		assertEquals("com.example.mail", ((TextView) row.findViewById(R.id.EXCEPTION_ROW_LABEL)).getText().toString());

		// Setting the text replaces appList at once through the watcher, and BROW matching Browser
		// shows that case is ignored.
		activity.searchBox.setText("BROW");
		assertEquals("org.example.Browser;", labels(adapter));
		// example.m matches inside the name, not only at its start, and picks out mail alone.
		activity.searchBox.setText("example.m");
		assertEquals("com.example.mail;", labels(adapter));
		// An empty search text brings back all three entries.
		activity.searchBox.setText("");
		assertEquals(3, adapter.getCount());

		InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		keyboard.showSoftInput(activity.searchBox, 0);
		activity.searchBox.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		assertTrue(shadowOf(keyboard).isSoftInputVisible());
		// Enter is consumed, so true is returned, and the soft keyboard is hidden.
		assertTrue(activity.searchBox.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
	}

	@Test
	public void checkboxMarksAnExceptionThatTheProcessesStepSkips() throws Exception {
		ExceptionAppActivity activity = startLoaded();
		// the last app listed, so that the one restarted last tells whether it was skipped
		View checkbox = activity.getListAdapter().getView(2, null, activity.getListView())
				.findViewById(R.id.EXCEPTION_ROW_CKBOX);
		assertEquals(android.R.drawable.checkbox_off_background, shadowOf(checkbox.getBackground()).getCreatedFromResId());
		// The click stores the flag under the package name held in the checkbox's tag and swaps
		// its background.
		checkbox.performClick();
		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("org.example.Browser", false));
		assertEquals(android.R.drawable.checkbox_on_background, shadowOf(checkbox.getBackground()).getCreatedFromResId());
		// A freshly built row reads the flag from the preferences, so it shows as checked too.
		View again = activity.getListAdapter().getView(2, null, activity.getListView()).findViewById(R.id.EXCEPTION_ROW_CKBOX);
		assertEquals(android.R.drawable.checkbox_on_background, shadowOf(again.getBackground()).getCreatedFromResId());

		// The shadow ActivityManager's getBackgroundPackage below gives the last package passed to
		// killBackgroundProcesses during this call.
		new CacheCleaner(RuntimeEnvironment.getApplication(), new Handler()).restartInstalledPackages();
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		assertEquals("com.example.mail", shadowOf(am).getBackgroundPackage());

		checkbox.performClick();
		// The read defaults to true, so false here proves the second click stored false rather
		// than removing the key.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("org.example.Browser", true));
	}

	@Test
	public void destroyedBeforeLoadingEnds() throws Exception {
		ActivityController<ExceptionAppActivity> controller;
		// while this holds ContextImpl's lock, the loading thread waits to read the shared
		// preferences, before it fills the lists
		synchronized (Class.forName("android.app.ContextImpl")) {
			controller = Robolectric.buildActivity(ExceptionAppActivity.class).setup();
			// The destroy happens while the loading thread is blocked, so its completion is posted
			// after onDestroy.
			controller.destroy();
		}
		// Waits up to about 5 seconds for the loading thread to set the adapter field. The main
		// looper isn't idled meanwhile, so nothing posted has run yet.
		for (int i = 0; i < 500 && controller.get().adapter == null; i++) {
			Thread.sleep(10);
		}
		// Only now does the posted completion run, and the assertion expects it to leave the
		// destroyed activity without a list adapter.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(controller.get().getListAdapter());
	}
}
