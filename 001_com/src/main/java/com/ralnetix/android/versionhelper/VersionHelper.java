/*
 * Picks one concrete implementation of a set of device and platform queries according to the
 * running SDK level and hands it out as a shared object. getInstance maps the SDK code to a class
 * name, loads that class by reflection and caches it, so callers only use the abstract methods
 * declared here. The subclasses form one inheritance chain, and each overrides only the calls that
 * behave differently on newer releases.
 */
package com.ralnetix.android.versionhelper;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Build;

public abstract class VersionHelper {

    /**
     * Holds the implementation built by the first successful getInstance call; later calls return
     * this same object instead of reflecting again.
     */
    private static VersionHelper instance;

    public static VersionHelper getInstance() {
        if (instance == null) {
            String cn;
            // Example: a device reporting LOLLIPOP falls into the group that maps to
            // VersionHelper42, while one reporting FROYO gets VersionHelper22.
            switch (Integer.parseInt(Build.VERSION.SDK)) {
                // Any code not listed, including releases newer than M, shares the M branch and
                // gets VersionHelper60.
                default:
                case Build.VERSION_CODES.M: {
                    cn = "com.ralnetix.android.versionhelper.VersionHelper60";
                    break;
                }
                case Build.VERSION_CODES.LOLLIPOP_MR1:
                case Build.VERSION_CODES.LOLLIPOP:
                case Build.VERSION_CODES.KITKAT_WATCH:
                case Build.VERSION_CODES.KITKAT:
                case Build.VERSION_CODES.JELLY_BEAN_MR2:
                case Build.VERSION_CODES.JELLY_BEAN_MR1: {
                    cn = "com.ralnetix.android.versionhelper.VersionHelper42";
                    break;
                }
                case Build.VERSION_CODES.JELLY_BEAN:
                case Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1:
                case Build.VERSION_CODES.ICE_CREAM_SANDWICH:
                case Build.VERSION_CODES.HONEYCOMB_MR2:
                case Build.VERSION_CODES.HONEYCOMB_MR1:
                case Build.VERSION_CODES.HONEYCOMB:
                case Build.VERSION_CODES.GINGERBREAD_MR1:
                case Build.VERSION_CODES.GINGERBREAD:
                case Build.VERSION_CODES.FROYO: {
                    cn = "com.ralnetix.android.versionhelper.VersionHelper22";
                    break;
                }
                case Build.VERSION_CODES.ECLAIR_MR1:
                case Build.VERSION_CODES.ECLAIR_0_1:
                case Build.VERSION_CODES.ECLAIR:
                case Build.VERSION_CODES.DONUT: {
                    cn = "com.ralnetix.android.versionhelper.VersionHelper16";
                    break;
                }
                case Build.VERSION_CODES.CUPCAKE: {
                    cn = "com.ralnetix.android.versionhelper.VersionHelper15";
                    break;
                }
            }
            try {
                // The class is named as a string and loaded at runtime, so a renamed or removed
                // subclass only fails here, when the first instance is requested.
                Class<?> c = Class.forName(cn);
                instance = c.asSubclass(VersionHelper.class).newInstance();
            } catch (Exception e) {
                // Class loading, subclass-check and construction failures are rethrown unchecked,
                // and instance stays null, so a later call tries again.
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public abstract String getManufacturer();

    public abstract boolean isValidEmail(String email);

    public abstract NetworkInfo getWimaxNetworkInfo(Context context);

    public abstract boolean isAgentDevicePolicyManagerActive(Context context);

    public abstract boolean isAirplaneModeOn(Context context);

    public abstract void configure(Context context, String packageName);

    public abstract boolean hasDeniedPermissions(Context context, String[] permissions);

    public abstract int[] checkPermissions(Context context, String[] permissions);

    public abstract String getImei(Context context);

    /**
     * True whenever getImei returns any non-null value.
     */
    public boolean hasImei(Context context) {
        return getImei(context) != null;
    }

    public abstract String getMacAddress(Context context);

    public abstract String getBluetoothName(Context context);

    public abstract String getBluetoothAddress(Context context);
}
