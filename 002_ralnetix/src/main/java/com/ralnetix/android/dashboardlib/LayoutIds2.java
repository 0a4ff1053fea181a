/*
 * Constant layout resource ids for the dashboard's main screens, its dialogs and its password
 * screens. All come from the generated R.
 */
package com.ralnetix.android.dashboardlib;

import com.ralnetix.android.dashboard.consumer.R;

/**
 * Layout resource ids of the dashboard main screens. Each value comes from the generated R.
 */
public final class LayoutIds2 {

    public static final int agentTab = R.layout.dash_agent_tab;
    public static final int dialogLayout = R.layout.dash_dialog;
    public static final int listItemLayout = R.layout.dash_list_item;
    public static final int logDetailLayout = R.layout.dash_log_detail;
    public static final int logLayout = R.layout.dash_log;
    public static final int passwordChangeLayout = R.layout.dash_password_change;
    public static final int passwordCreationLayout = R.layout.dash_password_creation;
    public static final int passwordEntryLayout = R.layout.dash_password_entry;

    /**
     * Private so that no instance is made.
     */
    private LayoutIds2() {
    }
}
