/*
 * Gathers the view and menu item ids of the dashboard screens and dialogs as int constants read
 * from the consumer package's generated R, so dashboardlib code refers to them under these names.
 * Each constant is a static final copy of one R.id value; the class has no behaviour and cannot be
 * instantiated.
 */
package com.ralnetix.android.dashboardlib;

import com.ralnetix.android.dashboard.consumer.R;

/**
 * View and menu item ids of the dashboard main screens. Each value comes from the generated R.
 */
public final class ViewIds {

    /**
     * Ids for agent lists, dialog panels, password fields and buttons follow, each copied from the
     * R.id entry with the matching dash_ name.
     */
    public static final int agentList = R.id.dash_agent_list;
    public static final int callInButton = R.id.dash_call_in_button;
    public static final int cancelButton = R.id.dash_cancel_button;
    public static final int confirmPasswordView = R.id.dash_confirm_password_view;
    public static final int contentPanel = R.id.dash_content_panel;
    public static final int createPasswordButton = R.id.dash_create_password_button;
    public static final int currentPasswordView = R.id.dash_current_password_view;
    public static final int customContainer = R.id.dash_custom_container;
    public static final int iconView = R.id.dash_icon_view;
    public static final int messageView = R.id.dash_message_view;
    public static final int negativeButton = R.id.dash_negative_button;
    public static final int neutralButton = R.id.dash_neutral_button;
    public static final int newPasswordView = R.id.dash_new_password_view;
    public static final int passwordView = R.id.dash_password_view;
    /**
     * ServerExchangeTest clicks the view with this id on the latest dialog to confirm the
     * dashboard's test call.
     */
    public static final int positiveButton = R.id.dash_positive_button;
    public static final int rootView = R.id.dash_root_view;
    public static final int titlePanel = R.id.dash_title_panel;
    public static final int titleView = R.id.dash_title_view;
    public static final int unlockButton = R.id.dash_unlock_button;
    public static final int updatePasswordButton = R.id.dash_update_password_button;
    public static final int valueView = R.id.dash_value_view;
    /**
     * The last three name menu items rather than views, but they come from R.id like the rest.
     */
    public static final int refreshMenuId = R.id.dash_refresh_menu;
    public static final int sendLogsMenuId = R.id.dash_send_logs_menu;
    public static final int settingsMenuId = R.id.dash_settings_menu;

    /**
     * Private so the class serves only as a holder of constants.
     */
    private ViewIds() {
    }
}
