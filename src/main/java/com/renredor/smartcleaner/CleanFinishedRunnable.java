package com.renredor.smartcleaner;

/**
 * Runs on the UI thread after the clean steps: draws the graph, refreshes the info panel and
 * enables the Clean button again, unless the screen was destroyed meanwhile.
 */
final class CleanFinishedRunnable implements Runnable {

	final CleanTask task;

	CleanFinishedRunnable(CleanTask task){
		this.task = task;
	}

	@Override
	public final void run() {
		SystemCleanScreen screen = task.screen;
		if(screen.destroyed){
			return;
		}
		SystemCleanScreen.showGraph(screen);
		screen.loadSystemInfo();
		screen.cleanButton.setEnabled(true);
	}
}
