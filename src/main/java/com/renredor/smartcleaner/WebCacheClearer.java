package com.renredor.smartcleaner;

/**
 * Clears the WebView cookies and caches; posted to the UI thread, where a WebView may be built.
 */
final class WebCacheClearer implements Runnable {

	final CacheCleaner cleaner;

	WebCacheClearer(CacheCleaner cleaner){
		this.cleaner = cleaner;
	}

	@Override
	public final void run() {
		cleaner.clearWebCaches();
	}
}
