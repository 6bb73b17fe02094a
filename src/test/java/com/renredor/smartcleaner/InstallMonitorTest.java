/*
 * Checks the install warning end to end. A package signed with the first suspicious_certs entry is
 * installed, the package-added broadcast goes to the receiver the manifest declares, and the test
 * polls until Dialog is started with the package name, label and new-task flag. Two Dialogs built
 * from that intent then press the positive button, which must start ACTION_DELETE for the package
 * and finish, and the negative button, which only finishes. A certificate differing in one bit,
 * and a package that isn't installed, must start nothing.
 */
package com.renredor.smartcleaner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;

import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InstallMonitorTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private void install(String name, byte[] cert) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = name;
		info.applicationInfo.nonLocalizedLabel = "Free Game";
		info.signatures = new Signature[] {new Signature(cert)};
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	private static byte[] testKey() {
		// Decodes with java.util.Base64 rather than the app's codec, so the expected bytes don't
		// depend on Base64Codec.
		return Base64.getDecoder().decode(RuntimeEnvironment.getApplication().getResources()
				.getStringArray(R.array.suspicious_certs)[0]);
	}

	@Test
	public void appSignedWithTheTestKeyOpensTheWarning() throws Exception {
		install("com.example.game", testKey());
		// delivered to the receiver that the manifest declares for it, as the system does
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game"));
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(added, 0);
		// Exactly one receiver must be declared for this action and data.
		assertEquals(1, receivers.size());
		((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, added);
		Intent started = null;
		// Polls up to 500 times, 10 ms apart, since the start may come from another thread.
		for (int i = 0; i < 500 && started == null; i++) {
			Thread.sleep(10);
			started = shadowOf(app).getNextStartedActivity();
		}
		assertNotNull(started);
		assertEquals(Dialog.class.getName(), started.getComponent().getClassName());
		assertEquals("com.example.game", started.getStringExtra("packagename"));
		assertEquals("Free Game", started.getStringExtra("appname"));
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		Dialog remove = Robolectric.buildActivity(Dialog.class, started).setup().get();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// The message must begin with the app label followed by a blank line.
		assertTrue(shadowOf(alert).getMessage().toString().startsWith("Free Game\n\n"));
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The activity's own shadow gives the intent that this Dialog started.
		Intent uninstall = shadowOf(remove).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.example.game", uninstall.getDataString());
		assertTrue(remove.isFinishing());

		// A second Dialog built from the same intent covers the negative button.
		Dialog ignore = Robolectric.buildActivity(Dialog.class, started).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(ignore).getNextStartedActivity());
		assertTrue(ignore.isFinishing());
	}

	@Test
	public void otherSignaturesAndUnknownPackagesOpenNothing() {
		byte[] other = testKey();
		// Flipping the low bit of the last byte is enough for the byte comparison to fail.
		other[other.length - 1] ^= 1;
		install("com.example.signed", other);
		new SignatureCheckTask(new InstallMonitor(), app, "com.example.signed").run();
		// For an unknown package, getPackageInfo throws and the task's catch ends the run quietly.
		new SignatureCheckTask(new InstallMonitor(), app, "com.example.missing").run();
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
