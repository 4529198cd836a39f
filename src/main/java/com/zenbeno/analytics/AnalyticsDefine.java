/*
 * Holds the progression states passed to each backend's GameProgressEvent.
 */
package com.zenbeno.analytics;

public class AnalyticsDefine {
	public enum ProgressionStatus{
		START,
		COMPLETE,
		FAIL
	}
}
