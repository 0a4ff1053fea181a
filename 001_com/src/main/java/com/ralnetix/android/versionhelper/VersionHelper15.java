/*
 * Baseline implementation at the bottom of the chain: it answers each query in the simplest way,
 * returning null, false or fixed values where a capability is absent, and leaves later subclasses
 * to override them.
 */
package com.ralnetix.android.versionhelper;

import android.content.Context;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;

import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.DeviceUtil;
import com.ralnetix.android.common.utils.ExceptionUtilCommon;
import com.ralnetix.android.common.utils.MacAddressUtil;
import com.ralnetix.android.common.utils.SystemUtil;

public class VersionHelper15 extends VersionHelper {

    @Override
    public String getManufacturer() {
        // Reads the manufacturer system property; an empty value or any exception, which is
        // logged, falls back to the fixed text "Android".
        try {
            String manufacturer = SystemUtil.getSystemProperty("ro.product.manufacturer");
            if (manufacturer.length() > 0) {
                return manufacturer;
            }
        } catch (Exception e) {
            LogUtilCommon.getInstance().log(Log.ERROR,
                    "getDeviceId: exception caught getting ro.product.manufacturer. Exception: " + ExceptionUtilCommon
                            .getExceptionMessage(e));
        }
        return "Android";
    }

    @Override
    public boolean isValidEmail(String email) {
        int at = email.indexOf("@");
        if (at > 0) {
            int dot = email.indexOf(".", at);
            return dot > 0;
        }
        return false;
    }

    @Override
    public NetworkInfo getWimaxNetworkInfo(Context context) {
        return null;
    }

    @Override
    public boolean isAgentDevicePolicyManagerActive(Context context) {
        return false;
    }

    @Override
    public boolean isAirplaneModeOn(Context context) {
        // The setting is stored as an integer; a missing entry defaults to 0, so only a stored 1
        // reports airplane mode as on.
        return Settings.System.getInt(
                context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
    }

    @Override
    public void configure(Context context, String packageName) {
        // nothing to do in version pre-6.0
    }

    @Override
    public boolean hasDeniedPermissions(Context context, String[] permissions) {
        // no permission is reported as denied in version pre-6.0
        return false;
    }

    @Override
    public int[] checkPermissions(Context context, String[] permissions) {
        // not supported in version pre-6.0
        return null;
    }

    /**
     * Declared final, so every subclass reports the IMEI through DeviceUtil.
     */
    @Override
    public final String getImei(final Context context) {
        return DeviceUtil.getIMEI(context);
    }

    @Override
    public String getMacAddress(Context context) {
        return MacAddressUtil.getMacAddress(context);
    }

    @Override
    public String getBluetoothName(Context context) {
        return null;
    }

    @Override
    public String getBluetoothAddress(Context context) {
        return null;
    }
}
