/*
 * Stand-in for the Facebook SDK's AccessToken. Nobody is signed in: only a test's own call to
 * setCurrentAccessToken sets a current token.
 */
package com.facebook;

public final class AccessToken {
	private static AccessToken current;
	private final String token;
	private final String applicationId;
	private final String userId;

	public AccessToken(String token, String applicationId, String userId) {
		this.token = token;
		this.applicationId = applicationId;
		this.userId = userId;
	}

	public static AccessToken getCurrentAccessToken() {
		return current;
	}

	/**
	 * Kept only in memory, where the SDK also caches it on the device.
	 */
	public static void setCurrentAccessToken(AccessToken accessToken) {
		current = accessToken;
	}

	public String getUserId() {
		return userId;
	}
}
