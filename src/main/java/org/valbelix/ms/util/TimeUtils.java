/*
 * Converts the span between two millisecond timestamps into fractional minutes.
 */
package org.valbelix.ms.util;

/**
 * Utilities for times.
 */
public class TimeUtils {

	private TimeUtils(){}

	/**
	 * Get the minutes between two times
	 * @param start a time in milliseconds, as System.currentTimeMillis() gives it
	 * @param end a later time in milliseconds
	 * @return
	 */
	public static double timeElapsedMinutes(long start, long end) {
		// Dividing by 60000.0 keeps the fraction: 90000 ms gives 1.5, and an end before the start
		// gives a negative value.
		return (end - start) / 60000.0;
	}
}
