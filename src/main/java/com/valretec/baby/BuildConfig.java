package com.valretec.baby;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
