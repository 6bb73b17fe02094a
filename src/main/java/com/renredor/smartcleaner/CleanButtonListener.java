package com.renredor.smartcleaner;

import android.view.View;
import android.widget.Toast;

/**
 * OnClickListener for the Clean button.
 * 
 * This listener starts the selected clean steps on a worker thread.
 */
final class CleanButtonListener implements View.OnClickListener {

	final SystemCleanScreen screen;

	CleanButtonListener(SystemCleanScreen screen){
		this.screen = screen;
	}

	@Override
	public final void onClick(View v) {
		if(!SystemCleanScreen.isAnyOptionSelected(screen)){
			Toast.makeText(screen, R.string.SYS_CLEAN_MSG_NO_OPTION, Toast.LENGTH_SHORT).show();
			return;
		}
		// The button stays disabled until CleanFinishedRunnable enables it again.
		screen.cleanButton.setEnabled(false);
		SystemCleanScreen.storeStatsBefore(screen);
		screen.worker = new Thread(screen.cleanTask);
		screen.worker.start();
	}
}
