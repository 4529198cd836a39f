package com.zenbeno;

public final class BuildConfig {
	public static final boolean DEBUG = true;
}
