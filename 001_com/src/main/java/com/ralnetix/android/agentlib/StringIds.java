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
    static final int preventClearDataTitle = R.string.agent_prevent_clear_data_title;
    static final int preventClearDataMessage = R.string.agent_prevent_clear_data_message;
    static final int preventClearDataMessageArgument = R.string.agent_prevent_clear_data_argument;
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

    private StringIds() {
    }
}
