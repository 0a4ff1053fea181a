/*
 * Changes only getBluetoothAddress, taking it from DeviceUtil; everything else is inherited from
 * VersionHelper16.
 */
package com.ralnetix.android.versionhelper;

import android.content.Context;

public class VersionHelper20 extends VersionHelper16 {
    @Override
    public String getBluetoothAddress(Context c) {
        return com.ralnetix.android.common.utils.DeviceUtil.getBluetoothAddress();
    }
}
