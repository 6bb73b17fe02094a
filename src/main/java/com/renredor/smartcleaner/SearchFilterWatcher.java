package com.renredor.smartcleaner;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * TextWatcher for the search box.
 * 
 * This watcher filters application names to quickly find an app in the app list.
 */
final class SearchFilterWatcher implements TextWatcher {

	final ExceptionAppActivity activity;

	SearchFilterWatcher(ExceptionAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {		
		// A new LinkedList replaces the list on every change. Matching is case-insensitive because
		// both sides are upper-cased.
		activity.appList = new LinkedList<AppItem>();
		// apps must be an ArrayList; any other type throws ClassCastException.
		for(AppItem item : (ArrayList<AppItem>) activity.apps){
			if(item.label.toUpperCase().contains(s.toString().toUpperCase())){
				activity.appList.add(item);
			}
		}            
		// Notified after the rebuild so the adapter refreshes once per text change.
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}
}
