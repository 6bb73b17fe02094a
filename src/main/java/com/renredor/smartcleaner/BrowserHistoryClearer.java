/*
 * Clears the browser history through the cleaner's context when run, swallowing any exception or
 * error the call throws.
 */
package com.renredor.smartcleaner;

import android.provider.Browser;

/**
 * Clears the Browser History.
 */
final class BrowserHistoryClearer implements Runnable{

	final CacheCleaner cleaner;

	BrowserHistoryClearer(CacheCleaner cleaner){
		this.cleaner = cleaner;
	}

	@Override
	public final void run() {
		try{
			Browser.clearHistory(cleaner.context.getContentResolver());
		}catch(Exception e){
		}catch(Error e){
		}
	}
}
