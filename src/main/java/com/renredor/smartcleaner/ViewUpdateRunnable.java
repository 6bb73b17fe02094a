package com.renredor.smartcleaner;

import android.view.View;

/**
 * Sets the visibility of a view; posted to the UI thread by SystemCleanScreen.postViewUpdate.
 */
final class ViewUpdateRunnable implements Runnable {

	final SystemCleanScreen screen;
	private final View view;
	private final int state;

	ViewUpdateRunnable(SystemCleanScreen screen, View view, int state){
		this.screen = screen;
		this.view = view;
		this.state = state;
	}

	@Override
	public final void run() {
		view.setVisibility(state);
	}
}
