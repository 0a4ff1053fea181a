package com.ralnetix.android.agent.ctes.v1;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.ralnetix.android.agentlib.CTMobileAndroid;
import com.ralnetix.android.agentlib.CTMobileApplication;
import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.ExceptionUtilCommon;
import com.ralnetix.android.common.utils.SystemUtil;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Scanner;

/**
 * Helper class to collect platform specific data for the CTES
 *
 */
public final class DeviceInfoHelper {

    /**
     * Returns the CPU description from /proc/cpuinfo, or ro.product.cpu.abi if none is found there.
     * Returns null if /proc/cpuinfo does not exist.
     *
     * @return model name of the CPU
     */
    public static String getCpuModel() {
        // Only the first CPU description found is kept; the loop exits on the next pass once
        // output is set.
        Scanner scanner = null;
        String output = null;

        try {
            File file = new File("/proc/cpuinfo");

            if (file.exists()) {
                scanner = new Scanner(file);

                while (scanner.hasNext()) {
                    if (output != null)
                        break;

                    String line = scanner.nextLine();
                    // The match ignores case and leading spaces. The value is everything after the
                    // first ": ". For "processor : 0", the value "0" parses, so the following
                    // "model name" line supplies the description.
                    if (line.toLowerCase().trim().startsWith("processor")) {
                        // Try to parse the processor number
                        String processorNum = line.substring(line.indexOf(": ") + 1).trim();
                        try {
                            // Not parsed (and throws NumberFormatException) if not a number!
                            Integer.parseInt(processorNum);

                            // Now find model name  line
                            while (scanner.hasNext()) {
                                line = scanner.nextLine();
                                if (line.toLowerCase().trim().startsWith("model name")) {
                                    output = line.substring(line.indexOf(": ") + 1).trim();
                                    break;
                                }
                            }
                        } catch (NumberFormatException e) {
                            // Not a processor number; the value itself is taken as the CPU description
                            output = processorNum;
                        }
                    }
                }

                // Fall back to ro.product.cpu.abi
                if (output == null) {
                    // This fallback is reached only when /proc/cpuinfo exists but gave no
                    // description. An empty property leaves the result null.
                    String abi = SystemUtil.getSystemProperty("ro.product.cpu.abi");
                    if (abi.length() > 0) {
                        output = abi;
                    }
                }
            }
        } // end try
        catch (Exception e) {
            // Any read or parse failure is reported and ends with whatever output holds at that
            // point, possibly null.
            CTMobileAndroid.reportError(e);
        }// end catch
        finally {
            if (scanner != null) {
                try {
                    scanner.close();
                } catch (Exception e) {
                    CTMobileAndroid.reportError(e);
                }// end catch
            }// end if
        }// end finally

        return output;
    }//end getCpuModel

    /**
     * Reads the named value from cpu0's cpufreq directory.
     *
     * @param value   name of the cpufreq file
     * @return        the value read, or null if unavailable
     */
    public static Long getCpuFreq(String value) {
        // The value is used as a file name under cpu0's cpufreq directory, so only the first CPU's
        // figures are read.
        Scanner scanner = null;
        Long output = null;

        try {
            try {
                File file = new File("/sys/devices/system/cpu/cpu0/cpufreq/" + value);

                if (file.exists()) {
                    scanner = new Scanner(file);
                    // Only the first numeric token is read. Non-numeric content throws, is
                    // reported, and null is returned.
                    output = scanner.nextLong();
                }
            }//end try
            catch (Exception e) {
                CTMobileAndroid.reportError(e);
            }//end catch
        }//end try
        finally {
            if (scanner != null) {
                try {
                    scanner.close();
                } catch (Exception e) {
                    String error = ExceptionUtilCommon.getExceptionMessage(e);
                    // A failure to close is logged rather than reported, and it does not change
                    // the returned value.
                    LogUtilCommon.getInstance().log(6, "CTESUtils.getCpuFreqInfo: exception caught closing stream: " + error);

                }//end catch
            }//end if
        }//end finally

        return output;
    }//end getCpuFreq

    /**
     * Helper method to check string value prior to adding it to CTES fields<br>
     * <b>Note:</b> if value is null or length <= 0, the method returns null
     *
     * @param value   String object to be checked
     * @return        Valid String object
     */
    public static String nullIfEmpty(String value) {
        return value != null && value.length() > 0 ? value : null;
    }

    /**
     * Return the device's current IP address on the wireless network
     *
     * @return String  Device IP address, or null
     */
    public static String getWifiIpAddress() {
        String ipAddress = null;
        try {
            WifiManager wifiManager = (WifiManager) CTMobileApplication.getContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // The address comes as a packed int whose byte order is not fixed here, so both orders
            // are tried against real interface addresses.
            int ip = wifiInfo.getIpAddress();

            byte[] bigEndianData = ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putInt(ip).array();
            byte[] littleEndianData = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(ip).array();

            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();

            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress inetAddress = inetAddresses.nextElement();
                    byte[] data = inetAddress.getAddress();
                    // Only 4-byte IPv4 addresses can match. If several interfaces match, the last
                    // one wins. With no match the result stays null.
                    if (Arrays.equals(data, bigEndianData) || Arrays.equals(data, littleEndianData))
                        ipAddress = inetAddress.getHostAddress();
                }
            }
        } catch (Exception e) {
            CTMobileAndroid.reportError(e);
        }

        return ipAddress;
    }

}
