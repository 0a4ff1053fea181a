/*
 * Constant view ids that the consumer screens pass to findViewById when they look up views in the
 * layouts of LayoutIds. The views are then cast to the types each screen expects, such as EditText
 * or Button.
 */
package com.ralnetix.android.dashboard.consumerlib;

import com.ralnetix.android.dashboard.consumer.R;

/**
 * View ids of the consumer dashboard screens. Each value comes from the generated R.
 */
public final class ViewIds {

    /**
     * The values from here down to footerBackground come from dash_ resources; the rest come from
     * inst_ and onb_ resources.
     */
    public static final int testCallButton = R.id.dash_test_call_button;
    public static final int customerCenterButton = R.id.dash_customer_center_button;
    public static final int refreshButton = R.id.dash_refresh_button;
    /**
     * LogIntoAccountActivity tiles the background of this view together with the header.
     */
    public static final int footerBackground = R.id.dash_footer_background;
    public static final int sendLogsButton = R.id.dash_send_logs_button;
    public static final int regCodeScroll = R.id.inst_reg_scroll;
    public static final int regCodeInput = R.id.inst_reg_code_input;
    public static final int submitRegCodeButton = R.id.inst_submit_reg_code;
    public static final int noRegCodeButton = R.id.inst_no_reg_code;
    public static final int screenList = R.id.onb_screen_list;
    public static final int nextButton = R.id.onb_next_button;
    public static final int topTile = R.id.onb_top_tile;
    public static final int bottomTile = R.id.onb_bottom_tile;
    public static final int buttonIcon = R.id.onb_button_icon;
    public static final int buttonTitle = R.id.onb_button_title;
    public static final int buttonDescription = R.id.onb_button_description;
    /**
     * Tiled at the top of LogIntoAccountActivity, together with the footer.
     */
    public static final int headerBackground = R.id.onb_header_background;
    public static final int eusaText = R.id.onb_eusa_text;
    public static final int acceptButton = R.id.onb_accept_button;
    /**
     * On the login screen, any click that is not login or forgot-password is handled as this
     * cancel button.
     */
    public static final int cancelButton = R.id.onb_cancel_button;
    /**
     * NewExistingUserActivity opens CreateAccountActivity for this id; for any other clicked id it
     * opens LogIntoAccountActivity.
     */
    public static final int newUserButton = R.id.onb_new_user_button;
    public static final int existingUserButton = R.id.onb_existing_user_button;
    /**
     * Cast to EditText by LogIntoAccountActivity, and its hint text is shown in the required-field
     * message.
     */
    public static final int emailEdit = R.id.onb_email_edit;
    public static final int passwordEdit = R.id.onb_password_edit;
    public static final int confirmEdit = R.id.onb_confirm_edit;
    public static final int createAccountButton = R.id.onb_create_account_button;
    public static final int scrollView = R.id.onb_scroll_view;
    public static final int nameEdit = R.id.onb_name_edit;
    public static final int zipEdit = R.id.onb_zip_edit;
    public static final int countrySpinner = R.id.onb_country_spinner;
    public static final int stateSpinner = R.id.onb_state_spinner;
    /**
     * The login screen validates its fields and starts the login thread only for clicks on this
     * id.
     */
    public static final int loginButton = R.id.onb_login_button;
    public static final int forgotPasswordButton = R.id.onb_forgot_password_button;

    /**
     * Private so that no instance is made.
     */
    private ViewIds() {
    }
}
