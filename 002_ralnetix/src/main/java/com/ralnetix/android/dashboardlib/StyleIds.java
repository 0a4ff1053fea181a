package com.ralnetix.android.dashboardlib;

import com.ralnetix.android.dashboard.consumer.R;

/**
 * Style resource ids of the dashboard dialogs. Each value comes from the generated R.
 */
public final class StyleIds {

    public static final int listTheme = R.style.DashListTheme;

    private StyleIds() {
    }
}
