/*
 * Maps a tapped option row to its CleanSettings key by view id, flips that stored option, and then
 * redraws every checkbox from the stored values.
 */
package com.renredor.smartcleaner;

import android.view.View;

/**
 * OnClickListener for the option rows.
 * 
 * This listener flips the option of the tapped row and shows it on the checkboxes.
 */
final class OptionToggleListener implements View.OnClickListener {

	final SystemCleanScreen screen;

	OptionToggleListener(SystemCleanScreen screen){
		this.screen = screen;
	}

	@Override
	public final void onClick(View v) {
		// An id that matches none of the six rows changes no option, but the checkboxes are still
		// redrawn below.
		switch (v.getId()) {
		case R.id.SYS_CLEAN_LAYOUT_APP_CACHE: screen.cleanOptions.toggle(CleanSettings.APP_CACHE); break;
		case R.id.SYS_CLEAN_LAYOUT_INTERNET_TMP_FILES: screen.cleanOptions.toggle(CleanSettings.INTERNET_TMP); break;
		case R.id.SYS_CLEAN_LAYOUT_WEB_HISTORY: screen.cleanOptions.toggle(CleanSettings.WEB_HISTORY); break;
		case R.id.SYS_CLEAN_LAYOUT_PROCESSES: screen.cleanOptions.toggle(CleanSettings.PROCESSES); break;
		case R.id.SYS_CLEAN_LAYOUT_WEB_SEARCH_LOG: screen.cleanOptions.toggle(CleanSettings.WEB_SEARCH_LOG); break;
		case R.id.SYS_CLEAN_LAYOUT_DOWN_FILES: screen.cleanOptions.toggle(CleanSettings.DOWN_FILES); break;
		}
		// Runs after toggle's synchronous commit, so the checkboxes read the new value.
		screen.updateCheckboxes();
	}
}
