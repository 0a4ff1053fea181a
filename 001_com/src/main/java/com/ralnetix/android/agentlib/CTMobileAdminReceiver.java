/*
 * Device admin receiver that sets up the logger on first use, relays password changes inside the
 * app, and announces admin activation and deactivation. onReceive runs first for every admin
 * broadcast and hands off to the base class, which dispatches to onEnabled and onDisabled. The
 * relay therefore happens before those callbacks log.
 */
package com.ralnetix.android.agentlib;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.constants.AgentConstants;

public class CTMobileAdminReceiver extends DeviceAdminReceiver {
    /**
     * Static, so the logger is set up once per process, whichever callback arrives first.
     */
    private static boolean loggerInitialized = false;

    @Override
	public void onReceive(Context context, Intent intent) {
    	if (!loggerInitialized) {
			LogUtilCommon.initialize(context, "CTMobile");
			loggerInitialized = true;
		}

		if (intent.getAction().compareTo(DeviceAdminReceiver.ACTION_PASSWORD_CHANGED) == 0) {
            // LocalBroadcastManager keeps this notification inside the app process.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(AgentConstants.passwordChangedIntent));
        }

		super.onReceive(context, intent);
        LogUtilCommon.getInstance().log(Log.DEBUG, "CTMobileAdminReceiver.onReceive called for intent = "+intent.getAction());
	}
    
    @Override
    public void onEnabled(Context context, Intent intent) {
    	if (!loggerInitialized) {
			LogUtilCommon.initialize(context, "CTMobile");
			loggerInitialized = true;
		}
		
    	super.onEnabled(context, intent);
    	LogUtilCommon.getInstance().log(Log.DEBUG, "CTMobileAdminReceiver is enabled.");
    	
        // Unlike the password relay, activation and deactivation are sent as ordinary system
        // broadcasts.
        context.sendBroadcast(new Intent(AgentConstants.agentDeviceAdminActivatedIntent));
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
    	if (!loggerInitialized) {
			LogUtilCommon.initialize(context, "CTMobile");
			loggerInitialized = true;
		}
		
    	super.onDisabled(context, intent);
    	LogUtilCommon.getInstance().log(Log.DEBUG, "CTMobileAdminReceiver is disabled.");
    	
        context.sendBroadcast(new Intent(AgentConstants.agentDeviceAdminDeactivatedIntent));
    }
}
