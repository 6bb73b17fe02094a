/*
 * Stand-in for an obfuscated third-party chart library (package com.a.a) that can't be had:
 * only the members SystemCleanScreen.showGraph calls, drawing a plain line chart.
 */
package com.a.a;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** The chart view: its series, horizontal labels and legend settings. */
public abstract class a_2 extends View {
	final List<f> series = new ArrayList<f>();
	String[] labels = new String[0];
	d legendPosition = d.TOP;
	boolean showLegend, markPoints;

	protected a_2(Context context) {
		super(context);
	}

	/** Adds a series. */
	public void a(f s) {
		series.add(s);
		invalidate();
	}

	/** Sets where the legend stands. */
	public void a(d position) {
		legendPosition = position;
		invalidate();
	}

	/** Sets the labels under the x axis, one per x value from 0. */
	public void a(String[] labels) {
		this.labels = labels;
		invalidate();
	}

	// The callers don't show what e() and d() switch on; this stand-in gives them the plainest
	// reading that shows: e() turns the legend on, d() marks each point.
	public void e() {
		showLegend = true;
		invalidate();
	}

	public void d() {
		markPoints = true;
		invalidate();
	}
}
