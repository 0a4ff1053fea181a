package com.ralnetix.android.dashboardlib;

import com.ralnetix.android.dashboard.consumer.R;

/**
 * String ids of the dashboard's log texts. Each value comes from the generated R.
 */
public final class DashboardStringIds {

    public static final int noLogCatMessages = R.string.inst_no_logcat_messages;
    public static final int noPSLogMessages = R.string.inst_no_ps_log_messages;

    private DashboardStringIds() {
    }
}
