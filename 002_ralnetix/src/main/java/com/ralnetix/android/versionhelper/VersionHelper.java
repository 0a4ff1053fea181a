/*
 * Picks one concrete helper for the running device's SDK level and keeps it as a process-wide
 * singleton, so callers reach every abstract method through getInstance(). The choice is made
 * once: the level maps to a class name, and that class is loaded and constructed by reflection.
 * Each name in the switch must therefore name a VersionHelper subclass with an accessible
 * no-argument constructor in this package.
 */
package com.ralnetix.android.versionhelper;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Build;

@SuppressWarnings({"ClassHasNoToStringMethod", "UnnecessaryBoxing"})
public abstract class VersionHelper
{
    // Stays null until the first successful getInstance() call; after that every call returns this
    // same object.
    private static VersionHelper instance = null;

    public static VersionHelper getInstance()
    {
        if (instance == null)
        {
            String className;
            // Build.VERSION.SDK is a string, so a non-numeric value would make parseInt throw
            // NumberFormatException before any class is chosen.
            int osVersionSDKNumber = Integer.parseInt(Build.VERSION.SDK);

            // Levels are grouped by fall-through, so 19 drops through 22..17 to VersionHelper42
            // and 10 lands on VersionHelper22. Any unlisted level, such as 24 and above or 2 and
            // below, takes the default and gets the same class as 23.
            switch (osVersionSDKNumber)
            {
                case 23:
                    className = "com.ralnetix.android.versionhelper.VersionHelper60";
                    break;
                case 22:
                case 21:
                case 20:
                case 19:
                case 18:
                case 17:
                    className = "com.ralnetix.android.versionhelper.VersionHelper42";
                    break;
                case 16:
                case 15:
                case 14:
                case 13:
                case 12:
                case 11:
                case 10:
                case 9:
                case 8:
                    className = "com.ralnetix.android.versionhelper.VersionHelper22";
                    break;
                case 7:
                case 6:
                case 5:
                case 4:
                    className = "com.ralnetix.android.versionhelper.VersionHelper16";
                    break;
                case 3:
                    className = "com.ralnetix.android.versionhelper.VersionHelper15";
                    break;
                default:
                    className = "com.ralnetix.android.versionhelper.VersionHelper60";
                    break;
            }
            try
            {
                // asSubclass makes a class that does not extend VersionHelper fail here with
                // ClassCastException.
                Class<? extends VersionHelper> versionHelperClass1 = Class.forName(className).asSubclass(VersionHelper.class);

                instance = versionHelperClass1.newInstance();
            }
            catch (Exception e)
            {
                // Any load, cast or construction failure surfaces as an unchecked
                // IllegalStateException. instance stays null, so the next call tries again.
                throw new IllegalStateException(e);
            }
        }

        return instance;
    }

    public abstract String getManufacturer();

    public abstract void configure(Context context, String corePackagePrefix);

    public abstract int[] checkPermissions(Context context, String[] requiredPermissions);

    public abstract boolean isValidEmail(String email);

    public abstract boolean hasPermissions(Context contex, String[] requiredPermissions);

    public abstract boolean getImei(Context contex);

    public abstract boolean getWimaxNetworkInfo(Context context);

    public abstract NetworkInfo getWimaxNetworkInfo2(Context context);

    public abstract String getImei2(Context contex);

    public abstract String getBluetoothName(Context contex);

    public abstract String getBluetoothAddress(Context contex);
}
