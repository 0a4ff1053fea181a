/*
 * Constant string resource ids for the dashboard's main screens: tab titles, agent info labels,
 * menu titles, dialog texts and password messages. Four fields point to the same resources as
 * StringIds fields, so those texts are shared across both classes.
 */
package com.ralnetix.android.dashboardlib;

import com.ralnetix.android.dashboard.consumer.R;

/**
 * String resource ids of the dashboard main screens. Each value comes from the generated R.
 */
public final class StringIds2 {

    /**
     * Same resource as StringIds.agentTabLabel.
     */
    public static final int agentTabTitle = R.string.dash_agent_tab_title;
    public static final int aiAgentVersion = R.string.dash_ai_agent_version;
    public static final int aiEsn = R.string.dash_ai_esn;
    public static final int aiLastCallTime = R.string.dash_ai_last_call_time;
    public static final int aiMonitoringCenter = R.string.dash_ai_monitoring_center;
    public static final int aiNextCallTime = R.string.dash_ai_next_call_time;
    /**
     * Same resource as StringIds.agentRowTitle.
     */
    public static final int aiPatchLevel = R.string.dash_ai_patch_level;
    public static final int aiStatus = R.string.dash_ai_status;
    public static final int aiType = R.string.dash_ai_type;
    public static final int appName = R.string.dash_app_name;
    public static final int buttonCellular = R.string.dash_button_cellular;
    public static final int buttonTextCallIn = R.string.dash_button_text_call_in;
    public static final int clearLogsMenuTitle = R.string.dash_clear_logs_menu_title;
    public static final int defaultCallIn = R.string.dash_default_call_in;
    public static final int dialogMessage = R.string.dash_dialog_message;
    public static final int dialogTitle = R.string.dash_dialog_title;
    public static final int errorDialogTitle = R.string.dash_error_dialog_title;
    public static final int imei2Label = R.string.dash_imei2_label;
    public static final int imeiPresentLabel = R.string.dash_imei_present_label;
    public static final int imsiLabel = R.string.dash_imsi_label;
    /**
     * invalidPasswordMessage and wrongPasswordMessage are separate resources, so their texts can
     * differ.
     */
    public static final int invalidPasswordMessage = R.string.dash_invalid_password_message;
    public static final int languageLabel = R.string.dash_language_label;
    public static final int loadingMessage = R.string.dash_loading_message;
    /**
     * Same resource as StringIds.logTabLabel.
     */
    public static final int logTabTitle = R.string.dash_log_tab_title;
    public static final int manufacturerLabel = R.string.dash_manufacturer_label;
    public static final int menuRefresh = R.string.dash_menu_refresh;
    public static final int menuSettings = R.string.dash_menu_settings;
    public static final int messageColumnTitle = R.string.dash_message_column_title;
    public static final int modelLabel = R.string.dash_model_label;
    public static final int noLogsMessage = R.string.dash_no_logs_message;
    public static final int noText = R.string.dash_no_text;
    public static final int osVersionLabel = R.string.dash_os_version_label;
    /**
     * Separate from StringIds.passwordTooShort and StringIds.passwordsMismatch, which are onb_
     * resources, so the dashboard and onboarding texts can be changed independently.
     */
    public static final int passwordTooShortMessage = R.string.dash_password_too_short_message;
    public static final int passwordsMismatchMessage = R.string.dash_passwords_mismatch_message;
    public static final int pendingGeoSamples = R.string.dash_pending_geo_samples;
    public static final int permissionDialogSubject = R.string.dash_permission_dialog_subject;
    public static final int permissionDialogTitle = R.string.dash_permission_dialog_title;
    public static final int phoneNumberLabel = R.string.dash_phone_number_label;
    public static final int psResultLabel = R.string.dash_ps_result_label;
    public static final int psStatusLabel = R.string.dash_ps_status_label;
    public static final int sendLogsMenuTitle = R.string.dash_send_logs_menu_title;
    public static final int storagePermissionNote = R.string.dash_storage_permission_note;
    public static final int timeColumnTitle = R.string.dash_time_column_title;
    public static final int timeLabel = R.string.dash_time_label;
    /**
     * Same resource as StringIds.rowTitleKey.
     */
    public static final int titleKey = R.string.dash_title_key;
    public static final int unknownValue = R.string.dash_unknown_value;
    public static final int valueKey = R.string.dash_value_key;
    public static final int wifiEnabledLabel = R.string.dash_wifi_enabled_label;
    public static final int wrongPasswordMessage = R.string.dash_wrong_password_message;
    /**
     * Pairs with noText on the line above.
     */
    public static final int yesText = R.string.dash_yes_text;

    /**
     * Private so that no instance is made.
     */
    private StringIds2() {
    }
}
