package com.ralnetix.android.dashboard.versionhelper;

import com.ralnetix.android.dashboard.versionselect.DashboardVersionSelector;

/**
 * Up to API 22: nothing needs setting up before the logs are handed to the chooser.
 */
public class DashboardVersionHelper23 extends DashboardVersionSelector {

    @Override
    public void setUp() {
    }
}
