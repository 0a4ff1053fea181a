/*
 * Adds device-policy, connectivity and pattern-based email checks on top of VersionHelper20, and
 * marks them final so subclasses such as VersionHelper42 inherit them unchanged. Each
 * system-service lookup is wrapped in a try block. A failure is logged and turned into the false
 * or null default rather than propagated.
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

public class VersionHelper22 extends VersionHelper20
{
    /**
     * Reports whether the fixed admin receiver component is an active device administrator. A null
     * service makes isAdminActive throw NullPointerException, which the catch turns into the false
     * default.
     */
    @Override
    public final boolean getWimaxNetworkInfo(Context context)
    {
        boolean adminActive = false;
        try
        {
            DevicePolicyManager mDPM;
            mDPM = (DevicePolicyManager) context.
                    getSystemService(Context.DEVICE_POLICY_SERVICE);
            ComponentName cn = new ComponentName("com.ralnetix.android.agent",
                                                 "com.ralnetix.android.agentlib"
                                                 + ".CTMobileAdminReceiver");
            adminActive = mDPM.isAdminActive(cn);
        }
        catch (Exception e)
        {
            LogUtilCommon.getInstance()
                         .log(Log.ERROR, "isAgentDevicePolicyManagerActive: " +
                                         "exception caught. Exception: "
                                         + ExceptionUtilCommon
                             .getExceptionMessage(e));
        }
        return adminActive;
    }

    @Override
    public final boolean isValidEmail(String email)
    {
        // The whole string must match Patterns.EMAIL_ADDRESS; partial matches are rejected. A null
        // email would throw NullPointerException.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Returns the WiMAX NetworkInfo from ConnectivityManager. It returns null when the service is
     * absent, when no such network exists, or when the lookup throws.
     */
    @Override
    public final NetworkInfo getWimaxNetworkInfo2(Context context)
    {
        NetworkInfo info = null;
        try
        {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null)
            {
                NetworkInfo networkInfo = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIMAX);

                if (networkInfo != null)
                {
                    info = networkInfo;
                }
            }
        }
        catch (Exception ex)
        {
            LogUtilCommon.getInstance()
                         .log(Log.ERROR, "getWimaxNetworkInfo: " +
                                         "exception caught. Exception: "
                                         + ExceptionUtilCommon
                             .getExceptionMessage(ex));
        }
        return info;
    }
}
