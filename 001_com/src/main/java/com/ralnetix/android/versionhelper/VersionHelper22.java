/*
 * Upgrades the email check to the platform email pattern and gives real answers for the WiMAX
 * network and device-administrator queries. Both of those log any exception and then report null
 * or false instead of throwing. All three overrides are final, so higher levels inherit them
 * unchanged.
 */
package com.ralnetix.android.versionhelper;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.util.Patterns;

import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.ExceptionUtilCommon;

public class VersionHelper22 extends VersionHelper20 {

    @Override
    public final boolean isValidEmail(String email) {
        // The whole string must match Patterns.EMAIL_ADDRESS, not just contain a match; a null
        // email throws from the matcher.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    @Override
    public final NetworkInfo getWimaxNetworkInfo(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing connectivity service yields null rather than an exception.
            return cm != null ?
                    cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX) : null;
        } catch (Exception e) {
            LogUtilCommon.getInstance().log(Log.ERROR,
                    "getWimaxNetworkInfo: exception caught. Exception: " + ExceptionUtilCommon
                            .getExceptionMessage(e));
        }
        return null;
    }

    /**
     * Returns whether the agent's CTMobileAdminReceiver is an active device administrator. Any
     * failure, including a missing policy service, is logged and reported as false.
     */
    @Override
    public final boolean isAgentDevicePolicyManagerActive(Context context) {
        boolean adminActive = false;
        try {
            DevicePolicyManager dpm = (DevicePolicyManager)
                    context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            // The receiver is looked up inside the package of the context passed in, so the answer
            // depends on which context the caller supplies.
            ComponentName cn = new ComponentName(context.getPackageName(),
                    "com.ralnetix.android.agentlib.CTMobileAdminReceiver");
            adminActive = dpm.isAdminActive(cn);
        } catch (Exception e) {
            LogUtilCommon.getInstance().log(Log.ERROR,
                    "isAgentDevicePolicyManagerActive: exception caught. Exception: " + ExceptionUtilCommon
                            .getExceptionMessage(e));
        }
        return adminActive;
    }
}
