package com.renredor.smartcleaner;

/**
 * Runs the activity's task and then posts the completion handling
 * to the activity's handler.
 */
final class LoadAppsRunnable implements Runnable {

	final ExceptionAppActivity activity;

	LoadAppsRunnable(ExceptionAppActivity activity){
		this.activity = activity;
	}

	@Override
	public final void run() {
		// loadApps runs on this runnable's own thread. Only the completion step is posted to the
		// handler.
		ExceptionAppActivity.loadApps(activity);
		activity.handler.post(new DismissDialogRunnable(this));        
	}	 
}
