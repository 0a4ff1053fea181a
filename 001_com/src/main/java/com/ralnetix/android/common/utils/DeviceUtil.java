/*
 * Gathers device identity and network state on Android and packs it into an AndroidDevice record.
 * GenerateAndroidDevice assembles the record: it calls getIpAddress and getIMEI, uses
 * VersionHelper lookups, and reads build and serial system properties through SystemUtil. getIMEI
 * reads the telephony id and passes it to add15thDigitToIMEI, which uses isTypeGSM and isTypeCDMA
 * to decide whether to append a Luhn check digit. The connectivity checks and Bluetooth getters
 * stand alone, and there are no fields, so no state is shared between calls. Failures are logged
 * through LogUtilCommon and become null, empty or false results rather than being thrown.
 */
package com.ralnetix.android.common.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Log;

import com.ralnetix.android.common.dateutils.DateUtilsCommon;
import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.versionhelper.VersionHelper;
import com.ralnetix.ws.gen.AndroidDevice;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Calendar;
import java.util.Enumeration;

public class DeviceUtil
{

    /**
     * Returns the getImei value. When that is null, it builds an upper-cased id from the first 3
     * characters of the manufacturer, the last 10 of the model, ro.serialno and the Wi-Fi MAC
     * (getMacAddress) value. Example: manufacturer "maker" and model "AB1234567890" give
     * "MAK1234567890~<serial>~<12 chars>".
     */
    public static synchronized String getDeviceId_imei(Context ctx)
    {
        // The fallback below runs only when getImei returns null; an empty string is returned as
        // it is.
        String deviceId = VersionHelper.getInstance().getImei(ctx);
        if(deviceId == null)
        {
            String manufacturer = VersionHelper.getInstance().getManufacturer();
            // Math.min keeps substring in range for names shorter than 3 characters, so a
            // 2-character manufacturer is kept whole.
            String shortManufacturer = manufacturer.substring(0, Math.min(3, manufacturer.length()));

            String model = Build.MODEL;
            // Math.max does the same for the model: a 6-character model is kept whole, and a
            // 14-character one loses its first 4 characters.
            String shorterModel = model.substring(Math.max(0, model.length() - 10), model.length());


            String rosn = SystemUtil.getSystemProperty("ro.serialno");
            String mac = VersionHelper.getInstance().getMacAddress(ctx);
            // Stays empty when getMacAddress gives null, so the id then ends in "~".
            String macSubstr = "";
            if(mac != null)
            {
                // A colon-separated six-byte MAC such as aa:bb:cc:dd:ee:ff has exactly 12 hex
                // digits once the colons are removed, so the substring keeps all of them.
                macSubstr = mac.replaceAll(":", "").substring(0, 12); //exclude ":" chars
            }
            // Upper-casing applies to the whole id, including the serial and MAC parts.
            deviceId = (shortManufacturer + shorterModel + "~" + rosn + "~" + macSubstr).toUpperCase();
        }

        return deviceId;
    }

    /**
     * Returns the Wi-Fi address when Wi-Fi is reported available, and otherwise scans the network
     * interfaces. Any caught failure is logged and gives an empty string.
     */
    public static String getIpAddress(Context ctx)
    {
        String ip4Addr = "";
        String ip6Addr = "";
        String retIpAddr = "";
        try
        {
            ConnectivityManager connMgr = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if(connMgr == null)
            {
                throw new Exception("DeviceUtil.getIpAddress connMgr == null");
            }
            // The Wi-Fi path is chosen by isAvailable, not isConnected. A null NetworkInfo here
            // throws, is caught by the outer handler and gives an empty string.
            Boolean onWifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isAvailable();
            //Check Wifi
            if(onWifi)
            {
                WifiManager wifiMgr = (WifiManager)ctx.getSystemService(Context.WIFI_SERVICE);
                if(wifiMgr == null)
                {
                    throw new Exception("DeviceUtil.getIpAddress wifiMgr == null");
                }
                WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                int ipAddress = wifiInfo.getIpAddress();
                // formatIpAddress reads the int low byte first, so 0x0100A8C0 becomes 192.168.0.1.
                String ip = Formatter.formatIpAddress(ipAddress);
                return ip;
            }
            else
            {
                //Check Rest
                try
                {
                    // Stops at the first non-loopback IPv4 address on any interface. Each
                    // non-loopback IPv6 address seen before that point overwrites the previous
                    // one, so the last one found is kept.
                    for(Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();)
                    {
                        NetworkInterface intf = en.nextElement();
                        for(Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();)
                        {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if(!inetAddress.isLoopbackAddress())
                            {
                                if(inetAddress instanceof Inet4Address)
                                {
                                    ip4Addr = inetAddress.getHostAddress().toString();
                                    // This break leaves only the address loop; the length check
                                    // after the loop ends the interface loop as well.
                                    break;
                                }
                                else if(inetAddress instanceof Inet6Address)
                                {
                                    ip6Addr = inetAddress.getHostAddress().toString();
                                }
                            }
                        }
                        if(ip4Addr.length() > 0)
                        {
                            break;
                        }
                    }
                    // prefer to return IPv4 address
                    if((ip4Addr.length() == 0) && (ip6Addr.length() > 0))
                    {
                        // If an IPv4 address was found it is returned, if only IPv6 was found that
                        // is returned, and if neither was found the empty string is returned.
                        retIpAddr = ip6Addr;
                        LogUtilCommon.getInstance().log(Log.DEBUG, "No IPv4, returning IPv6 address: " + retIpAddr);
                    }
                    else
                    {
                        retIpAddr = ip4Addr;
                        LogUtilCommon.getInstance().log(Log.DEBUG, "Returning IPv4 address: " + retIpAddr);
                    }
                    return retIpAddr;
                }
                catch(SocketException ex)
                {
                    // After logging, control falls through to the final return with retIpAddr
                    // still empty.
                    LogUtilCommon.getInstance().log(Log.ERROR,"getIpAddress: exception caught getting IP address. Exception: " + ExceptionUtilCommon.getExceptionMessage(ex));
                }
            }
        }
        catch(Exception ex)
        {
            LogUtilCommon.getInstance().log(Log.ERROR,"getIpAddress: exception caught getting IP address. Exception: " + ExceptionUtilCommon.getExceptionMessage(ex));
        }
        return retIpAddr;
    }

    public static boolean isDataCnxnAvailable(Context ctx)
    {
        // false: mobile connections count as well as wifi
        return isDataCnxnAvailableWifiOnly(ctx, false);
    }

    /**
     * Tests mobile (skipped when bWifiOnly is true), then Wi-Fi, then WiMAX, and each step runs
     * only if no earlier one found a connection. With bWifiOnly true, networkInfo stays null, so
     * the mobile test is false and Wi-Fi is tried next.
     */
    public static boolean isDataCnxnAvailableWifiOnly(Context ctx, boolean bWifiOnly)
    {

        // Initialize return value to false
        boolean isDataConnected = false;

        try
        {

            ConnectivityManager connMgr = null;
            NetworkInfo networkInfo = null;

            connMgr = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

            if(connMgr == null)
            {
                return false;
            }

            if(bWifiOnly != true)
            {
                networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            }

            if((networkInfo != null) && (networkInfo.isConnected()))
            {
                isDataConnected = true;

                LogUtilCommon.getInstance().log(Log.DEBUG, "isDataCnxnAvailable.mobile is connected");
            }

            if(isDataConnected != true)
            {
                networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                if((networkInfo != null) && (networkInfo.isConnected()))
                {
                    isDataConnected = true;

                    LogUtilCommon.getInstance().log(Log.DEBUG, "isDataCnxnAvailable.wifi is connected");
                }
            }

            if(isDataConnected != true)
            {

                // test if we're connected on Wimax network
                networkInfo = VersionHelper.getInstance().getWimaxNetworkInfo(ctx);

                if(networkInfo == null)
                {

                    // do not have networkInfo instance, assume Wimax is not supported on device
                    return false;
                }

                // assume we have networkInfo instance for Wimax and test if we are connected
                isDataConnected = networkInfo.isConnected();

                // log if we are connected on Wimax
                if(isDataConnected)
                {
                    LogUtilCommon.getInstance().log(Log.DEBUG, "isDataCnxnAvailable.wimax is connected");
                }
            }

        }
        catch(Exception e)
        {
            // After logging, the method returns whatever was found before the exception, which is
            // false unless the failure came after a connection had already been found.
            LogUtilCommon.getInstance().log(Log.ERROR, "DeviceUtil.isNetworkOrWifiCnxnAvailable: " + ExceptionUtilCommon.getExceptionMessage(e));
        }
        return isDataConnected;
    }

    /**
     * True only when the manufacturer is exactly "Amazon" and the model is "Kindle Fire" or starts
     * with "KF"; both comparisons are case-sensitive.
     */
    public static boolean isKindleDevice()
    {
        boolean bResult = false;

        if(Build.MANUFACTURER.equals("Amazon"))
        {
            if(Build.MODEL.equals("Kindle Fire") || 
                    Build.MODEL.startsWith("KF"))
            {
                bResult = true;
            }
        }
        return bResult;

    }

    /*
     * The Android 4.2 security model runs a user session for each user.
     * The secondary sessions run from a different UID, akin to a restricted account.
     * For enabling services, Settings, etc, it matters that we're running from the primary session and so as the user id 0.
     */
    public static boolean isLoggedInAsOwner()
    {
        // Build.VERSION.SDK is a string, so it is parsed. Below API 17, myUserHandle is not
        // available, so the caller is taken to be the owner.
        if(Integer.parseInt(Build.VERSION.SDK) < 17)
        {
            return true;
        }
        else
        {
            // Compares the handle's hash code with 0, which is taken as the primary user id.
            return (android.os.Process.myUserHandle().hashCode() == 0);  
        }

    }

    /**
     * regGuid goes into ESN and subDomain into EquipmentID. Optional fields are set only when a
     * value is found, so any that are skipped keep whatever value the AndroidDevice constructor
     * gives them.
     */
    public static AndroidDevice GenerateAndroidDevice(Context ctx, String regGuid, String subDomain)
    {
        AndroidDevice devInfo = new AndroidDevice();
        devInfo.EquipmentID = subDomain;
        devInfo.AndroidID = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        devInfo.ESN = regGuid;
        devInfo.LocalIPAddress = getIpAddress(ctx);
        devInfo.Make = VersionHelper.getInstance().getManufacturer();
        devInfo.Model = android.os.Build.MODEL;
        // The int version code is cast to short, which keeps the low 16 bits, so 40000 becomes
        // -25536.
        devInfo.AgentVersion = (short)PackageUtil.getVersionCode(ctx, ctx.getPackageName());

        // ModuleLookup is not sent
        devInfo.ModuleLookup = null;
        // The property is treated as seconds and multiplied by 1000 for setTimeInMillis, so "2"
        // becomes 2000 ms. The Calendar from DateUtilsCommon only supplies the instance, since its
        // time is overwritten.
        String strFwVal = SystemUtil.getSystemProperty("ro.build.date.utc");
        if(strFwVal.length() > 0)
        {
            Calendar fwTime = DateUtilsCommon.getCurrentTimeUTC();
            fwTime.setTimeInMillis(Long.parseLong(strFwVal) * 1000);
            devInfo.FirmwareTimestamp = fwTime;
        }
        strFwVal = SystemUtil.getSystemProperty("ro.build.fingerprint");
        if(strFwVal.length() > 0)
            devInfo.FirmwareVersion = strFwVal;

        String strRoSerialNo = SystemUtil.getSystemProperty("ro.serialno");
        if(strRoSerialNo != null)
            devInfo.RoSerialNo = strRoSerialNo;

        String strRilSerialNumber = SystemUtil.getSystemProperty("ril.serialnumber");
        if(strRilSerialNumber != null)
        {
            devInfo.RilSerialNumber = strRilSerialNumber;
        }

        String strWiFiMacAddr = VersionHelper.getInstance().getMacAddress(ctx);
        if(strWiFiMacAddr != null)
        {
            // aa:bb:cc:dd:ee:ff is stored as 0xaabbccddeeff; letter case is kept.
            strWiFiMacAddr = strWiFiMacAddr.replaceAll(":", "");
            devInfo.WiFiMacAddress = "0x" + strWiFiMacAddr;
        }

        String strBtMacAdress = VersionHelper.getInstance().getBluetoothAddress(ctx);
        if((strBtMacAdress != null) && (strBtMacAdress.length() > 0))
        {
            strBtMacAdress = strBtMacAdress.replaceAll(":", "");
            // only a hex address gets the "0x" prefix
            if(strBtMacAdress.matches("[\\dA-Fa-f]+"))
            {
                strBtMacAdress = "0x" + strBtMacAdress;
            }
            // Only colons are removed, so a value with other characters, such as "00-1A", is
            // stored as it is and without the prefix.
            devInfo.SupplementaryMacAddress = strBtMacAdress;
        }

        // Uses getIMEI, which may append a check digit, not the getDeviceId_imei fallback id. Null
        // is stored when no telephony id is obtained.
        devInfo.IMEI = DeviceUtil.getIMEI(ctx);
        return devInfo;
    }

    /*
     * pre: correctly identify if we're GSM or CDMA  
     */
    private static String add15thDigitToIMEI(String strImeiVal, int iPhoneType, int iNetType)
    {
        // Starts as the input, so any case that does not qualify, or that throws, returns the
        // value unchanged.
        String strImeiWith15thDigit = strImeiVal;
        try
        {
            boolean bIsGsmOrCdma = false;
            // GSM is tested first, so a value that passes both type checks follows the GSM rule.
            // Only 14-character all-digit values qualify, and CDMA ones must also start with 99,
            // 98 or 97.
            if(isTypeGSM(iPhoneType, iNetType))
            {
                if((null != strImeiVal) && (14 == strImeiVal.length()) && strImeiVal.matches("[0-9]+"))
                {
                    bIsGsmOrCdma = true;
                }
            }
            else if(isTypeCDMA(iPhoneType, iNetType))
            {
                if((null != strImeiVal) && (14 == strImeiVal.length()) && strImeiVal.matches("[0-9]+"))
                    if(strImeiVal.startsWith("99") || strImeiVal.startsWith("98") || strImeiVal.startsWith("97"))
                    {
                        bIsGsmOrCdma = true;
                    }
            }
            if(bIsGsmOrCdma)
            {
                // all steps apply the Luhn formula to calculate check_digit.
                StringBuilder sb = new StringBuilder();

                // 1. Starting with the rightmost digit and moving left, double the value of every second digit. Non-doubled values do not 
                // change.

                // 2. Sum all of the digits again after "splitting" any doubled values (e.g. 18 results in 1+8=9).
                int iTotalSum = 0;
                // Worked example: for "12345678901234" the undoubled digits 1,3,5,7,9,1,3 sum to
                // 29. The doubled digits 2,4,6,8,0,2,4 give 4,8,3,7,0,4,8, which sum to 34. The
                // total is 63, so the check digit is 7 and the result is "123456789012347".
                int iLen = strImeiVal.length();
                char[] imeiChars = strImeiVal.toCharArray();
                for(int i = 0; i < iLen; i++)
                {
                    char c = imeiChars[i];
                    // Index 0 is the leftmost digit. With 14 digits, the rightmost is index 13,
                    // which is odd, so doubling odd indices matches step 1.
                    if(i % 2 == 0)
                    {
                        // Do not double the number, rather sum it directly
                        iTotalSum += Character.getNumericValue(c);
                    }
                    else
                    {
                        // Double the number and sum it
                        int iDoubledNum = 2 * Character.getNumericValue(c);
                        // Adds the digits of the doubled value one at a time: 7 doubles to 14, so
                        // 4 and then 1 are added.
                        while(iDoubledNum != 0)
                        {
                            iTotalSum += (iDoubledNum % 10);
                            iDoubledNum /= 10;
                        }
                    }
                }
                sb.append(strImeiVal);

                // 3. check_digit = 10 - (total sum % 10)
                if(iTotalSum != 0)
                {
                    // Reached only for a non-zero total; an all-zero input skips this and stays at
                    // 14 digits. A total ending in 0 leaves the check digit at 0, so 60 gives 0
                    // while 63 gives 7.
                    int iCheckDigit = iTotalSum % 10;
                    if(iCheckDigit > 0)
                    {
                        iCheckDigit = 10 - iCheckDigit;
                    }
                    //append the check_digit at the end
                    sb.append(iCheckDigit);
                }

                strImeiWith15thDigit = sb.toString();
            }
        }
        catch(Exception ex)
        {
        }
        // Exceptions are swallowed silently, so on failure the input is returned.
        return strImeiWith15thDigit;
    }

    /**
     * The network type is checked before the phone type, so a CDMA phone type on an LTE network
     * counts as GSM, and a GSM phone type counts whatever the network type.
     */
    public static boolean isTypeGSM(int iPhoneType, int iNetType)
    {
        switch(iNetType)
        {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_LTE:
                return true;
        }
        switch(iPhoneType)
        {
            case TelephonyManager.PHONE_TYPE_GSM:
                return true;
        }
        return false;
    }

    /**
     * A GSM phone type on a CDMA network type also counts as CDMA here, but add15thDigitToIMEI
     * tests GSM first, so such a value follows the GSM rule.
     */
    public static boolean isTypeCDMA(int iPhoneType, int iNetType)
    {
        switch(iNetType)
        {
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return true;
        }
        switch(iPhoneType)
        {
            case TelephonyManager.PHONE_TYPE_CDMA:
                return true;
        }
        return false;
    }

    /**
     * Returns null when the telephony service is missing, when the id is null, or when anything
     * throws. The 15th digit is added only under the rules of add15thDigitToIMEI.
     */
    public static String getIMEI(Context ctx)
    {
        String sTelSvcIMEI = null;

        try
        {
            TelephonyManager telMgr = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
            if(telMgr == null)
            {
                throw new Exception("DeviceUtil.getDeviceId telMgr == null");
            }
            sTelSvcIMEI = telMgr.getDeviceId();//if GSM, it returns IMEI, if CDMA, MEID
            if(sTelSvcIMEI != null)
            {
                // The phone type and network type are read at call time and decide whether a check
                // digit is added.
                sTelSvcIMEI = add15thDigitToIMEI(sTelSvcIMEI, telMgr.getPhoneType(), telMgr.getNetworkType());
            }
        }
        catch(Exception ex)
        {
            LogUtilCommon.getInstance().log(Log.ERROR, "DeviceUtil.getDeviceId: " + "exception caught invoking TelephonyManager.getDeviceId(). Exception: " + ExceptionUtilCommon.getExceptionMessage(ex));
        }
        return sTelSvcIMEI;
    }

    /**
     * Returns null when there is no default adapter or when the call throws; both cases are
     * logged, at info and error level.
     */
    public static String getBluetoothName()
    {
        String sBtName = null;

        try
        {
            BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
            if(btAdapter != null)
            {
                sBtName = btAdapter.getName();
            }
            else
            {
                LogUtilCommon.getInstance().log(Log.INFO, "DeviceUtil.getBluetoothName." + "No Bluetooth Adapter on this device");
            }
        }
        catch(Exception ex)
        {
            LogUtilCommon.getInstance().log(Log.ERROR, "DeviceUtil.getBluetoothName: " + "exception caught. Exception: " + ExceptionUtilCommon.getExceptionMessage(ex));
        }

        return sBtName;
    }

    /**
     * Same pattern as getBluetoothName but for the adapter address. GenerateAndroidDevice gets its
     * Bluetooth address from VersionHelper, not from this method.
     */
    public static String getBluetoothAddress()
    {
        String sBtAddress = null;

        try
        {
            BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
            if(btAdapter != null)
            {
                sBtAddress = btAdapter.getAddress();
            }
            else
            {
                LogUtilCommon.getInstance().log(Log.INFO, "DeviceUtil.getBluetoothAddress." + "No Bluetooth Adapter on this device");
            }
        }
        catch(Exception ex)
        {
            LogUtilCommon.getInstance().log(Log.ERROR, "DeviceUtil.getBluetoothAddress: " + "exception caught. Exception: " + ExceptionUtilCommon.getExceptionMessage(ex));
        }

        return sBtAddress;
    }

}
