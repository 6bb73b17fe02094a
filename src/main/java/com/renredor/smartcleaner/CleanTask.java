package com.renredor.smartcleaner;

import android.view.View;

/**
 * Runs the selected clean steps on the worker thread, each with its progress bar showing,
 * then posts the graph and the info panel refresh to the UI thread.
 */
final class CleanTask implements Runnable {

	final SystemCleanScreen screen;

	CleanTask(SystemCleanScreen screen){
		this.screen = screen;
	}

	@Override
	public final void run() {
		CleanSettings options = screen.cleanOptions;
		CacheCleaner cleaner = screen.cacheCleaner;

		if(options.isCleanAppCache()){
			SystemCleanScreen.postViewUpdate(screen, screen.appCacheBar, View.VISIBLE);
			cleaner.clearAppCaches();
			SystemCleanScreen.postViewUpdate(screen, screen.appCacheBar, View.GONE);
		}
		if(options.isCleanInternetTmp()){
			// A WebView may only be built on the UI thread. The handler runs posts in order, so the
			// bar shows while the caches are cleared there.
			SystemCleanScreen.postViewUpdate(screen, screen.internetTmpBar, View.VISIBLE);
			screen.handler.post(new WebCacheClearer(cleaner));
			SystemCleanScreen.postViewUpdate(screen, screen.internetTmpBar, View.GONE);
		}
		if(options.isCleanWebHistory()){
			SystemCleanScreen.postViewUpdate(screen, screen.webHistoryBar, View.VISIBLE);
			cleaner.clearBrowserHistory();
			SystemCleanScreen.postViewUpdate(screen, screen.webHistoryBar, View.GONE);
		}
		if(options.isCleanProcesses()){
			SystemCleanScreen.postViewUpdate(screen, screen.processesBar, View.VISIBLE);
			cleaner.restartInstalledPackages();
			SystemCleanScreen.postViewUpdate(screen, screen.processesBar, View.GONE);
		}
		if(options.isCleanWebSearchLog()){
			SystemCleanScreen.postViewUpdate(screen, screen.webSearchLogBar, View.VISIBLE);
			cleaner.clearSearchHistory();
			SystemCleanScreen.postViewUpdate(screen, screen.webSearchLogBar, View.GONE);
		}
		if(options.isCleanDownFiles()){
			SystemCleanScreen.postViewUpdate(screen, screen.downFilesBar, View.VISIBLE);
			cleaner.clearDownloadedFiles();
			SystemCleanScreen.postViewUpdate(screen, screen.downFilesBar, View.GONE);
		}
		screen.handler.post(new CleanFinishedRunnable(this));
	}
}
