/*
 * Replaces the system-property lookup for the manufacturer with Build.MANUFACTURER, final for all
 * subclasses.
 */
package com.ralnetix.android.versionhelper;

import android.os.Build;

public class VersionHelper16 extends VersionHelper15 {

    @Override
    public final String getManufacturer() {
        return Build.MANUFACTURER;
    }
}
