/*
 * Reads the airplane-mode flag from Settings.Global instead of Settings.System, still treating
 * only a stored 1 as on and a missing value as off.
 */
package com.ralnetix.android.versionhelper;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class VersionHelper42 extends VersionHelper22 {

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public final boolean isAirplaneModeOn(Context context) {
        return android.provider.Settings.Global.getInt(
                context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
    }

}
