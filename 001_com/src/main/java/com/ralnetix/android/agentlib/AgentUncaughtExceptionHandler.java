package com.ralnetix.android.agentlib;

/**
 * Records an exception that no code caught in the agent's error log, then
 * hands it to the handler that was the default before.
 */
final class AgentUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
	private final CTMobileAndroid service;
	private final Thread.UncaughtExceptionHandler previousHandler;

	AgentUncaughtExceptionHandler(CTMobileAndroid service) {
		this.service = service;
		this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		try {
			CTMobileAndroid.reportError(throwable instanceof Exception ? (Exception) throwable : new Exception(throwable));
		} catch (Throwable t) {
			// the error log is not to hide the original failure
		}
		if (previousHandler != null && previousHandler != this) {
			previousHandler.uncaughtException(thread, throwable);
		}
	}
}
