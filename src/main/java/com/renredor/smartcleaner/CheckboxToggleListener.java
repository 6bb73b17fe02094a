package com.renredor.smartcleaner;

import android.content.SharedPreferences;
import android.view.View;

/**
 * OnClickListener for checkboxes of installed apps.
 * 
 * This listener toggles the selected state of the apps.
 */
final class CheckboxToggleListener implements View.OnClickListener {

	final ExceptionAppActivity activity;

	CheckboxToggleListener(ExceptionAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The view's tag must hold the package name as a String; any other type throws
		// ClassCastException.
		String packageName = (String)v.getTag(); // get package name from Tag
		SharedPreferences.Editor sPEditor = activity.prefs.edit();
		boolean isSelected = activity.prefs.getBoolean(packageName, false);
		sPEditor.putBoolean(packageName, !isSelected);
		// commit writes synchronously, so the re-read below sees the new value and the background
		// follows the stored state.
		sPEditor.commit();
		boolean newState = activity.prefs.getBoolean(packageName, false);
		int checkboxBG =  newState ?android.R.drawable.checkbox_on_background
				: android.R.drawable.checkbox_off_background;
		v.setBackgroundResource(checkboxBG);
	}
}
