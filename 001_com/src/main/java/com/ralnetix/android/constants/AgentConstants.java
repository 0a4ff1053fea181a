/*
 * Holds the shared string names that the agent, its watchdog and their receivers use to talk to
 * each other: action names, extra keys and message type values. Each value is first declared under
 * a descriptive name and then repeated under ACTION_, EXTRA_ and similar aliases whose
 * initializers copy those earlier fields. Every field is public static but not final, so the
 * values are plain strings read at run time rather than compile-time constants.
 */
package com.ralnetix.android.constants;

public final class AgentConstants {
    /**
     * callInType has the same text as callInKey below, so GCM_MESSAGE_TYPE_CALL_IN and
     * EXTRA_GCM_MESSAGE_TYPE both resolve to CallIn, one as a value and one as the key it is
     * stored under.
     */
    public static String actionStatusRequestType = "ActionStatusRequest";
    public static String actionStatusUpdateType = "ActionStatusUpdate";
    public static String actionLogRequestType = "ActionLogRequest";
    public static String actionLogUpdateType = "ActionLogUpdate";
    public static String callInType = "CallIn";
    /**
     * A receiver matches only on the exact text, so changing one of these strings must be matched
     * by every component that sends it or filters for it.
     */
    public static String actionStatusRequestIntent = "com.ralnetix.action.ACTION_STATUS_REQUEST";
    public static String actionStatusUpdateIntent = "com.ralnetix.action.ACTION_STATUS_UPDATE";
    public static String actionLogRequestIntent = "com.ralnetix.action.ACTION_LOG_REQUEST";
    public static String actionLogUpdateIntent = "com.ralnetix.action.ACTION_LOG_UPDATE";
    public static String callInIntent = "com.ralnetix.action.CALL_IN";
    public static String isConsumerAgentIntent = "com.ralnetix.action.IS_CONSUMER_AGENT";
    public static String isConsumerAgentRespIntent = "com.ralnetix.action.IS_CONSUMER_AGENT_RESP";
    public static String passwordChangedIntent = "com.ralnetix.action.PASSWORD_CHANGED";
    /**
     * These actions sit in the platform's internal keyguard namespace rather than the com.ralnetix
     * namespace.
     */
    public static String keyguardLockedIntent = "com.android.internal.policy.impl.Keyguard.PCW_LOCKED";
    public static String keyguardUnlockedIntent = "com.android.internal.policy.impl.Keyguard.PCW_UNLOCKED";
    /**
     * The platform's incoming SMS broadcast action.
     */
    public static String smsReceivedIntent = "android.provider.Telephony.SMS_RECEIVED";
    /**
     * Agent status and last call status each come as a text value and, under the AsInt keys, as a
     * separate numeric code.
     */
    public static String agentVersionKey = "AgentVersion";
    public static String esnKey = "ESN";
    public static String lastCallTimeKey = "LastCallTime";
    public static String nextCallTimeKey = "NextCallTime";
    public static String agentStatusKey = "AgentStatus";
    public static String lastCallStatusKey = "LastCallStatus";
    public static String locationTrackingKey = "LocationTracking";
    public static String geoNrOfSamplesKey = "GeoNrOfSamples";
    public static String monitoringCenterKey = "MonitoringCenter";
    public static String agentStatusAsIntKey = "AgentStatusAsInt";
    public static String lastCallStatusAsIntKey = "LastCallStatusAsInt";
    /**
     * Keys for the permission groups granted and denied at run time.
     */
    public static String grantedRuntimePermissionGroupsKey = "GrantedRuntimePermissionGroups";
    public static String deniedRuntimePermissionGroupsKey = "DeniedRuntimePermissionGroups";
    public static String errorsKey = "Errors";
    public static String startAgentInstallIntent = "com.ralnetix.action.START_AGENT_INSTALL";
    public static String startAgentServiceIntent = "com.ralnetix.action.START_AGENT_SERVICE";
    public static String startAgentServiceWithCallIntent = "com.ralnetix.action.START_AGENT_SERVICE_WITH_CALL";
    public static String startAgentServiceWithCallWithEsnIntent = "com.ralnetix.action.START_AGENT_SERVICE_WITH_CALL_WITH_ESN";
    public static String startWatchdogIntent = "com.ralnetix.action.START_WATCHDOG";
    public static String agentGoingDownIntent = "com.ralnetix.action.AGENT_GOING_DOWN";
    public static String watchdogGoingDownIntent = "com.ralnetix.action.WATCHDOG_GOING_DOWN";
    public static String agentInstallCompleteIntent = "com.ralnetix.action.AGENT_INSTALL_COMPLETE";
    public static String agentInstallIncompleteIntent = "com.ralnetix.action.AGENT_INSTALL_INCOMPLETE";
    public static String agentStartedIntent = "com.ralnetix.action.AGENT_STARTED";
    public static String activateAgentDeviceAdminIntent = "com.ralnetix.action.ACTIVATE_AGENT_DEVICE_ADMIN";
    public static String deactivateAgentDeviceAdminIntent = "com.ralnetix.action.DEACTIVATE_AGENT_DEVICE_ADMIN";
    public static String agentDeviceAdminActivatedIntent = "com.ralnetix.action.AGENT_DEVICE_ADMIN_ACTIVATED";
    public static String agentDeviceAdminDeactivatedIntent = "com.ralnetix.action.AGENT_DEVICE_ADMIN_DEACTIVATED";
    public static String startAgentPermissionsCheckIntent = "com.ralnetix.action.START_AGENT_PERMISSIONS_CHECK";
    public static String agentPermissionsCheckCompleteIntent = "com.ralnetix.action.AGENT_PERMISSIONS_CHECK_COMPLETE";
    public static String disableWatchdogIntent = "com.ralnetix.action.DISABLE_WATCHDOG";
    public static String disableDashboardIntent = "com.ralnetix.action.DISABLE_DASHBOARD";
    /**
     * These two are Google C2DM messaging actions, not com.ralnetix ones.
     */
    public static String c2dmRegistrationIntent = "com.google.android.c2dm.intent.REGISTRATION";
    public static String c2dmReceiveIntent = "com.google.android.c2dm.intent.RECEIVE";
    /**
     * esnValueKey has the same text as esnKey, so EXTRA_PARENT_ESN and EXTRA_ESN name one extra,
     * and a second put under either name replaces the first.
     */
    public static String callInKey = "CallIn";
    public static String nowKey = "now";
    public static String esnValueKey = "ESN";
    /**
     * Spelled Centre, unlike monitoringCenterKey, so EXTRA_HOSTNAME and EXTRA_HOST_URL are two
     * distinct extras.
     */
    public static String monitoringCentreKey = "MonitoringCentre";
    public static String acceptBadCertsKey = "AcceptBadCerts";
    public static String wdogPackageNameKey = "WdogPackageName";
    public static String wdogServiceNameKey = "WdogServiceName";
    public static String isConsumerAgentKey = "IsConsumerAgent";
    public static String reDoAgentInstallKey = "ReDoAgentInstall";
    /**
     * Names the agent service and its receivers use. Each takes the value of the name above that
     * the other side sends or reads, so that sender and receiver meet on one string.
     */
    public static String ACTION_STATUS_REQUEST = actionStatusRequestIntent;
    /**
     * The aliases share one string in pairs: ACTION_STATUS_REQUEST and ACTION_START_STATUS_REQUEST
     * are both the status request action, so a filter for either name catches both.
     */
    public static String ACTION_START_STATUS_REQUEST = actionStatusRequestIntent;
    /**
     * The same pairing holds for ACTION_LOG_REQUEST with ACTION_START_LOG_REQUEST, and for
     * ACTION_CALL_IN with ACTION_START_CALL.
     */
    public static String ACTION_LOG_REQUEST = actionLogRequestIntent;
    public static String ACTION_START_LOG_REQUEST = actionLogRequestIntent;
    public static String ACTION_CALL_IN = callInIntent;
    public static String ACTION_START_CALL = callInIntent;
    public static String ACTION_STATUS = actionStatusUpdateIntent;
    public static String ACTION_ERROR_LOG = actionLogUpdateIntent;
    /**
     * Each initializer copies the value its source field holds when the class loads, so assigning
     * a new string to startAgentServiceIntent later leaves ACTION_START_FEATURES with the old one.
     */
    public static String ACTION_START_FEATURES = startAgentServiceIntent;
    public static String ACTION_CALL_IN_ON_START = startAgentServiceWithCallIntent;
    public static String ACTION_INITIALIZE = startAgentServiceWithCallWithEsnIntent;
    public static String ACTION_AGENT_STOPPED = agentGoingDownIntent;
    public static String ACTION_ACTIVATE_DEVICE_ADMIN = activateAgentDeviceAdminIntent;
    /**
     * The GCM names map onto the C2DM actions declared above.
     */
    public static String ACTION_GCM_REGISTRATION = c2dmRegistrationIntent;
    public static String ACTION_GCM_MESSAGE = c2dmReceiveIntent;
    /**
     * Declared only here, with no descriptive counterpart.
     */
    public static String ACTION_CTES_STATUS = "com.ralnetix.action.CTES_STATUS";
    public static String ACTION_SETTINGS_UPDATED = "com.ralnetix.action.SETTINGS_UPDATED";
    public static String reactivateAgentDeviceAdminIntent = "com.ralnetix.action.REACTIVATE_AGENT_DEVICE_ADMIN";
    /**
     * adminRemovedIntent is the deactivated action, so a receiver for it hears the same broadcast
     * as one for agentDeviceAdminDeactivatedIntent.
     */
    public static String adminRemovedIntent = agentDeviceAdminDeactivatedIntent;
    public static String DEVICE_ADMIN_ACTIVATED_INTENT = agentDeviceAdminActivatedIntent;
    public static String KEYGUARD_LOCKED_INTENT = keyguardLockedIntent;
    public static String PASSWORD_CHANGED_INTENT = passwordChangedIntent;
    /**
     * Each extra alias must come after the key it copies, because Java rejects a static
     * initializer that reads a later static field by its simple name.
     */
    public static String EXTRA_AGENT_VERSION = agentVersionKey;
    public static String EXTRA_ESN = esnKey;
    public static String EXTRA_LAST_CALL_TIME = lastCallTimeKey;
    public static String EXTRA_NEXT_CALL_TIME = nextCallTimeKey;
    public static String EXTRA_AGENT_STATUS_TEXT = agentStatusKey;
    public static String EXTRA_AGENT_STATUS_CODE = agentStatusAsIntKey;
    public static String EXTRA_LAST_CALL_STATUS_TEXT = lastCallStatusKey;
    public static String EXTRA_LAST_CALL_STATUS_CODE = lastCallStatusAsIntKey;
    public static String EXTRA_LOCATION_STORAGE_STATUS = locationTrackingKey;
    public static String EXTRA_LOCATION_LOG_SIZE = geoNrOfSamplesKey;
    public static String EXTRA_HOST_URL = monitoringCenterKey;
    public static String EXTRA_PERMISSIONS_GRANTED = grantedRuntimePermissionGroupsKey;
    public static String EXTRA_PERMISSIONS_DENIED = deniedRuntimePermissionGroupsKey;
    public static String EXTRA_ERRORS = errorsKey;
    public static String EXTRA_PARENT_ESN = esnValueKey;
    public static String EXTRA_HOSTNAME = monitoringCentreKey;
    public static String EXTRA_CONSUMER_AGENT = isConsumerAgentKey;
    public static String EXTRA_WATCHDOG_PACKAGE_NAME = wdogPackageNameKey;
    public static String EXTRA_WATCHDOG_SERVICE_NAME = wdogServiceNameKey;
    public static String EXTRA_GCM_MESSAGE_TYPE = callInKey;
    public static String GCM_MESSAGE_TYPE_CALL_IN = callInType;

}
