/*
 * Reads the package name from the broadcast's data URI and checks it with SignatureCheckTask on a
 * new thread.
 */
package com.renredor.smartcleaner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InstallMonitor extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String strPackage = intent.getData().getSchemeSpecificPart();
		new Thread(new SignatureCheckTask(this, context, strPackage)).start();
	}
}
