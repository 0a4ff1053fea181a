package com.ralnetix.android.agentlib;

import com.ralnetix.android.dashboard.consumer.R;

/**
 * String resource ids of the agent.
 */
final class StringIds {

    // the agent's screens and the device lock (res/values/strings_agent_screens.xml)
    static final int appName = R.string.agent_app_name;
    static final int defaultLockMessage = R.string.agent_default_lock_message;
    static final int deviceAdminExplanation = R.string.agent_device_admin_explanation;
    static final int versionFormat = R.string.agent_version_format;
    static final int packageItemFormat = R.string.agent_package_item_format;
    static final int watchdogName = R.string.agent_watchdog_name;
    static final int dashboardName = R.string.agent_dashboard_name;
    static final int consumerDashboardName = R.string.agent_consumer_dashboard_name;
    static final int consumerDashboardTrName = R.string.agent_consumer_dashboard_tr_name;
    static final int installerName = R.string.agent_installer_name;
    static final int agentName = R.string.agent_agent_name;
    static final int permissionsTitleFormat = R.string.agent_permissions_title_format;
    static final int lock_status_locked = R.string.agent_lock_status_locked;
    static final int lock_status_not_locked = R.string.agent_lock_status_not_locked;
    static final int lock_status_unlocked = R.string.agent_lock_status_unlocked;
    static final int lock_status_unlocked_by_user = R.string.agent_lock_status_unlocked_by_user;
    static final int lock_status_failed = R.string.agent_lock_status_failed;
    static final int lock_fail_reason_generic = R.string.agent_lock_fail_reason_generic;
    static final int lock_fail_reason_invalid_command = R.string.agent_lock_fail_reason_invalid_command;
    static final int lock_fail_reason_not_locked = R.string.agent_lock_fail_reason_not_locked;
    static final int lock_fail_reason_during_oobe = R.string.agent_lock_fail_reason_during_oobe;
    static final int device_admin_not_active = R.string.agent_device_admin_not_active;
    static final int invalid_argument_count = R.string.agent_invalid_argument_count;
    static final int invalid_request_id = R.string.agent_invalid_request_id;
    static final int missing_passcode_argument = R.string.agent_missing_passcode_argument;
    static final int missing_message_argument = R.string.agent_missing_message_argument;
    static final int missing_request_id_argument = R.string.agent_missing_request_id_argument;
    static final int unsupported_command = R.string.agent_unsupported_command;

    // the agent service and its call-in (res/values/strings_agent_core.xml)
    static final int notSet = R.string.agent_core_not_set;
    static final int agentDisabledStatus = R.string.agent_core_agent_disabled_status;
    static final int agentStatusActivating = R.string.agent_core_status_activating;
    static final int agentStatusIdle = R.string.agent_core_status_idle;
    static final int agentStatusEndingSession = R.string.agent_core_status_ending_session;
    static final int agentStatusInCall = R.string.agent_core_status_in_call;
    static final int agentStatusInitiatingSession = R.string.agent_core_status_initiating_session;
    static final int agentStatusSetForRemoval = R.string.agent_core_status_set_for_removal;
    static final int lastCallActivationError = R.string.agent_core_last_call_activation_error;
    static final int lastCallAuthenticationError = R.string.agent_core_last_call_authentication_error;
    static final int lastCallFailed = R.string.agent_core_last_call_failed;
    static final int lastCallCompletedSuccessfully = R.string.agent_core_last_call_completed;
    static final int lastCallSessionExpired = R.string.agent_core_last_call_session_expired;
    static final int lastCallServiceError = R.string.agent_core_last_call_service_error;
    static final int deviceIdMissing = R.string.agent_core_device_id_missing;
    static final int unknownCommand = R.string.agent_core_unknown_command;
    static final int handlingCommandFormat = R.string.agent_core_handling_command_format;
    static final int gettingCommandsFormat = R.string.agent_core_getting_commands_format;
    static final int locationTrackingEnabled = R.string.agent_core_location_tracking_enabled;
    static final int locationTrackingDisabled = R.string.agent_core_location_tracking_disabled;
    static final int UNSUPPORTED_COMMAND = R.string.agent_core_unsupported_command;

    private StringIds() {
    }
}
