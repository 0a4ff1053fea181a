/*
 * Gives the dashboard screens their drawable resource ids: four literal numbers, and five
 * references to the generated R class of the consumer package.
 */
package com.ralnetix.android.dashboardlib;

/**
 * Drawable resource ids.
 * 
 */
public final class DrawableIds {

    /**
     * These four are literal numbers and do not follow resource rebuilds, unlike the R references
     * below.
     */
    public static final int drawableId1 = 2130837543;
    public static final int drawableId2 = 2130837555;
    public static final int drawableId3 = 2130837556;
    public static final int drawableId4 = 2130837557;

    /** The screens' icons, from the generated R. */
    public static final int agentTabIcon = com.ralnetix.android.dashboard.consumer.R.drawable.dash_agent_tab_icon;
    public static final int logTabIcon = com.ralnetix.android.dashboard.consumer.R.drawable.dash_log_tab_icon;
    public static final int clearIcon = com.ralnetix.android.dashboard.consumer.R.drawable.dash_clear_icon;
    public static final int menuRefreshIcon = com.ralnetix.android.dashboard.consumer.R.drawable.dash_menu_refresh_icon;
    public static final int permissionDialogIcon = com.ralnetix.android.dashboard.consumer.R.drawable.dash_permission_dialog_icon;

}
