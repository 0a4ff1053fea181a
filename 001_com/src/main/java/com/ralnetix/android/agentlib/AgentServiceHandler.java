package com.ralnetix.android.agentlib;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ralnetix.android.common.logutil.LogUtilCommon;

/**
 * The agent service's handler. Message 10, sent at onCreate with a delay,
 * starts the agent where the service was created without a start command
 * reaching it (as onStartCommand does for a null intent).
 */
final class AgentServiceHandler extends Handler {
	static final int MSG_DELAYED_START = 10;

	private final CTMobileAndroid service;

	AgentServiceHandler(CTMobileAndroid service) {
		super(Looper.getMainLooper());
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MSG_DELAYED_START && !service.startCommandReceived) {
			LogUtilCommon.getInstance().log(Log.DEBUG, "AgentServiceHandler: no start command received, starting the agent");
			new Thread(new ServiceStartRunnable(service, null)).start();
		}
	}
}
