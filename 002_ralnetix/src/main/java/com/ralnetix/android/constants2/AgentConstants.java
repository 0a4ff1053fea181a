/*
 * Holds the shared string names used by the agent: message names, broadcast action strings sent
 * and received, and the extra keys placed in those broadcasts. Every member is a public static
 * String and there are no methods; other classes read them by name. Because the fields are not
 * final, they are not compile-time constants, so they cannot serve as switch case labels.
 */
package com.ralnetix.android.constants2;

/**
 * Has only static fields, so no instance is needed to read any value.
 */
public final class AgentConstants {
    /** Agent message names */
    public static String ActionStatusRequestName  = "ActionStatusRequest";
    public static String ActionStatusUpdateName   = "ActionStatusUpdate";
    public static String ActionLogRequestName     = "ActionLogRequest";
    public static String ActionLogUpdateName      = "ActionLogUpdate";
    /**
     * CallInName holds the same text as CallInKey further down; one names a message and the other
     * an extra.
     */
    public static String CallInName               = "CallIn";

    /** Internal Agent Intents */
    public static String ActionStatusRequestIntent  = "com.ralnetix.action.ACTION_STATUS_REQUEST";
    public static String ActionStatusUpdateIntent   = "com.ralnetix.action.ACTION_STATUS_UPDATE";
    public static String ActionLogRequestIntent     = "com.ralnetix.action.ACTION_LOG_REQUEST";
    public static String ActionLogUpdateIntent      = "com.ralnetix.action.ACTION_LOG_UPDATE";
    public static String CallInIntent               = "com.ralnetix.action.CALL_IN";
    /**
     * The consumer-agent query and its response use two distinct actions, the response adding a
     * _RESP suffix.
     */
    public static String IsConsumerAgentIntent      = "com.ralnetix.action.IS_CONSUMER_AGENT";
    public static String IsConsumerAgentResponseIntent = "com.ralnetix.action.IS_CONSUMER_AGENT_RESP";
    public static String PasswordChangedIntent      = "com.ralnetix.action.PASSWORD_CHANGED";

    /** Intents From Android OS */
    public static String KeyguardLockedIntent       = "com.android.internal.policy.impl.Keyguard.PCW_LOCKED";
    public static String KeyguardUnlockedIntent     = "com.android.internal.policy.impl.Keyguard.PCW_UNLOCKED";
    public static String SmsReceivedIntent          = "android.provider.Telephony.SMS_RECEIVED";

    /** Keys for Agent broadcast updates */
    public static String AgentVersionKey            = "AgentVersion";
    /**
     * EsnKey and EsnKeyName below carry the same text, so either one reads the same extra.
     */
    public static String EsnKey                     = "ESN";
    public static String LastCallTimeKey            = "LastCallTime";
    public static String NextCallTimeKey            = "NextCallTime";
    public static String AgentStatusKey             = "AgentStatus";
    public static String LastCallStatusKey          = "LastCallStatus";
    public static String LocationTrackingKey        = "LocationTracking";
    public static String GeoNrOfSamplesKey          = "GeoNrOfSamples";
    public static String MonitoringCenterKey        = "MonitoringCenter";
    /**
     * AgentStatusKey and AgentStatusAsIntKey are distinct keys, so a receiver must read the one
     * the sender used; the same holds for the two LastCallStatus keys.
     */
    public static String AgentStatusAsIntKey        = "AgentStatusAsInt";
    public static String LastCallStatusAsIntKey     = "LastCallStatusAsInt";
    public static String ErrorsKey                  = "Errors";

    /** Agent lifecycle Intents */
    public static String StartAgentInstallIntent             = "com.ralnetix.action.START_AGENT_INSTALL";
    public static String StartAgentServiceIntent             = "com.ralnetix.action.START_AGENT_SERVICE";
    public static String StartAgentServiceWithCallIntent     = "com.ralnetix.action.START_AGENT_SERVICE_WITH_CALL";
    /**
     * Split over two lines only for width; the value keeps the same com.ralnetix.action prefix as
     * its neighbours.
     */
    public static String StartAgentServiceWithCallWithEsnIntent
    = "com.ralnetix.action.START_AGENT_SERVICE_WITH_CALL_WITH_ESN";
    public static String StartWatchdogIntent                 = "com.ralnetix.action.START_WATCHDOG";
    public static String AgentGoingDownIntent                = "com.ralnetix.action.AGENT_GOING_DOWN";
    public static String WatchdogGoingDownIntent             = "com.ralnetix.action.WATCHDOG_GOING_DOWN";
    public static String AgentInstallCompleteIntent          = "com.ralnetix.action.AGENT_INSTALL_COMPLETE";
    public static String AgentInstallIncompleteIntent        = "com.ralnetix.action.AGENT_INSTALL_INCOMPLETE";
    public static String AgentStartedIntent                  = "com.ralnetix.action.AGENT_STARTED";
    public static String ActivateAgentDeviceAdminIntent      = "com.ralnetix.action.ACTIVATE_AGENT_DEVICE_ADMIN";
    public static String DeactivateAgentDeviceAdminIntent    = "com.ralnetix.action.DEACTIVATE_AGENT_DEVICE_ADMIN";
    public static String AgentDeviceAdminActivatedIntent     = "com.ralnetix.action.AGENT_DEVICE_ADMIN_ACTIVATED";
    public static String AgentDeviceAdminDeactivatedIntent   = "com.ralnetix.action.AGENT_DEVICE_ADMIN_DEACTIVATED";
    public static String StartAgentPermissionsCheckIntent    = "com.ralnetix.action.START_AGENT_PERMISSIONS_CHECK";
    public static String AgentPermissionsCheckCompleteIntent = "com.ralnetix.action.AGENT_PERMISSIONS_CHECK_COMPLETE";
    public static String DisableWatchdogIntent                 = "com.ralnetix.action.DISABLE_WATCHDOG";
    public static String DisableDashboardIntent                 = "com.ralnetix.action.DISABLE_DASHBOARD";
    /**
     * Initialised from StartWatchdogIntent when the class loads, so it starts with that same text;
     * a later assignment to StartWatchdogIntent would not change it.
     */
    public static String ACTION_START_WATCHDOG               = StartWatchdogIntent;
    public static String ACTION_ACCOUNT_INACTIVE             = "com.ralnetix.action.ACCOUNT_INACTIVE";

    /**
     * These two action strings sit outside the com.ralnetix.action namespace and use the
     * com.google.android.c2dm prefix instead.
     */
    public static String C2dmRegistrationIntent    = "com.google.android.c2dm.intent.REGISTRATION";
    public static String C2dmReceiveIntent         = "com.google.android.c2dm.intent.RECEIVE";

    /** Extras for agent lifecycle Intents */
    public static String CallInKey        = "CallIn";
    public static String NowKey           = "now";
    public static String EsnKeyName       = "ESN";
    /**
     * MonitoringCentreKey differs in spelling from MonitoringCenterKey above, so the two name
     * separate entries.
     */
    public static String MonitoringCentreKey = "MonitoringCentre";
    public static String AcceptBadCertsKey   = "AcceptBadCerts";
    public static String WdogPackageNameKey  = "WdogPackageName";
    public static String WdogServiceNameKey  = "WdogServiceName";
    public static String IsConsumerAgentKey  = "IsConsumerAgent";
    public static String ReDoAgentInstallKey = "ReDoAgentInstall";

}
