package com.ralnetix.android.agentlib;

import android.content.Intent;

/**
 * Handles a start intent of the agent service off the main thread, so that
 * onStartCommand returns quickly.
 */
final class ServiceStartRunnable implements Runnable {
	private final CTMobileAndroid service;
	private final Intent intent;

	ServiceStartRunnable(CTMobileAndroid service, Intent intent) {
		this.service = service;
		this.intent = intent;
	}

	@Override
	public void run() {
		try {
			service.handleStartIntent(intent);
		} catch (Exception e) {
			CTMobileAndroid.reportError(e);
		}
	}
}
