/*
 * Constant layout resource ids that the consumer screens pass to setContentView or to the layout
 * inflater, so the activities refer to layouts only through this class.
 */
package com.ralnetix.android.dashboard.consumerlib;

import com.ralnetix.android.dashboard.consumer.R;

/**
 * Layout ids of the consumer dashboard screens. Each value comes from the generated R.
 */
public final class LayoutIds {

    public static final int notLoggedInLayout = R.layout.onb_not_logged_in;
    public static final int splashLayout = R.layout.onb_splash;
    public static final int screenButtonRow = R.layout.onb_screen_button_row;
    public static final int eusaLayout = R.layout.onb_eusa;
    /**
     * Set as the content view of NewExistingUserActivity.
     */
    public static final int newExistingUserLayout = R.layout.onb_new_existing_user;
    public static final int createAccountLayout = R.layout.onb_create_account;
    public static final int enterUserInfoLayout = R.layout.onb_enter_user_info;
    public static final int logIntoAccountLayout = R.layout.onb_log_into_account;
    /**
     * Inflated on its own for the password reminder dialog; LogIntoAccountActivity casts the
     * inflated root straight to EditText, so the layout's root view must stay an EditText.
     */
    public static final int resetEmailLayout = R.layout.onb_reset_email;
    public static final int haveRegCodeLayout = R.layout.inst_have_reg_code;
    /**
     * Set as the content view of InstallScreenActivity.
     */
    public static final int installScreenLayout = R.layout.inst_install_screen;

    /**
     * Private so that no instance is made; the class only holds constants.
     */
    private LayoutIds() {
    }
}
