package com.ralnetix.android.common.utils;

public class ExceptionUtilCommon {
	/** The exception's class, ", " and its message (empty when it has none), as the log tab reads it. */
	public static String getExceptionMessage(Throwable t) {
		if (t == null) {
			return "";
		}
		String message = t.getMessage();
		return t.getClass().getName() + ", " + (message == null ? "" : message);
	}
}
