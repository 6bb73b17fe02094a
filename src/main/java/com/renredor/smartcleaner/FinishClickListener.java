package com.renredor.smartcleaner;

import android.content.DialogInterface;

/**
 * OnClickListener for the finish button.
 * 
 * This listener finishes the current activity.
 */
final class FinishClickListener implements DialogInterface.OnClickListener {

	final Dialog dialog;

	FinishClickListener(Dialog dialog){
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Uses the field, not the DialogInterface argument of the same name.
		this.dialog.finish();        
	}
}
