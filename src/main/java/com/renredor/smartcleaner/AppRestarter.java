package com.renredor.smartcleaner;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * A utility class which restarts other applications by force.
 */
final class AppRestarter {

	private final ActivityManager activityManager;
	private final PackageManager packageManager;

	AppRestarter(Context context){
		this.activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		this.packageManager = context.getPackageManager();
	}

	/**
	 * This method restarts an application forcefully.
	 * @param appPackageName (package name of the app)
	 */
	final void restartApp(String appPackageName){
		// Failures are not caught here. CacheCleaner.restartInstalledPackages swallows them.
		activityManager.restartPackage(appPackageName);
	}
}
