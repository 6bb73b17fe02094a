/*
 * Seeds the Robolectric package manager with three apps and StatFs with storage figures. It then
 * launches each screen through a launcher intent, runs the main looper until it is idle, prints
 * what the screen shows, and draws its window into a PNG. ExceptionAppActivity fills its list on
 * another thread, so the main looper is idled in a loop until an adapter is set. The helpers
 * launch, save and find carry the shared steps.
 */
package com.renredor.smartcleaner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;

import kr.co.dratenex.withmobsdk.DrateNexView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The start: plays the device's part under Robolectric. It starts SystemCleanScreen and then
 * ExceptionAppActivity as the launcher would, prints what each shows and saves a PNG of each
 * under target/; then, as a host app, it starts the event SDK's DrateNexView.
 * Run with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w376dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		// a few apps installed on this device
		String[][] apps = {{"com.example.mail", "Mail"}, {"com.example.browser", "Browser"}, {"com.example.camera", "Camera"}};
		for (String[] app : apps) {
			PackageInfo info = new PackageInfo();
			info.packageName = app[0];
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = app[0];
			info.applicationInfo.nonLocalizedLabel = app[1];
			// The shadow package manager then lists these apps to the screens, and each label
			// comes from nonLocalizedLabel.
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		}

		// its storage, in blocks of 4 KB: total, free, available
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 2000000, 750000, 750000);
		// With 4096-byte blocks, free internal space is 750000 × 4096 = 3,072,000,000 bytes, and
		// free external space is 2500000 × 4096 = 10,240,000,000 bytes.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 4000000, 2500000, 2500000);

		SystemCleanScreen clean = launch(SystemCleanScreen.class);
		System.out.println("== " + clean.getTitle());
		System.out.println(((TextView) clean.findViewById(R.id.SYS_CLEAN_TXT_VIEW_SYS_INFO)).getText());
		System.out.println("options: app cache " + clean.cleanOptions.isCleanAppCache()
				+ ", internet temp files " + clean.cleanOptions.isCleanInternetTmp()
				+ ", web history " + clean.cleanOptions.isCleanWebHistory()
				+ ", processes " + clean.cleanOptions.isCleanProcesses()
				+ ", web search log " + clean.cleanOptions.isCleanWebSearchLog()
				+ ", downloaded files " + clean.cleanOptions.isCleanDownFiles());
		save(clean, "system-clean");

		ExceptionAppActivity exceptions = launch(ExceptionAppActivity.class);
		// Waits with no upper bound until the adapter is set; each pass idles the main looper so
		// the posted completion can run.
		while (exceptions.getListAdapter() == null) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("== " + exceptions.getTitle());
		ListView list = exceptions.getListView();
		// Reads the items back through the list's adapter and prints each app's exception flag
		// from the default preferences, where false is the default.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			AppItem item = (AppItem) list.getAdapter().getItem(i);
			System.out.println(item.label + " (" + item.packageName + ") exception: "
					+ exceptions.prefs.getBoolean(item.packageName, false));
		}
		save(exceptions, "exception-apps");

		// a host app opening the event page
		Intent event = new Intent(RuntimeEnvironment.getApplication(), DrateNexView.class);
		event.putExtra("dratenex_uid", "demo-user");
		// setup() takes the activity through create, start and resume and makes it visible.
		DrateNexView view = Robolectric.buildActivity(DrateNexView.class, event).setup().get();
		// Searches the decor view tree for the first WebView.
		WebView web = find(view.getWindow().getDecorView(), WebView.class);
		// getLastLoadedUrl is the URL the shadow recorded from the last loadUrl call, or null if
		// none was made.
		System.out.println("== event page: " + shadowOf(web).getLastLoadedUrl());
	}

	private static <T extends Activity> T launch(Class<T> screen) {
		// ACTION_MAIN with CATEGORY_LAUNCHER matches the intent a home screen sends.
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), screen);
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		// Gives the window focus after setup, as the screen tests also do before reading their
		// views.
		controller.windowFocusChanged(true);
		// Runs everything posted to the main looper during start-up before the screen is read.
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	private static void save(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The decor view must already be laid out, because a width or height of 0 makes
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target directory must exist, and any earlier PNG with the same name is overwritten.
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/" + name + ".png");
	}

	private static <T> T find(View view, Class<T> type) {
		// Searches depth-first in pre-order, so a match on the view itself wins over its children;
		// returns null when no view in the tree is of the given type.
		if (type.isInstance(view)) return type.cast(view);
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}
}
