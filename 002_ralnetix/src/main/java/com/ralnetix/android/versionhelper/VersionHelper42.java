/*
 * Overrides only the airplane-mode read, switching it to Settings.Global; all other behaviour
 * comes from VersionHelper22.
 */
package com.ralnetix.android.versionhelper;

import android.content.Context;
import android.provider.Settings;

public class VersionHelper42 extends VersionHelper22 {

    /**
     * Keeps the default of 0, so a missing setting still reads as off.
     */
    @Override
    public final boolean getImei(Context c) {
        return android.provider.Settings.Global.getInt(c.getContentResolver(),
                                                       Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
    }
}
