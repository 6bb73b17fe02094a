/*
 * Stand-in for an obfuscated third-party chart library (package com.a.a) that can't be had:
 * only the members SystemCleanScreen.showGraph calls, drawing a plain line chart.
 */
package com.a.a;

/** Where the legend stands. */
public enum d {
	TOP
}
