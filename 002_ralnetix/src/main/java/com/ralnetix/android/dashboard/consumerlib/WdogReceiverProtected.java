/*
 * Handles the watchdog control actions. The start-watchdog action starts CTMobileWatchdog with the
 * incoming action copied onto the intent. The disable action marks the watchdog disabled in
 * ConsumerSettings and then stops the service. The agent-going-down action starts the agent
 * service by explicit class name inside this app's package. Other actions are ignored, and logging
 * is set up once per process through a static flag.
 */
package com.ralnetix.android.dashboard.consumerlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.constants2.AgentConstants;

public class WdogReceiverProtected extends BroadcastReceiver {
	
	static private boolean logInitialized = false;

	@Override
	public void onReceive( Context context, Intent intent )
	{
		if (!logInitialized) {
			LogUtilCommon.initialize(context, "CTMobile");
			logInitialized = true;
		}

		if (intent.getAction().equals(AgentConstants.StartWatchdogIntent)) {
			LogUtilCommon.getInstance().log(Log.DEBUG, "Watchdog received intent: " + intent.getAction());
			
			Intent startIntent = new Intent( context, CTMobileWatchdog.class );
			startIntent.setAction(intent.getAction());
			context.startService( startIntent );
		}

		else if (intent.getAction().equals(AgentConstants.DisableWatchdogIntent)) {
			ConsumerSettings.getInstance().disableWatchdog();
			Intent startIntent = new Intent(context, CTMobileWatchdog.class );
			context.stopService( startIntent );
		}

		else if (intent.getAction().equals(AgentConstants.AgentGoingDownIntent)) {
			LogUtilCommon.getInstance().log(Log.DEBUG, "Consumer WDOG received intent AGENT_GOING_DOWN, restarting Agent");
			Intent startIntent = new Intent(AgentConstants.StartAgentServiceIntent);
			startIntent.setClassName(context, "com.ralnetix.android.agentlib.CTMobileAndroid");
			context.startService(startIntent);
		}
	}

}
