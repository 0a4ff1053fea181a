/*
 * Application subclass that stores itself in a static field when constructed, so getContext
 * returns the running application; it also lists the runtime permissions the dashboard requests.
 */
package com.ralnetix.android.dashboardlib;

import android.Manifest;
import com.ralnetix.android.agentlib.CTMobileApplication;
import android.content.Context;

public class DashboardApplication extends CTMobileApplication {

    private static DashboardApplication instance = null;
    public static String[] REQUIRED_PERMISSIONS = {

        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE
    };

    public DashboardApplication() {
        instance = this;
    }

    public static Context getContext() {
        return DashboardApplication.instance;
    }
}
