/*
 * Adds runtime-permission handling and routes the MAC and Bluetooth queries through
 * CommonPSHelper, which configure also uses to grant permissions for a given package.
 */
package com.ralnetix.android.versionhelper;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ralnetix.android.pshelper.CommonPSHelper;

@TargetApi(Build.VERSION_CODES.M)
public class VersionHelper60 extends VersionHelper42 {

    @Override
    public final void configure(Context context, String packageName) {
        // Permission granting is delegated entirely; the package name is passed through unchanged.
        CommonPSHelper.getInstance(context).grantRuntimePermissions(context, packageName);
    }

    @Override
    public final boolean hasDeniedPermissions(Context context, String[] permissions) {
        // A null array counts as nothing denied; otherwise the first result that is not
        // PERMISSION_GRANTED returns true, and an empty array returns false.
        if (permissions != null) {
            int[] checkResult = checkPermissions(context, permissions);
            for (int i=0; i<checkResult.length; i++) {
                if (checkResult[i] != PackageManager.PERMISSION_GRANTED) return true;
            }
            return false;
        }
        return false;

    }

    @Override
    public final int[] checkPermissions(Context context, String[] permissions) {
        if (permissions != null) {
            // Results line up index by index with the requested names, each taken from
            // checkSelfPermission on the given context; a null array yields null rather than an
            // empty result.
            int[] checkResult = new int[permissions.length];
            for (int i=0; i<permissions.length; i++) {
                checkResult[i] = context.checkSelfPermission(permissions[i]);
            }
            return checkResult;
        }
        return null;
    }

    @Override
    public final String getMacAddress(Context context) {
        return CommonPSHelper.getInstance(context).getWifiMacAddress(context);
    }

    @Override
    public final String getBluetoothName(Context context) {
        return CommonPSHelper.getInstance(context).getBluetoothName(context);
    }

    @Override
    public final String getBluetoothAddress(Context context) {
        return CommonPSHelper.getInstance(context).getBluetoothAddress(context);
    }
}
