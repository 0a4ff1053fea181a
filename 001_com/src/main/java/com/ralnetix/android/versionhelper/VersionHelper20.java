/*
 * Fills in the Bluetooth name and address, which the parent returns as null, by asking DeviceUtil;
 * the context is not passed on.
 */
package com.ralnetix.android.versionhelper;

import android.content.Context;

import com.ralnetix.android.common.utils.DeviceUtil;

public class VersionHelper20 extends VersionHelper16 {

    @Override
    public String getBluetoothName(Context context) {
        return DeviceUtil.getBluetoothName();
    }

    @Override
    public String getBluetoothAddress(Context context) {
        return DeviceUtil.getBluetoothAddress();
    }
}
