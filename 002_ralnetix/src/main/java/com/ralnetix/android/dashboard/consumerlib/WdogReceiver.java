/*
 * Keeps the agent service running in response to system and app broadcasts. Boot completion and
 * the start-watchdog action start the CTMobileWatchdog service. Package-restarted and data-cleared
 * broadcasts for the agent package start the agent service by explicit class name, while package
 * removal is only logged. On the watchdog alarm action, if the agent is installed, it restarts the
 * agent when no running service's process name contains the agent package name.
 */
package com.ralnetix.android.dashboard.consumerlib;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.PackageUtil;
import com.ralnetix.android.constants2.AgentConstants;

import java.util.List;

public class WdogReceiver extends BroadcastReceiver {
	
	/**
	 * Matched case-insensitively with contains against the intent data string, so package names
	 * that include this one as a substring also match.
	 */
	private String agentPackageName = "com.ralnetix.android.agent";

	/**
	 * Static, so it lasts for the whole process even though the system creates a new receiver
	 * instance for each broadcast.
	 */
	static private boolean logInitialized = false;
	
	@Override
	public void onReceive( Context context, Intent intent )
	{
		if (!logInitialized) {
			LogUtilCommon.initialize(context, "CTMobile");
			logInitialized = true;
		}

		if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED") ||
			intent.getAction().equals(AgentConstants.StartWatchdogIntent)) {
			// Both actions lead to the same explicit start of CTMobileWatchdog.
			context.startService(new Intent(context, CTMobileWatchdog.class));
		}
		
		// restart the agent when its package is restarted
		else if (intent.getAction().equals("android.intent.action.PACKAGE_RESTARTED")) {
			String data = intent.getDataString();
			if (data.toLowerCase().contains(agentPackageName.toLowerCase())) {
				LogUtilCommon.getInstance().log(Log.DEBUG, "Consumer WDOG received intent ACTION_PACKAGE_RESTARTED: " + data + " restarting Agent");
				Intent startIntent = new Intent(AgentConstants.StartAgentServiceIntent);
				// setClassName with a Context targets that context's own package, so the agentlib
				// class must be declared in this app.
				startIntent.setClassName(context, "com.ralnetix.android.agentlib.CTMobileAndroid");
				context.startService(startIntent);				
			}
		}

		// restart the agent when its data is cleared
		else if (intent.getAction().equals("android.intent.action.PACKAGE_DATA_CLEARED")) {
			if (intent.getDataString().toLowerCase().contains(agentPackageName.toLowerCase())) {
				LogUtilCommon.getInstance().log(Log.DEBUG, "Consumer WDOG received intent ACTION_PACKAGE_DATA_CLEARED: " + intent.getDataString());
				Intent startIntent = new Intent(AgentConstants.StartAgentServiceIntent);
				startIntent.setClassName(context, "com.ralnetix.android.agentlib.CTMobileAndroid");
				context.startService(startIntent);				
			}
		}

		// removal of the agent is only logged
		else if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
			if (intent.getDataString().toLowerCase().contains(agentPackageName.toLowerCase())) {
				LogUtilCommon.getInstance().log(Log.DEBUG, "Consumer WDOG received intent ACTION_PACKAGE_REMOVED: " + intent.getDataString());
			}
		}
		
		else if( intent.getAction().equals( CTMobileWatchdog.alarmAction ) ) {
			ActivityManager am = (ActivityManager)context.getSystemService( Context.ACTIVITY_SERVICE );
			// At most 100 running services are returned; an agent service beyond that limit is
			// treated as not running.
			List<ActivityManager.RunningServiceInfo> services = am.getRunningServices( 100 );

			// only if the agent is installed
			if (PackageUtil.getVersionCode(context, "com.ralnetix.android.agent") == 0)
				return;

			String wantedService = new String( "com.ralnetix.android.agent" ).toLowerCase();
			Boolean serviceRunning = false;
			
			for( ActivityManager.RunningServiceInfo current : services ) {
				String currentStr = current.process.toLowerCase();
				
				// Earlier true values are kept, so one match among all services is enough;
				// matching uses the process name, not the service class.
				serviceRunning = currentStr.contains( wantedService ) ? true : serviceRunning;
			}
			
			if( !serviceRunning ) {
				LogUtilCommon.getInstance().log( Log.DEBUG, "Agent not running so restart it" );
				
				Intent startIntent = new Intent(AgentConstants.StartAgentServiceIntent);
				startIntent.setClassName(context, "com.ralnetix.android.agentlib.CTMobileAndroid");
				context.startService(startIntent);
			}
				
		}
	}

}
