/*
 * Routes the agent's broadcast intents to the right work. Most actions are forwarded to the
 * CTMobileAndroid service under the same action string, while install, permission-check and
 * consumer-agent queries are answered with an activity or a reply broadcast. The if/else chain is
 * checked top to bottom, and only the first matching action runs. Actions above the
 * isAgentDisabled check are handled even when the agent is disabled, and everything below it is
 * dropped in that state. The device-admin branch keeps a Timer and a task in instance fields, and
 * any failure inside onReceive ends in one catch that only logs.
 */
package com.ralnetix.android.agentlib;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ralnetix.android.agent.persistence.AgentPSHelper;
import com.ralnetix.android.agent.settings.AgentSettings;
import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.ExceptionUtilCommon;
import com.ralnetix.android.common.utils.PackageUtil;
import com.ralnetix.android.constants.AgentConstants;
import com.ralnetix.android.versionhelper.VersionHelper;

import java.util.List;
import java.util.Timer;

public class IntentReceiver extends BroadcastReceiver
{
    /**
     * Task that repeats the device-admin activation. It is created once and kept until
     * clearRestartTimer drops it, because java.util.Timer will not schedule the same TimerTask a
     * second time.
     */
    private ActivateDeviceAdminTask restartTask;
    /**
     * Package-private timer that drives restartTask; it is created lazily on the first activation
     * intent.
     */
    Timer restartTimer;

    /**
     * Only clears the references and does not cancel the timer, so the next activation or
     * reactivation intent builds a new Timer and task instead of reusing ones already scheduled.
     */
    void clearRestartTimer() { restartTimer = null; restartTask = null; }
    /**
     * Static so that LogUtilCommon is initialized once per process rather than once per receiver
     * instance; it is read and set without locking.
     */
    private static boolean loggingInitialized = false;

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
    
            // A null action makes getAction().equals throw, which the outer catch logs. Some
            // branches match with exact equals and others with case-insensitive
            // compareToIgnoreCase, so the matching rules differ between actions.
            if (intent.getAction().equals(AgentConstants.startAgentServiceIntent))
            {
                LogUtilCommon.getInstance().log(Log.DEBUG, "Agent received intent: " + intent.getAction());
                Intent service = new Intent(context, CTMobileAndroid.class);
                // The incoming action is copied onto the service intent so CTMobileAndroid can
                // tell which broadcast started it.
                service.setAction(intent.getAction());
                context.startService(service);
            }
            else if (intent.getAction().equals(AgentConstants.startAgentServiceWithCallIntent))
            {
                LogUtilCommon.getInstance().log(Log.DEBUG, "Agent received intent: " + intent.getAction());
                Intent service = new Intent(context, CTMobileAndroid.class);
                service.setAction(intent.getAction());
                // Same service start as the branch above, plus the boolean extra
                // AgentStartWithCall set to true.
                service.putExtra("AgentStartWithCall", true);
                context.startService(service);
            }
            else if (intent.getAction().compareToIgnoreCase(AgentConstants.startAgentInstallIntent) == 0)
            {
                LogUtilCommon.getInstance().log(Log.DEBUG, "Agent received intent: " + intent.getAction());
    
                // When the agent is already enabled, no installer is shown: device admin is
                // deactivated if active and completion is broadcast straight away.
                if (AgentPSHelper.getInstance(CTMobileApplication.getInstance()).isEnabled())  // agent is already installed
                {
                    if (AgentUtils.isDeviceAdminActive())
                    {
                        AgentUtils.deactivateDeviceAdmin();
                    }
                    context.sendBroadcast(new Intent(AgentConstants.agentInstallCompleteIntent));
                }
                else   // agent is not installed already
                {
                    // When the agent is not enabled yet, InstallActivity is launched.
                    // FLAG_ACTIVITY_NEW_TASK is needed because a receiver context has no activity
                    // task, and putExtras copies the incoming intent's extras.
                    Intent installIntent = new Intent(context, InstallActivity.class);
                    installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    installIntent.putExtras(intent);
                    context.startActivity(installIntent);
                }
            }
            else if (intent.getAction().compareToIgnoreCase(AgentConstants.startAgentPermissionsCheckIntent) == 0)
            {
                LogUtilCommon.getInstance().log(Log.DEBUG, "Agent received intent: " + intent.getAction());

                // check permissions and ask if Agent is not already enabled
                if (!AgentPSHelper.getInstance(CTMobileApplication.getInstance()).isEnabled() && (VersionHelper.getInstance().hasDeniedPermissions(
                        CTMobileApplication.getInstance(), CTMobileAndroid.requiredPermissions)))
                {
                    Intent permissionsIntent = new Intent(CTMobileApplication.getInstance(),
                            AgentRuntimePermissionsActivity.class);
                    permissionsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(permissionsIntent);
                }
                // no need to prompt again
                else
                {
                    context.sendBroadcast(new Intent(AgentConstants.agentPermissionsCheckCompleteIntent));
                }
            }
            else if (intent.getAction().equals(AgentConstants.isConsumerAgentIntent))
            {
                LogUtilCommon.getInstance().log(Log.DEBUG, "Agent received intent: " + intent.getAction()
                        + " getIsConsumerAgent = " + AgentSettings.getInstance().isConsumerAgent());
                // Replies with a broadcast carrying the current consumer-agent flag under
                // isConsumerAgentKey. It sits above the disabled check, so it is answered even for
                // a disabled agent.
                Intent response = new Intent(AgentConstants.isConsumerAgentRespIntent);
                response.putExtra(AgentConstants.isConsumerAgentKey, AgentSettings.getInstance().isConsumerAgent());
                context.sendBroadcast(response);
            }
            else if (AgentSettings.getInstance().isAgentDisabled())
            {
                // Most things should be ignored if the agent is being disabled.
                return;
            }
            else if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED"))
            {
                LogUtilCommon.getInstance().log(Log.DEBUG, "Agent received intent: " + intent.getAction());
                Intent service = new Intent(context, CTMobileAndroid.class);
                service.setAction(intent.getAction());
                context.startService(service);
            }
            else if ((intent.getAction().compareToIgnoreCase(AgentConstants.activateAgentDeviceAdminIntent) == 0) || (intent.getAction().compareToIgnoreCase(AgentConstants.reactivateAgentDeviceAdminIntent) == 0))
            {
                LogUtilCommon.getInstance().log(Log.DEBUG, "Agent received intent: " + intent.getAction());
    
                // Activation is scheduled only when the device cannot silently activate device
                // admin for that package.
                if (!PackageUtil.canSilentlyActivateDeviceAdmin(CTMobileApplication.getInstance(), "com.ralnetix.android.agent"))
                // only try on devices that do not support the provisioning changes
                {
    
                    // The timer and task outlive this call and are reused by later activation
                    // intents until clearRestartTimer nulls them.
                    if (restartTimer == null)
                    {
                        restartTimer = new Timer();
                    }
    
                    if (restartTask == null)
                    {
                        restartTask = new ActivateDeviceAdminTask(this, context, intent);
                    }
    
                    // Defaults to provisioned, so a failed lookup falls back to the shorter
                    // period.
                    boolean isProvisioned = true;
                    try
                    {
                        isProvisioned = (AgentVersionHelper.getInstance().getDeviceProvisioned(
                                CTMobileAndroid.getInstance().getContentResolver(), 1) == 1);
                    }
                    catch (Exception e1)
                    {
                        // ignore any exceptions
                    }
                    // A lookup result of 1 counts as provisioned and gives a 3000 ms period; any
                    // other value, for example 0, gives 6000 ms.
                    long delay = isProvisioned ? 3000 : 6000;
    
                    // Runs the task at once (initial delay 0) and then every delay milliseconds,
                    // e.g. at 0, 3000 and 6000 ms on a provisioned device, until the task or timer
                    // is cancelled.
                    restartTimer.schedule(restartTask, 0, delay);
    
                }
            }
            else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED))
            {
                // getDataString holds the package URI, so the watchdog is found by a
                // case-insensitive substring match; this branch only logs.
                if (intent.getDataString().toLowerCase().contains(AgentSettings.getInstance().getWatchdogPackageName().toLowerCase()))
                {
                    LogUtilCommon.getInstance().log(Log.DEBUG, "Agent received intent ACTION_PACKAGE_REMOVED: " +
                            intent.getDataString());
                }
            }
            else if (intent.getAction().equals(Intent.ACTION_PACKAGE_RESTARTED))
            {
                String packageName = intent.getDataString();
                // Only a restart of the watchdog package triggers the service start; other
                // packages are ignored.
                if (packageName.toLowerCase().contains(AgentSettings.getInstance().getWatchdogPackageName().toLowerCase()))
                {
                    LogUtilCommon.getInstance().log(Log.DEBUG, "Agent received intent ACTION_PACKAGE_RESTARTED: " +
                            packageName + " restarting Watchdog");
                    Intent startsentinelIntent = new Intent(AgentConstants.startWatchdogIntent);
                    // Builds an explicit component from the configured package and service names
                    // so the start reaches the watchdog's own service.
                    startsentinelIntent.setClassName(AgentSettings.getInstance().getWatchdogPackageName(),
                            AgentSettings.getInstance().getWatchdogServiceName());
                    context.startService(startsentinelIntent);
                }
            }
            else if (intent.getAction().equals(Intent.ACTION_PACKAGE_DATA_CLEARED))
            {
                // The log line is limited to the watchdog, but the service start below runs
                // whichever package had its data cleared.
                if (intent.getDataString().toLowerCase().contains(AgentSettings.getInstance().getWatchdogPackageName().toLowerCase()))
                {
                    LogUtilCommon.getInstance().log(Log.DEBUG, "Agent received intent ACTION_PACKAGE_DATA_CLEARED: " +
                            intent.getDataString());
                }
                Intent startsentinelIntent = new Intent(AgentConstants.startWatchdogIntent);
                startsentinelIntent.setClassName(AgentSettings.getInstance().getWatchdogPackageName(),
                        AgentSettings.getInstance().getWatchdogServiceName());
                context.startService(startsentinelIntent);
            }
            else if (intent.getAction().equals(Intent.ACTION_PACKAGE_CHANGED))
            {
                String packageName = intent.getDataString();
                // Matches a fixed package string rather than the configured watchdog name used by
                // the other branches.
                if (packageName.toLowerCase().contains("com.ralnetix.android.watchdog".toLowerCase()))
                {
                    LogUtilCommon.getInstance().log(Log.DEBUG, "Agent received intent ACTION_PACKAGE_CHANGED: " +
                            intent.getDataString());
                    try
                    {
                        // A package that is not installed makes getApplicationEnabledSetting throw
                        // IllegalArgumentException, which the catch below logs with the package
                        // URI.
                        int enableSetting = context.getPackageManager().getApplicationEnabledSetting(
                                "com.ralnetix.android.watchdog");
    
                        LogUtilCommon.getInstance().log(Log.DEBUG, "Watchdog enabled setting = " + enableSetting);
                        // Any state other than default or enabled, such as one of the disabled
                        // states, causes the watchdog package to be re-enabled.
                        if ((enableSetting != PackageManager.COMPONENT_ENABLED_STATE_DEFAULT)
                                && (enableSetting != PackageManager.COMPONENT_ENABLED_STATE_ENABLED))
                        {
                            PackageUtil.setApplicationEnabled(context, "com.ralnetix.android.watchdog");
                        }
                    }
                    catch (Exception e)
                    {
                        LogUtilCommon.getInstance().log(
                                Log.ERROR,
                                "Agent unable to enable package " + packageName
                                        + ExceptionUtilCommon.getExceptionMessage(e));
                    }
                }
            }
            else if (intent.getAction().equals(CTMobileAndroid.alarmAction))
            {
                ActivityManager activityManager = (ActivityManager) context
                        .getSystemService(Context.ACTIVITY_SERVICE);
                // At most 100 running services are inspected. The watchdog counts as running if
                // any service's process name contains its package name, ignoring case.
                List<RunningServiceInfo> mRecentTasks = activityManager.getRunningServices(100);
                String nameToLook = new String(AgentSettings.getInstance().getWatchdogPackageName()).toLowerCase();
                Boolean watchdogRunning = false;
                for (RunningServiceInfo entry : mRecentTasks)
                {
                    String process = entry.process.toLowerCase();
                    if (process.contains(nameToLook))
                    {
                        watchdogRunning = true;
                    }
                }
                // Restarts the watchdog service only when no matching process was found in that
                // list.
                if (!watchdogRunning)
                {
                    LogUtilCommon.getInstance().log(Log.DEBUG, "Watchdog not running so restart it");
                    Intent startsentinelIntent = new Intent(AgentConstants.startWatchdogIntent);
                    startsentinelIntent.setClassName(AgentSettings.getInstance().getWatchdogPackageName(),
                            AgentSettings.getInstance().getWatchdogServiceName());
                    context.startService(startsentinelIntent);
                }
            }
            else if (intent.getAction().equals(Intent.ACTION_TIME_CHANGED))
            {
                // Time changes are forwarded to the service under the same action.
                Intent service = new Intent(context, CTMobileAndroid.class);
                service.setAction(intent.getAction());
                context.startService(service);
            }
        }
        catch (Throwable ex)
        {
            // Uses android.util.Log directly so the failure is reported even when LogUtilCommon
            // itself failed. The throwable is swallowed and the broadcast ends normally.
            Log.e("CTMobile", "IntentReceiver.onReceive() for intent " + (intent != null ? intent.getAction() : "null")
                    + " got throwable: " + ex);
        }
    }
}
