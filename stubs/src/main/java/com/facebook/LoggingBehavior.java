/*
 * Stand-in for the Facebook SDK's logging behaviours (only those the SDK here names).
 */
package com.facebook;

public enum LoggingBehavior {
	REQUESTS,
	INCLUDE_ACCESS_TOKENS,
	APP_EVENTS
}
