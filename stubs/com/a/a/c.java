/*
 * Stand-in for an obfuscated third-party chart library (package com.a.a) that can't be had:
 * only the members SystemCleanScreen.showGraph calls, drawing a plain line chart.
 */
package com.a.a;

/** A point of a series. */
public final class c {
	final double a, b;

	public c(double x, double y) {
		this.a = x;
		this.b = y;
	}
}
