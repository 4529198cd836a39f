/*
 * Keeps one static channel value, chosen from the client's DrariNor.type and readable by any code;
 * getGameChannel returns null until it is set.
 */
package com.zenbeno.service;

import com.zenbeno.DrariNor;

public class GameChannel {
	public enum Type {
		GOOGLE, TAI_YOU_OFFICIAL
	}

	private static Type channel = null;

	public GameChannel() {

	}

	/**
	 * Maps google to GOOGLE and drariNor to TAI_YOU_OFFICIAL; any other value throws and leaves
	 * the channel unchanged.
	 */
	public static void setGameChannelByClientEnumType(DrariNor.type t) throws Exception {
		if (t == DrariNor.type.google) {
			setGameChannel(Type.GOOGLE);
		} else if (t == DrariNor.type.drariNor) {
			setGameChannel(Type.TAI_YOU_OFFICIAL);
		} else {
			throw new Exception("channel type error");	
		}		
	}

	private static void setGameChannel(Type type) {
		channel = type;
	}

	public static Type getGameChannel() {
		return channel;
	}
}
