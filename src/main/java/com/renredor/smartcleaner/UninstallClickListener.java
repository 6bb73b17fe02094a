package com.renredor.smartcleaner;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * OnClickListener for the Uninstall/OK button.
 * This listener starts the uninstallation of the target package (app) and ends the
 * current activity.
 */
final class UninstallClickListener implements DialogInterface.OnClickListener {

	final Dialog dialog;
	private final String packageName;

	UninstallClickListener(Dialog window, String packageName){
		this.dialog = window;
		this.packageName = packageName;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {			
		// The dialog parameter shadows the field, so this.dialog is used for both calls. It opens
		// the system uninstall screen for the package and then finishes.
		this.dialog.startActivity(new Intent(Intent.ACTION_DELETE,
				Uri.fromParts("package", packageName, null)));    			
		this.dialog.finish();			
	}	    	
}
