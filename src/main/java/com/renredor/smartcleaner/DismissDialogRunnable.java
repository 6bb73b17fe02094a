package com.renredor.smartcleaner;

/**
 * Finishes the task in the activity and dismisses the loading dialog.
 */
final class DismissDialogRunnable implements Runnable {

	final LoadAppsRunnable task;
	
	DismissDialogRunnable(LoadAppsRunnable task){
		this.task = task;
	}
	
	@Override
	public final void run() {
		// Runs on the handler's thread, and does nothing once the screen is destroyed. showApps
		// runs before the loading dialog is dismissed.
		if (task.activity.isDestroyed()) {
			return;
		}
		ExceptionAppActivity.showApps(task.activity);
		task.activity.loadingDialog.dismiss();
	}
}
