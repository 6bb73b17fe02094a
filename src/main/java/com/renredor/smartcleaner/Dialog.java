/*
 * Shows an alert naming a suspect app with a warning. Remove hands the package name to
 * UninstallClickListener, Ignore goes to FinishClickListener, and any failure while building the
 * alert closes the screen. The first focus gain is ignored; a later one closes the activity.
 */
package com.renredor.smartcleaner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

public class Dialog extends Activity {
	/**
	 * True until the first focus gain, which arrives as the screen opens.
	 */
	private boolean firstFocusPending;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog);	
		firstFocusPending = true;
		try {
			Intent intent = getIntent();
			String strPackageName = intent.getStringExtra("packagename");
			String strAppName = intent.getStringExtra("appname");
			new AlertDialog.Builder(this)
			.setTitle(R.string.app_name)
			.setMessage(strAppName + "\n\n" + getString(R.string.SUSPICIOUS_WARN))
			.setIcon(R.drawable.icon)
			.setPositiveButton(R.string.REMOVE, new UninstallClickListener(this, strPackageName))
			.setNegativeButton(R.string.IGNORE, new FinishClickListener(this))
			.create().show();
		} catch (Exception e) {
			finish();
		}
	}
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
    	if (hasFocus) {
    		if (firstFocusPending)  firstFocusPending = false;
    		else {
    			try {
    				finish();
    			} catch (Exception e) {
    			}
    		}
    	}
    }
}
