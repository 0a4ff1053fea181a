package com.ralnetix.android.common.utils;

import android.util.Log;

import com.ralnetix.android.common.logutil.LogUtilCommon;

/**
 * Logs an uncaught exception, then hands it to the handler that was the default before this one,
 * so the process ends as it would have.
 */
public class CustomExceptionHandler implements Thread.UncaughtExceptionHandler {

	private final Thread.UncaughtExceptionHandler previousHandler;

	public CustomExceptionHandler() {
		previousHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		LogUtilCommon.getInstance().log(Log.ERROR, "Uncaught exception in thread " + thread.getName() + ": "
				+ ExceptionUtilCommon.getExceptionMessage(ex));
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		}
	}
}
