package com.ralnetix.android.dashboard.versionhelper;

import android.os.StrictMode;

/**
 * From API 23: the VM policy is relaxed so that a file handed to the chooser is not refused.
 */
public class DashboardVersionHelper60 extends DashboardVersionHelper23 {

    @Override
    public void setUp() {
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }
}
