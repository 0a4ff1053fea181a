/*
 * Handles a second set of agent broadcasts. A watchdog going-down notice restarts the watchdog
 * service, a deactivate request drops device admin, and status, log and call-in requests are
 * forwarded to CTMobileAndroid with their action unchanged. Unlike IntentReceiver it has no
 * disabled-agent check, and it ignores unmatched actions silently.
 */
package com.ralnetix.android.agentlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralnetix.android.agent.settings.AgentSettings;
import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.constants.AgentConstants;

public class IntentReceiverProtected extends BroadcastReceiver
{
    /**
     * Static flag so that logging is initialized once per process.
     */
    private static boolean loggingInitialized = false;

    public IntentReceiverProtected()
    {
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            if (!loggingInitialized)
            {
                LogUtilCommon.initialize(context, "CTMobile");
                loggingInitialized = true;
            }
    
            if (intent.getAction().equals(AgentConstants.watchdogGoingDownIntent))
            {
                LogUtilCommon.getInstance().log(Log.DEBUG, "Agent received intent WATCHDOG_GOING_DOWN, restarting Sentinel");
                // Explicit component built from the configured watchdog package and service names.
                Intent service = new Intent(AgentConstants.startWatchdogIntent);
                service.setClassName(AgentSettings.getInstance().getWatchdogPackageName(),
                        AgentSettings.getInstance().getWatchdogServiceName());
                context.startService(service);
            }
            else if (intent.getAction().equals(AgentConstants.deactivateAgentDeviceAdminIntent))
            {
                LogUtilCommon.getInstance().log(Log.DEBUG, "Agent received intent DEACTIVATE_AGENT_DEVICE_ADMIN_INTENT");
                AgentUtils.deactivateDeviceAdmin();
            }
            else if (intent.getAction().equals(AgentConstants.actionStatusRequestIntent)
                    || intent.getAction().equals(AgentConstants.actionLogRequestIntent)
                    || intent.getAction().equals(AgentConstants.callInIntent))
            {
                // The action is kept so the service can tell the three requests apart.
                Intent service = new Intent(context, CTMobileAndroid.class);
                service.setAction(intent.getAction());
                context.startService(service);
            }
        }
        catch (Throwable ex)
        {
            // Any throwable, including the one a null action causes, is logged with the platform
            // logger and swallowed.
            Log.e("CTMobile", "IntentReceiverProtected.onReceive() for intent " + (intent != null ? intent.getAction() : "null")
                    + " got throwable: " + ex);
        }
    }
}
