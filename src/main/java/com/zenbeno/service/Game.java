/*
 * Process-wide static holders for the game code, the current server id and the current role id.
 * GTapi reads the game code for every request, so setGameCode must succeed before those calls.
 */
package com.zenbeno.service;

public class Game {
	private static String GAME_CODE = "";	
	private static String CURRENT_SERVER_ID = "";
	private static String CURRENT_ROLE_ID = "";
	
	/**
	 * Rejects both null and empty input (the null check runs after "".equals, which is false for
	 * null); the stored code changes only on success.
	 */
	public static void setGameCode(String gameCode) throws Exception {
		if ("".equals(gameCode) || gameCode == null) {
			throw new Exception("gameCode can't be null or  empty String");
		} else {
			GAME_CODE = gameCode;
		}
	}
	
	
	public static String getGameCode() {
		return GAME_CODE;
	}
	
	public static void setCurrentServerId(String id) {
		CURRENT_SERVER_ID = id;
	}
	
	public static String getCurrentServerId() {
		return CURRENT_SERVER_ID;
	}
	
	public static void setCurrentRoleId(String roleId) {
		CURRENT_ROLE_ID = roleId;
	}
	
	public static String getCurrentRoleId() {
		return CURRENT_ROLE_ID;
	}
}
