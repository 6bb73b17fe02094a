package com.renredor.smartcleaner;

import android.graphics.drawable.Drawable;

/**
 * One installed app in the list of the exception apps screen.
 */
final class AppItem {

	final ExceptionAppActivity activity;
	String label;
	String packageName;
	Drawable icon;

	AppItem(ExceptionAppActivity activity) {
		this.activity = activity;
	}
}
