package com.ralnetix.android.dashboard.consumerlib;

import com.ralnetix.android.dashboard.consumer.R;

/**
 * View ids of the consumer dashboard screens. Each value comes from the generated R.
 */
public final class ViewIds {

    public static final int testCallButton = R.id.dash_test_call_button;
    public static final int customerCenterButton = R.id.dash_customer_center_button;
    public static final int refreshButton = R.id.dash_refresh_button;
    public static final int footerBackground = R.id.dash_footer_background;
    public static final int sendLogsButton = R.id.dash_send_logs_button;

    private ViewIds() {
    }
}
