package com.ralnetix.android.agentlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.ExceptionUtilCommon;
import com.ralnetix.android.constants.AgentConstants;

/**
 * Receives the status, call-in, log and shutdown broadcasts for the agent.
 */
public class CTMobileAndroid$AgentReceiver extends BroadcastReceiver {
	final CTMobileAndroid agent;

	public CTMobileAndroid$AgentReceiver(CTMobileAndroid agent) {
		this.agent = agent;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			{
				if (intent.getAction().compareTo(AgentConstants.ACTION_STATUS_REQUEST) == 0) {
					LogUtilCommon.getInstance().log(Log.DEBUG,
							"AgentReceiver: Agent received intent: ACTION_STATUS_REQUEST");
					agent.sendStatus();
				} else if (intent.getAction().compareTo(AgentConstants.ACTION_CALL_IN) == 0) {
					LogUtilCommon.getInstance().log(Log.DEBUG,
							"AgentReceiver: Agent received intent: ACTION_CALL_IN");
					agent.core.scheduleNow();
				} else if (intent.getAction().compareTo(AgentConstants.ACTION_LOG_REQUEST) == 0) {
					LogUtilCommon.getInstance().log(Log.DEBUG,
							"AgentReceiver: Agent received intent: ACTION_LOG_REQUEST");
					agent.sendErrorLog();
				} else if (intent.getAction().compareTo(Intent.ACTION_SHUTDOWN) == 0) {
					LogUtilCommon.getInstance().log(Log.DEBUG,
							"AgentReceiver: Agent received intent: ACTION_SHUTDOWN");
					agent.shutdownRequested = true;
				}
			}
		} catch (Throwable t) {
            LogUtilCommon.getInstance().log(
            		Log.ERROR,
                "AgentReceiver.onReceive for intent "
                + (intent != null ? intent.getAction() : "null")
                + " got throwable: "
                + ExceptionUtilCommon
                		.getExceptionMessage(t));
		}
	}
}
