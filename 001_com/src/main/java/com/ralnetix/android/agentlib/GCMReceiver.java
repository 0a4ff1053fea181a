/*
 * Receives GCM broadcasts and hands them to the CTMobileAndroid service with the same action and
 * extras. Registration results are always passed on, incoming messages only when they carry the
 * call-in key, and any throwable is logged instead of propagating.
 */
package com.ralnetix.android.agentlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.ExceptionUtilCommon;
import com.ralnetix.android.constants.AgentConstants;

public class GCMReceiver extends BroadcastReceiver {
	private boolean loggingInitialized;

	@Override
	public void onReceive(Context context, Intent intent) {
		try { 
			// Logging is initialized once per receiver instance, before the first log call.
			if (!loggingInitialized) {
				LogUtilCommon.initialize(context, "CTMobile");
				loggingInitialized = true;
			}

			LogUtilCommon.getInstance().log(3, "GCMReceiver.onReceive.intent = " + intent.getAction());
			if (intent.getAction().equals(AgentConstants.c2dmRegistrationIntent)) {
				forwardToService(context, intent);
			}
			
			else if (intent.getAction().equals(AgentConstants.c2dmReceiveIntent)) {
				// Only messages carrying the call-in key are forwarded
				Bundle extras = intent.getExtras();
				if (extras != null && extras.getString(AgentConstants.callInKey) != null) {
					forwardToService(context, intent);
				}
			}
		}
		catch (Throwable e) {
			// The intent may be null here, so the logged action defaults to the text "null".
			String action = "null";
			if (intent != null) {
				action = intent.getAction();
			}
			LogUtilCommon.getInstance().log(Log.ERROR, "GCMReceiver.onReceive for intent " + action + 
					" got throwable: " + ExceptionUtilCommon.getExceptionMessage(e));
		}
	}
	
	private static void forwardToService(Context context, Intent intent) {
		Intent service = new Intent(context, CTMobileAndroid.class);
        service.setAction(intent.getAction());
        // Copies the received intent's extras onto the service intent, so the service sees the
        // same registration or message fields.
        service.replaceExtras(intent);
        context.startService(service);
	}
}
