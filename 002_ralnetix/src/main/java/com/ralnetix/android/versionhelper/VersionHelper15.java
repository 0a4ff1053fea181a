/*
 * Behaviour for SDK level 3: a few methods are fixed no-ops or constants, and the rest read a
 * system property, the system settings table or shared utility classes. Failures while reading the
 * manufacturer property are logged and replaced by a fixed fallback string.
 */
package com.ralnetix.android.versionhelper;

import android.content.Context;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;

import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.ExceptionUtilCommon;
import com.ralnetix.android.common.utils.MacAddressUtil;
import com.ralnetix.android.common.utils.SystemUtil;

public class VersionHelper15
        extends VersionHelper {
    private final static String MANUFACTURER_PROPERTY_ID = "ro.product.manufacturer";

    public String getManufacturer() {
        try {
            // Both an empty property value and a thrown exception fall through to the fixed
            // fallback below.
            String manufacturerProperty = SystemUtil.getSystemProperty(MANUFACTURER_PROPERTY_ID);

            // just in case
            if (manufacturerProperty.length() > 0) {
                return manufacturerProperty;
            }
        } catch (Exception e) {
            LogUtilCommon.getInstance().log(Log.ERROR, "getDeviceId: " +
                                                       "exception caught getting ro." +
                                                       "product.manufacturer. Exception: " +
                                                       ExceptionUtilCommon.getExceptionMessage(e));
        }
        // Returned when the property is empty or the read threw.
        return "Android";
    }

    public void configure(Context context, String corePackagePrefix) {
        // does nothing in this case
    }

    /**
     * Returns null, not an empty array, so callers must null-check the result.
     */
    public int[] checkPermissions(Context context, String[] requiredPermissions) {
        //does nothing
        return null;
    }

    /**
     * Always false, whatever permissions are passed.
     */
    public boolean hasPermissions(Context context, String[] requiredPermissions) {
        //does nothing
        return false;
    }

    public boolean isValidEmail(String email) {
        boolean isEmailValid = false;

        int atSign = email.indexOf("@");

        if (atSign > 0) {
            // make sure there is a . after the @
            int period = email.indexOf(".", atSign);

            if (period > 0) {
                isEmailValid = true;
            }
        }

        return isEmailValid;
    }

    /**
     * Reports whether airplane mode is on, read from Settings.System. The default 0 makes a
     * missing setting count as off.
     */
    public boolean getImei(final Context c) {
        return android.provider.Settings.System.getInt(
                c.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON,
                0) == 1;
    }

    /**
     * Fixed at this level: no device-policy lookup is made, so the answer is always false.
     */
    public boolean getWimaxNetworkInfo(final Context c) {
        return false;
    }

    public NetworkInfo getWimaxNetworkInfo2(final Context c) {
        return null;
    }

    public String getImei2(Context c) {
        return com.ralnetix.android.common.utils.DeviceUtil.getIMEI(c);
    }

    /**
     * Returns whatever MacAddressUtil.getMacAddress yields for the context.
     */
    public String getBluetoothName(Context c) {
        return MacAddressUtil.getMacAddress(c);
    }

    public String getBluetoothAddress(Context c) {
        return null;
    }
}
