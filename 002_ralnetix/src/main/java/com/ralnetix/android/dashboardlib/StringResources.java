/*
 * Exposes the string resource ids of the log mail (subject, chooser title and section titles) as
 * int constants taken from the consumer package's generated R; the class only holds these values
 * and its private constructor blocks instantiation.
 */
package com.ralnetix.android.dashboardlib;

import com.ralnetix.android.dashboard.consumer.R;

/**
 * String resource ids of the log mail. Each value comes from the generated R.
 */
public final class StringResources {

    public static final int agentInfoTitle = R.string.dash_agent_info_title;
    public static final int chooserTitle = R.string.dash_chooser_title;
    public static final int dataRecordsTitle = R.string.dash_data_records_title;
    public static final int deviceInfoTitle = R.string.dash_device_info_title;
    public static final int emailSubject = R.string.dash_email_subject;
    public static final int gpsInfoTitle = R.string.dash_gps_info_title;
    public static final int logRecordsTitle = R.string.dash_log_records_title;

    private StringResources() {
    }
}
