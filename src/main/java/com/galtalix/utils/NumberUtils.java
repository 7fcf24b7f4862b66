/*
 * Rounds to two decimals: 1.239 becomes 123.9, rounds to 124, and comes back as 1.24.
 */
package com.galtalix.utils;

public class NumberUtils {

	public static double toLegalDouble(double value) {
		return Math.round(value * 100) / 100.0;
	}

	public static String toDoubleView(double value) {
		return String.format("%.2f", value);
	}
}
