package com.ralnetix.android.dashboardlib;

import com.ralnetix.android.dashboard.consumer.R;

/**
 * Array resource ids of the dashboard main screens. Each value comes from the generated R.
 */
public final class ArrayIds {

    public static final int permissionErrorMessages = R.array.dash_permission_error_messages;

    private ArrayIds() {
    }
}
