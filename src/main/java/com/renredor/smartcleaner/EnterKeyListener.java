package com.renredor.smartcleaner;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * OnKeyListener for the search box.
 * This listener allows the user to click the Enter button on the 
 * on-screen keyboard of the device to hide it.
 */
final class EnterKeyListener implements View.OnKeyListener {

	final ExceptionAppActivity activity;

	EnterKeyListener(ExceptionAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		// The key action is not checked, so both key down and key up match. Returning true
		// consumes Enter so the search box never receives it.
		if( keyCode == KeyEvent.KEYCODE_ENTER  ){
			InputMethodManager inputMethodManager =  (InputMethodManager) 
					activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(activity.searchBox.getWindowToken(), 0);
			return true;
		}else{
			return false;
		}
	}
}
