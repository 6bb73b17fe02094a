package com.renredor.smartcleaner;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the six clean options. They live in preferences of their own, since the default
 * preferences hold the exception flags keyed by package name.
 */
final class CleanSettings {

	static final String APP_CACHE = "appCache";
	static final String INTERNET_TMP = "internetTmp";
	static final String WEB_HISTORY = "webHistory";
	static final String PROCESSES = "processes";
	static final String WEB_SEARCH_LOG = "webSearchLog";
	static final String DOWN_FILES = "downFiles";

	private final SharedPreferences prefs;

	CleanSettings(Context context){
		this.prefs = context.getSharedPreferences("clean_options", Context.MODE_PRIVATE);
	}

	/**
	 * Flips the option stored under key. Every option starts selected.
	 */
	final void toggle(String key){
		prefs.edit().putBoolean(key, !prefs.getBoolean(key, true)).commit();
	}

	final boolean isCleanAppCache(){
		return prefs.getBoolean(APP_CACHE, true);
	}

	final boolean isCleanInternetTmp(){
		return prefs.getBoolean(INTERNET_TMP, true);
	}

	final boolean isCleanWebHistory(){
		return prefs.getBoolean(WEB_HISTORY, true);
	}

	final boolean isCleanProcesses(){
		return prefs.getBoolean(PROCESSES, true);
	}

	final boolean isCleanWebSearchLog(){
		return prefs.getBoolean(WEB_SEARCH_LOG, true);
	}

	final boolean isCleanDownFiles(){
		return prefs.getBoolean(DOWN_FILES, true);
	}
}
