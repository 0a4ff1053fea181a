/*
 * Constant string resource ids for the onboarding, install and account screens. Screens turn them
 * into text through getString or through DialogBuilder. Several fields share a resource with
 * another field here or in StringIds2, so changing one resource's text changes the text under
 * every name that points to it.
 */
package com.ralnetix.android.dashboard.consumerlib;

import com.ralnetix.android.dashboard.consumer.R;

/**
 * String ids of the consumer dashboard screens (the agent row and row title key are the agent tab's own, as loadRows compares their texts). Each value comes from the generated R.
 */
public final class StringIds {

    /**
     * Same resource as StringIds2.aiPatchLevel.
     */
    public static final int agentRowTitle = R.string.dash_ai_patch_level;
    /**
     * Same resource as StringIds2.titleKey.
     */
    public static final int rowTitleKey = R.string.dash_title_key;
    /**
     * Same resources as StringIds2.agentTabTitle and StringIds2.logTabTitle, in that order for
     * this line and the next.
     */
    public static final int agentTabLabel = R.string.dash_agent_tab_title;
    public static final int logTabLabel = R.string.dash_log_tab_title;
    public static final int optionsMenuTitle = R.string.dash_options_menu_title;
    public static final int testCallMessage = R.string.dash_test_call_message;
    public static final int testCallTitle = R.string.dash_test_call_title;
    /**
     * Read by InstallerWebSvcHelperStub as entry 0 of every built-in country and state list.
     */
    public static final int DEFAULT_OPTION = R.string.iws_choose_item;
    public static final int GENERAL_ERROR = R.string.iws_general_error;
    public static final int defaultAppName = R.string.iws_default_user_message;
    public static final int appLabelFormat = R.string.inst_error_code_format;
    public static final int errorCodeFormat = R.string.inst_error_code_format;
    /**
     * Positive button of InstallScreenActivity's version mismatch dialog, which is dialog 2.
     */
    public static final int continueButton = R.string.inst_continue;
    public static final int deviceTokenError = R.string.inst_device_token_error;
    public static final int regCodeMissingError = R.string.inst_reg_code_missing;
    public static final int accountInfoFormat = R.string.inst_account_info_format;
    /**
     * Title of InstallScreenActivity's dialogs 2, 4 and 7.
     */
    public static final int installTitle = R.string.inst_install_title;
    public static final int versionMismatchMessage = R.string.inst_version_mismatch;
    /**
     * Message of dialog 4, shown after a failed install; its positive button uses retryButton.
     */
    public static final int installFailedMessage = R.string.inst_install_failed;
    public static final int retryButton = R.string.inst_retry;
    /**
     * InstallScreenActivity picks this message for progress dialog 6 and startingAgentMessage for
     * dialog 8.
     */
    public static final int installingMessage = R.string.inst_installing;
    public static final int startingAgentMessage = R.string.inst_starting_agent;
    /**
     * Message of dialog 7, whose only button is the platform's OK text.
     */
    public static final int installCompleteMessage = R.string.inst_install_complete;
    /**
     * Same resource as DEFAULT_OPTION, so both names give the same text.
     */
    public static final int chooseItem = R.string.iws_choose_item;
    public static final int screenOneTitle = R.string.onb_screen_one_title;
    public static final int screenOneText = R.string.onb_screen_one_text;
    public static final int screenTwoTitle = R.string.onb_screen_two_title;
    public static final int screenTwoText = R.string.onb_screen_two_text;
    public static final int screenThreeTitle = R.string.onb_screen_three_title;
    public static final int screenThreeText = R.string.onb_screen_three_text;
    public static final int accountExistsMessage = R.string.onb_account_exists;
    public static final int adminRequiredTitle = R.string.onb_admin_required_title;
    public static final int adminRequiredMessage = R.string.onb_admin_required_message;
    public static final int authFailedTitle = R.string.onb_auth_failed_title;
    public static final int authFailedMessage = R.string.onb_auth_failed_message;
    public static final int cleanupTitle = R.string.onb_cleanup_title;
    public static final int cleanupMessage = R.string.onb_cleanup_message;
    public static final int enableButton = R.string.onb_enable;
    public static final int errorTitle = R.string.onb_error_title;
    public static final int invalidEmail = R.string.onb_invalid_email;
    /**
     * Shown by LogIntoAccountActivity when the email fails the format check; it is the same
     * resource as invalidEmail.
     */
    public static final int invalidEmailMessage = R.string.onb_invalid_email;
    public static final int kindleMessage = R.string.onb_kindle_message;
    public static final int loginErrorMessage = R.string.onb_login_error;
    public static final int loginFailedMessage = R.string.onb_login_failed;
    public static final int loginSuccessMessage = R.string.onb_login_success;
    public static final int notInstalledMessage = R.string.onb_not_installed;
    public static final int ownerRequiredTitle = R.string.onb_owner_required_title;
    public static final int ownerRequiredMessage = R.string.onb_owner_required_message;
    public static final int passwordTooShort = R.string.onb_password_too_short;
    public static final int passwordsMismatch = R.string.onb_passwords_mismatch;
    public static final int progressMessage = R.string.onb_progress;
    public static final int psUnavailableTitle = R.string.onb_ps_unavailable_title;
    public static final int psUnavailableMessage = R.string.onb_ps_unavailable_message;
    /**
     * Used as a String.format pattern with a field's hint as its argument. With a hint of "Email",
     * for example, the hint text fills the format's placeholder.
     */
    public static final int requiredFieldFormat = R.string.onb_required_field_format;
    public static final int retryCountFormat = R.string.onb_retry_count_format;
    public static final int selectCountryMessage = R.string.onb_select_country;
    public static final int selectProvinceMessage = R.string.onb_select_province;
    public static final int selectStateMessage = R.string.onb_select_state;
    public static final int serverUnreachableMessage = R.string.onb_server_unreachable;
    public static final int stateLabel = R.string.onb_state_label;
    public static final int provinceLabel = R.string.onb_province_label;
    /**
     * This line and the next two are the title, message and positive button of
     * LogIntoAccountActivity's password reminder dialog.
     */
    public static final int resetTitle = R.string.onb_reset_title;
    public static final int resetMessage = R.string.onb_reset_message;
    public static final int sendButton = R.string.onb_send;

    /**
     * Private so that no instance is made.
     */
    private StringIds() {
    }
}
