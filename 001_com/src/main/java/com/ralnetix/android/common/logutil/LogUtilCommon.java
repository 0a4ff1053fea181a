/*
 * Chooses and holds one process-wide logging backend. initialize stores the tag, turns debug
 * output off and, unless an instance already exists, looks up a persistence service by name; if
 * the lookup and getVersion succeed it loads the with-PS subclass by reflection, otherwise the
 * no-PS one, then calls init. getInstance falls back to the no-PS subclass if nothing is set up.
 * Subclasses read the shared static tag and debug flag.
 */
package com.ralnetix.android.common.logutil;

import android.content.Context;
import android.util.Log;

import com.ralnetix.android.persistence.ABTPersistenceManager;

public abstract class LogUtilCommon {
	public static String logTag = "Absolute";
	public static boolean debugEnabled = false;

	private static LogUtilCommon instance = null;

	public static void initialize(final Context context, final String tag) {
		try {
			logTag = tag;
			debugEnabled = false;
			// Repeat calls still change the tag and reset debugEnabled but keep the existing
			// backend.
			if (instance != null) {
				return;
			}
			boolean supportsPS = false;
			try {
				final ABTPersistenceManager abtPersistMgr = (ABTPersistenceManager) context
						.getSystemService("ABTPersistenceService");
				if (abtPersistMgr == null) {
					throw new Exception("LogUtilCommon.init: abtPersistMgr == null");
				}
				// Any Throwable from the lookup or this call selects the no-PS backend.
				abtPersistMgr.getVersion();
				supportsPS = true;
			}
			catch (final Throwable t) {
				Log.e("Absolute", "Throwable caught getting PSMgr: " + t.getMessage());
				supportsPS = false;
			}
			final String className = supportsPS ? "com.ralnetix.android.common.logutil.LogUtilCommonWithPS"
					: "com.ralnetix.android.common.logutil.LogUtilCommonNoPS";
			try {
				instance = Class.forName(className).asSubclass(LogUtilCommon.class).newInstance();
				instance.init(context);
			}
			catch (final Exception e) {
				// The outer catch swallows this, so a failed setup never reaches the caller.
				throw new IllegalStateException(e);
			}
		}
		catch (final Exception e) {
			// Ignore logging errors
		}
	} // initialize

	public static LogUtilCommon getInstance() {
		if (instance == null) {
			try {
				// Created without init, which the no-PS class leaves empty.
				instance = Class.forName("com.ralnetix.android.common.logutil.LogUtilCommonNoPS")
						.asSubclass(LogUtilCommon.class).newInstance();
			}
			catch (final Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return instance;
	}

	public abstract void init(Context context);
	public abstract void log(int level, String msg);
}
