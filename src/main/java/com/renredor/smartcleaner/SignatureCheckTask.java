/*
 * Looks up the named package with its signatures and compares each certificate's bytes with each
 * Base64 entry of the suspicious_certs array. On the first equal pair it starts the Dialog
 * activity in a new task, with the package name and its label as extras.
 */
package com.renredor.smartcleaner;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.util.Arrays;

/**
 * Checks the signing certificates of a newly installed package against the suspicious ones and
 * opens the warning Dialog on a match.
 */
final class SignatureCheckTask implements Runnable {

	final InstallMonitor monitor;
	private final Context context;
	private final String packageName;

	SignatureCheckTask(InstallMonitor monitor, Context context, String packageName) {
		this.monitor = monitor;
		this.context = context;
		this.packageName = packageName;
	}

	@Override
	public final void run() {
		try {
			PackageManager pm = context.getPackageManager();
			// A package that isn't installed makes this throw, and the catch below ends the run
			// with nothing started.
			PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			// Each suspicious certificate is one line of Base64.
			String[] suspicious = context.getResources().getStringArray(R.array.suspicious_certs);
			for (Signature signature : info.signatures) {
				byte[] cert = signature.toByteArray();
				for (String encoded : suspicious) {
					// Every entry is decoded again for each signature, and the two must be equal
					// byte for byte over the whole certificate.
					if (Arrays.equals(cert, Base64Codec.decode(encoded.getBytes()))) {
						Intent intent = new Intent(context, Dialog.class);
						// Needed because the context may be an Application rather than an
						// Activity, as it is in the tests.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("packagename", packageName);
						intent.putExtra("appname", info.applicationInfo.loadLabel(pm).toString());
						context.startActivity(intent);
						// Returning at the first match means at most one Dialog opens per run.
						return;
					}
				}
			}
		} catch (Exception e) {
		} catch (Error e) {
		}
	}
}
