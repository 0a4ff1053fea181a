package com.ralnetix.android.common.logutil;

import android.content.Context;
import android.util.Log;

/**
 * This class is meant to be used when Persistence Service is not present in a project.
 */
public class LogUtilCommonNoPS extends LogUtilCommon {
	@Override
	public void init(final Context context) {
		// Does nothing
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	public void log(final int level, final String m) {
		switch (level) {
		case Log.VERBOSE:
			Log.v(logTag, m);
			break;
		case Log.DEBUG:
			// Debug output is dropped unless debugEnabled is set after initialize, which resets it
			// to false.
			if (debugEnabled) {
				Log.d(logTag, m);
			}
			break;
		case Log.INFO:
			Log.i(logTag, m);
			break;
		case Log.WARN:
			Log.w(logTag, m);
			break;
		case Log.ERROR:
			Log.e(logTag, m);
			break;
		// Levels outside VERBOSE to ERROR, such as Log.ASSERT, are discarded.
		default:
			break;
		}
	}
}
