/*
 * Stand-in for an obfuscated third-party chart library (package com.a.a) that can't be had:
 * only the members SystemCleanScreen.showGraph calls, drawing a plain line chart.
 */
package com.a.a;

/** The style of a series: its colour. */
public final class g {
	final int a;

	public g(int color) {
		this.a = color;
	}
}
