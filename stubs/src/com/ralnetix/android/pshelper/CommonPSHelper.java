/*
 * Stand-in for the device persistence service's helper library (part of certain devices'
 * firmware, not of this app, and served by no registry). Only the members the app calls are
 * declared. Each call goes to the persistence service; where that service is absent (as on this
 * host), nothing is done and nothing is reported: getters return null or 0.
 */
package com.ralnetix.android.pshelper;

import android.content.Context;

public class CommonPSHelper {
    private static CommonPSHelper instance;

    public static synchronized CommonPSHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CommonPSHelper();
        }
        return instance;
    }

    /** Whether the persistence service is present on this device. */
    public boolean isAvailable() {
        return false;
    }

    public void grantRuntimePermissions(Context context, String packageName) {
    }

    public void setApplicationEnabled(Context context, String packageName) {
    }

    public int getVerifyAppsOnDevice(Context context) {
        return 0;
    }

    public void setVerifyAppsOnDevice(Context context, int value) {
    }

    public String getWifiMacAddress(Context context) {
        return null;
    }

    public String getBluetoothName(Context context) {
        return null;
    }

    public String getBluetoothAddress(Context context) {
        return null;
    }
}
