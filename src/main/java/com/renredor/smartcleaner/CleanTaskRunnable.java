package com.renredor.smartcleaner;

/**
 * Runs the activity's task and then posts the completion handling
 * to the activity's handler.
 */
final class CleanTaskRunnable implements Runnable {

	final ExceptionAppActivity activity;

	CleanTaskRunnable(ExceptionAppActivity activity){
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
