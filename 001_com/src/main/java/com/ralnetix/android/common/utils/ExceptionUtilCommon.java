package com.ralnetix.android.common.utils;

public class ExceptionUtilCommon {
	/** The exception's class and message, for the logs. */
	public static String getExceptionMessage(Throwable t) {
		if (t == null) {
			return "";
		}
		String message = t.getMessage();
		return message == null ? t.getClass().getName() : t.getClass().getName() + ": " + message;
	}
}
