package com.ralnetix.android.common.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.ralnetix.android.common.logutil.LogUtilCommon;

public class MacAddressUtil
{

    /**
     * getMacAddress retrieves the wireless MAC address if it is available,
     * otherwise the value of the "ril.wifi_macaddr" system property is returned.
     * 
     * @param ctx The current context
     * @return The wireless MAC address, or null if none was found
     */
    public static String getMacAddress(Context ctx)
    {
        String macAddr = null;
        try
        {
            WifiManager wifiMgr = (WifiManager)ctx.getSystemService(Context.WIFI_SERVICE);
            if (wifiMgr == null)
            {
                throw new Exception("MacAddressUtil.getMacAddress: wifiMgr == null");
            }

            // The Wi-Fi connection info is tried first; the property is read only when it gives
            // null.
            macAddr = wifiMgr.getConnectionInfo().getMacAddress();
            if (macAddr == null)
            {
                // The MAC address may be available in the Android property
                // "ril.wifi_macaddr"
                macAddr = SystemUtil.getSystemProperty("ril.wifi_macaddr");
                // An empty property counts as not found.
                if (macAddr.length() <= 0)
                {
                    macAddr = null;
                }
            }
            if (macAddr == null)
            {
                throw new Exception("MacAddressUtil.getMacAddress: macAddr == null");
            }
        }
        catch (Exception ex)
        {
            // Every failure, including a missing Wi-Fi service, is logged here and null is
            // returned.
            LogUtilCommon.getInstance().log(Log.ERROR, "MacAddressUtil.getMacAddress: " +
                "exception caught getting MAC address. Exception: " +
                    ExceptionUtilCommon.getExceptionMessage(ex));
        }
        return macAddr;
    }
}
