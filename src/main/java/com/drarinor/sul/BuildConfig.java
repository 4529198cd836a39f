package com.drarinor.sul;

public final class BuildConfig {
	public static final boolean DEBUG = false;
}
