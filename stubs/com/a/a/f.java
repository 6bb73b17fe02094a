/*
 * Stand-in for an obfuscated third-party chart library (package com.a.a) that can't be had:
 * only the members SystemCleanScreen.showGraph calls, drawing a plain line chart.
 */
package com.a.a;

/** A series: a name, a style and its points. */
public final class f {
	final String a;
	final g b;
	final c[] c;

	public f(String name, g style, c[] points) {
		this.a = name;
		this.b = style;
		this.c = points;
	}
}
