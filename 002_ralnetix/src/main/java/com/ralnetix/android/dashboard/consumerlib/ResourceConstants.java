/*
 * Holds one compile-time resource id as a public static int constant.
 */
package com.ralnetix.android.dashboard.consumerlib;

public final class ResourceConstants {
	// raw resource id
	public static final int defaultResourceId = 2131099656;
}
