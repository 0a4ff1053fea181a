package com.ralnetix.android.dashboardlib;

import com.ralnetix.android.dashboard.consumer.R;

/**
 * Menu resource ids of the dashboard main screens. Each value comes from the generated R.
 */
public final class MenuIds {

    public static final int mainMenu = R.menu.dash_main_menu;

    private MenuIds() {
    }
}
