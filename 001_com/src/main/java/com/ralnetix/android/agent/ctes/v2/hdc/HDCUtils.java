/*
 * Turns Android platform codes for phone type, network type, pixel format and camera facing into
 * fixed label strings, and reads hardware facts from the device. These are a CPU description from
 * /proc/cpuinfo or a system property, a numeric value from a cpu0 cpufreq file, and the host
 * address of the network interface whose address matches the current Wi-Fi IP. All methods are
 * static and share no state. The file readers and the Wi-Fi lookup catch exceptions from their
 * main work, report them through CTMobileAndroid.reportError, and return null or whatever they had
 * found so far instead of throwing.
 */
package com.ralnetix.android.agent.ctes.v2.hdc;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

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

public class HDCUtils {

    /**
     * Labels returned by getTelMgrPhoneTypeAsString; a code with no label here gives null rather
     * than TEL_MGR_PHONE_TYPE_NONE.
     */
    public static final String TEL_MGR_PHONE_TYPE_GSM = "GSM";
    public static final String TEL_MGR_PHONE_TYPE_CDMA = "CDMA";
    public static final String TEL_MGR_PHONE_TYPE_SIP = "SIP";
    public static final String TEL_MGR_PHONE_TYPE_NONE = "None";

    /**
     * Labels returned by getTelMgrNetworkTypeAsString, each spelled like the TelephonyManager
     * constant it is matched against; NETWORK_TYPE_UNKNOWN also serves as the default for any code
     * not in the chain.
     */
    public static final String TEL_MGR_NETWORK_TYPE_1xRTT = "NETWORK_TYPE_1xRTT";
    public static final String TEL_MGR_NETWORK_TYPE_CDMA = "NETWORK_TYPE_CDMA";
    public static final String TEL_MGR_NETWORK_TYPE_EDGE = "NETWORK_TYPE_EDGE";
    public static final String TEL_MGR_NETWORK_TYPE_EHRPD = "NETWORK_TYPE_EHRPD";
    public static final String TEL_MGR_NETWORK_TYPE_EVDO_0 = "NETWORK_TYPE_EVDO_0";
    public static final String TEL_MGR_NETWORK_TYPE_EVDO_A = "NETWORK_TYPE_EVDO_A";
    public static final String TEL_MGR_NETWORK_TYPE_EVDO_B = "NETWORK_TYPE_EVDO_B";
    public static final String TEL_MGR_NETWORK_TYPE_GPRS = "NETWORK_TYPE_GPRS";
    public static final String TEL_MGR_NETWORK_TYPE_HSDPA = "NETWORK_TYPE_HSDPA";
    public static final String TEL_MGR_NETWORK_TYPE_HSPA = "NETWORK_TYPE_HSPA";
    public static final String TEL_MGR_NETWORK_TYPE_HSPAP = "NETWORK_TYPE_HSPAP";
    public static final String TEL_MGR_NETWORK_TYPE_HSUPA = "NETWORK_TYPE_HSUPA";
    public static final String TEL_MGR_NETWORK_TYPE_IDEN = "NETWORK_TYPE_IDEN";
    public static final String TEL_MGR_NETWORK_TYPE_LTE = "NETWORK_TYPE_LTE";
    public static final String TEL_MGR_NETWORK_TYPE_UMTS = "NETWORK_TYPE_UMTS";
    public static final String TEL_MGR_NETWORK_TYPE_UNKNOWN = "NETWORK_TYPE_UNKNOWN";

    /**
     * Labels returned by getPixelFormatAsString, named after the PixelFormat constants they are
     * matched against.
     */
    public static final String PIXEL_FORMAT_UNKNOWN = "UNKNOWN";
    public static final String PIXEL_FORMAT_TRANSLUCENT = "TRANSLUCENT";
    public static final String PIXEL_FORMAT_TRANSPARENT = "TRANSPARENT";
    public static final String PIXEL_FORMAT_OPAQUE = "OPAQUE";
    public static final String PIXEL_FORMAT_RGBA_8888 = "RGBA_8888";
    public static final String PIXEL_FORMAT_RGBX_8888 = "RGBX_8888";
    public static final String PIXEL_FORMAT_RGB_888 = "RGB_888";
    public static final String PIXEL_FORMAT_RGB_565 = "RGB_565";
    public static final String PIXEL_FORMAT_RGBA_5551 = "RGBA_5551";
    public static final String PIXEL_FORMAT_RGBA_4444 = "RGBA_4444";
    public static final String PIXEL_FORMAT_A_8 = "A_8";
    public static final String PIXEL_FORMAT_L_8 = "L_8";
    public static final String PIXEL_FORMAT_LA_88 = "LA_88";
    public static final String PIXEL_FORMAT_RGB_332 = "RGB_332";
    public static final String PIXEL_FORMAT_YCbCr_422_SP = "YCbCr_422_SP";
    public static final String PIXEL_FORMAT_YCbCr_420_SP = "YCbCr_420_SP";
    public static final String PIXEL_FORMAT_YCbCr_422_I = "YCbCr_422_I";
    public static final String PIXEL_FORMAT_JPEG = "JPEG";

    /**
     * Labels returned by getCameraFacingAsString.
     */
    public static final String CAMERA_FACING_BACK = "CAMERA_FACING_BACK";
    public static final String CAMERA_FACING_FRONT = "CAMERA_FACING_FRONT";

    /**
     * Compares the code against four TelephonyManager phone types in turn; any other value leaves
     * result null, so callers must handle a null label.
     */
    public static String getTelMgrPhoneTypeAsString(int type) {
        String result = null;

        if (TelephonyManager.PHONE_TYPE_GSM == type) {
            result = TEL_MGR_PHONE_TYPE_GSM;
        } else if (TelephonyManager.PHONE_TYPE_CDMA == type) {
            result = TEL_MGR_PHONE_TYPE_CDMA;
        } else if (TelephonyManager.PHONE_TYPE_SIP == type) {
            result = TEL_MGR_PHONE_TYPE_SIP;
        } else if (TelephonyManager.PHONE_TYPE_NONE == type) {
            result = TEL_MGR_PHONE_TYPE_NONE;
        }

        return result;
    }

    /**
     * Starts from the unknown label, so TelephonyManager.NETWORK_TYPE_UNKNOWN and any code not in
     * the chain below both map to NETWORK_TYPE_UNKNOWN without a branch of their own.
     */
    public static String getTelMgrNetworkTypeAsString(int type) {
        String result = TEL_MGR_NETWORK_TYPE_UNKNOWN;

        if (android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT == type) {
            result = TEL_MGR_NETWORK_TYPE_1xRTT;
        } else if (android.telephony.TelephonyManager.NETWORK_TYPE_CDMA == type) {
            result = TEL_MGR_NETWORK_TYPE_CDMA;
        } else if (android.telephony.TelephonyManager.NETWORK_TYPE_EDGE == type) {
            result = TEL_MGR_NETWORK_TYPE_EDGE;
        } else if (android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD == type) {
            result = TEL_MGR_NETWORK_TYPE_EHRPD;
        } else if (android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0 == type) {
            result = TEL_MGR_NETWORK_TYPE_EVDO_0;
        } else if (android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A == type) {
            result = TEL_MGR_NETWORK_TYPE_EVDO_A;
        } else if (android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_B == type) {
            result = TEL_MGR_NETWORK_TYPE_EVDO_B;
        } else if (android.telephony.TelephonyManager.NETWORK_TYPE_GPRS == type) {
            result = TEL_MGR_NETWORK_TYPE_GPRS;
        } else if (android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA == type) {
            result = TEL_MGR_NETWORK_TYPE_HSDPA;
        } else if (android.telephony.TelephonyManager.NETWORK_TYPE_HSPA == type) {
            result = TEL_MGR_NETWORK_TYPE_HSPA;
        } else if (android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP == type) {
            result = TEL_MGR_NETWORK_TYPE_HSPAP;
        } else if (android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA == type) {
            result = TEL_MGR_NETWORK_TYPE_HSUPA;
        } else if (android.telephony.TelephonyManager.NETWORK_TYPE_IDEN == type) {
            result = TEL_MGR_NETWORK_TYPE_IDEN;
        } else if (android.telephony.TelephonyManager.NETWORK_TYPE_LTE == type) {
            result = TEL_MGR_NETWORK_TYPE_LTE;
        } else if (android.telephony.TelephonyManager.NETWORK_TYPE_UMTS == type) {
            result = TEL_MGR_NETWORK_TYPE_UMTS;
        }

        return result;
    }

    /**
     * Returns null when /proc/cpuinfo does not exist, because the system-property fallback is only
     * tried inside that branch, after the file was read without finding a description.
     */
    public static String getCpuDescription() {
        String cpuDescription = null;

        Scanner cpuinfoFileScanner = null;
        try {
            String filePath = "/proc/cpuinfo";
            File cpuinfoFile = new File(filePath);
            if (cpuinfoFile.exists()) {

                cpuinfoFileScanner = new Scanner(cpuinfoFile);
                // exit cpuinfoFileScanner.hasNext() loop when found cpu description.
                while (null == cpuDescription && cpuinfoFileScanner.hasNext()) {
                    String line = cpuinfoFileScanner.nextLine();

                    // A numeric "processor" entry is followed by its "model name";
                    // a non-numeric one is itself the description.
                    String keyUtilized = "processor";

                    // Lines are lowercased and trimmed only for the key test, and the value is cut
                    // from the original line. For example, "processor\t: 0" yields "0", which
                    // parses and starts the search for a model name, while "Processor\t: AArch64
                    // Processor rev 4" yields text that does not parse and becomes the description
                    // itself.
                    if (line.toLowerCase().trim().startsWith(keyUtilized)) {
                        // If ": " is missing, indexOf gives -1 and substring(0) keeps the whole
                        // line; otherwise the +1 skips the colon and trim drops the following
                        // space.
                        int separatorIndexkeyUtilized = line.indexOf(": ");
                        keyUtilized = line.substring(separatorIndexkeyUtilized + 1).trim();

                        try {
                            // Parsed only as a test; the number is discarded, and the
                            // NumberFormatException branch handles the non-numeric case.
                            Integer.parseInt(keyUtilized);
                            // This inner loop consumes lines from the same scanner, so lines it
                            // skips are never seen by the outer loop. If no model name line
                            // follows, the scanner is exhausted, the outer loop ends and the
                            // fallback below runs.
                            while (cpuinfoFileScanner.hasNext()) {
                                line = cpuinfoFileScanner.nextLine();
                                if (line.toLowerCase().trim().startsWith("model name")) {
                                    int separatorIndex = line.indexOf(": ");
                                    cpuDescription = line.substring(separatorIndex + 1).trim();
                                    break;
                                }
                            }
                        } catch (NumberFormatException nex) {
                            cpuDescription = keyUtilized;
                            // Leaves the outer while at once; the description is already set, so
                            // the loop condition would also stop it on the next pass.
                            break;
                        }
                    }
                }

                // fall back to the CPU ABI system property
                if (null == cpuDescription) {
                    // An empty property value is turned into null, so the caller sees a single
                    // value meaning nothing was found.
                    cpuDescription = SystemUtil.getSystemProperty("ro.product.cpu.abi");
                    int len = cpuDescription.length();
                    if (len <= 0) {
                        cpuDescription = null;
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure while reading is reported, and the method still returns whatever
            // description was set before it.
            CTMobileAndroid.reportError(ex);
        } finally {
            // Closing happens in finally, so the file handle is released on success, on an early
            // break and on an exception alike.
            if (cpuinfoFileScanner != null) {
                try {
                    cpuinfoFileScanner.close();
                } catch (Exception ex) {
                    CTMobileAndroid.reportError(ex);
                }
            }
        }

        return cpuDescription;
    }

    /**
     * Reads the first whitespace-delimited token of the named file under cpu0's cpufreq directory
     * as a long, with the filename appended as given. A missing file gives null. An empty file or
     * a non-numeric first token makes nextLong throw, which is reported and also gives null.
     */
    public static Long getCpuFreqInfo(String freqInfoFilename) {
        Long infoValue = null;

        Scanner cpuFreqInfoFileScanner = null;
        try {
            String filePath = "/sys/devices/system/cpu/cpu0/cpufreq/" + freqInfoFilename;
            File cpuFreqInfoFile = new File(filePath);
            if (cpuFreqInfoFile.exists()) {
                cpuFreqInfoFileScanner = new Scanner(cpuFreqInfoFile);

                infoValue = Long.valueOf(cpuFreqInfoFileScanner.nextLong());
            }
        } catch (Exception ex) {
            CTMobileAndroid.reportError(ex);
        } finally {
            if (cpuFreqInfoFileScanner != null) {
                try {
                    cpuFreqInfoFileScanner.close();
                } catch (Exception ex) {
                    // A close failure is only logged here, unlike a reading failure above, which
                    // goes to reportError.
                    LogUtilCommon.getInstance().log(Log.ERROR, "CTESUtils.getCpuFreqInfo: exception caught closing stream: "
                            + ExceptionUtilCommon.getExceptionMessage(ex));
                }
            }

        }

        return infoValue;
    }

    /**
     * Unlike the other converters, a code matching none of the PixelFormat constants below returns
     * the RGBA_8888 label, not null or UNKNOWN; the chain stops at the first equal constant.
     */
    public static String getPixelFormatAsString(int pixelFormat) {
        String result = PIXEL_FORMAT_RGBA_8888;

        if (PixelFormat.UNKNOWN == pixelFormat) {
            result = PIXEL_FORMAT_UNKNOWN;
        } else if (PixelFormat.TRANSLUCENT == pixelFormat) {
            result = PIXEL_FORMAT_TRANSLUCENT;
        } else if (PixelFormat.TRANSPARENT == pixelFormat) {
            result = PIXEL_FORMAT_TRANSPARENT;
        } else if (PixelFormat.OPAQUE == pixelFormat) {
            result = PIXEL_FORMAT_OPAQUE;
        } else if (PixelFormat.RGBA_8888 == pixelFormat) {
            result = PIXEL_FORMAT_RGBA_8888;
        } else if (PixelFormat.RGBX_8888 == pixelFormat) {
            result = PIXEL_FORMAT_RGBX_8888;
        } else if (PixelFormat.RGB_888 == pixelFormat) {
            result = PIXEL_FORMAT_RGB_888;
        } else if (PixelFormat.RGB_565 == pixelFormat) {
            result = PIXEL_FORMAT_RGB_565;
        } else if (PixelFormat.RGBA_5551 == pixelFormat) {
            result = PIXEL_FORMAT_RGBA_5551;
        } else if (PixelFormat.RGBA_4444 == pixelFormat) {
            result = PIXEL_FORMAT_RGBA_4444;
        } else if (PixelFormat.A_8 == pixelFormat) {
            result = PIXEL_FORMAT_A_8;
        } else if (PixelFormat.L_8 == pixelFormat) {
            result = PIXEL_FORMAT_L_8;
        } else if (PixelFormat.LA_88 == pixelFormat) {
            result = PIXEL_FORMAT_LA_88;
        } else if (PixelFormat.RGB_332 == pixelFormat) {
            result = PIXEL_FORMAT_RGB_332;
        } else if (PixelFormat.YCbCr_422_SP == pixelFormat) {
            result = PIXEL_FORMAT_YCbCr_422_SP;
        } else if (PixelFormat.YCbCr_420_SP == pixelFormat) {
            result = PIXEL_FORMAT_YCbCr_420_SP;
        } else if (PixelFormat.YCbCr_422_I == pixelFormat) {
            result = PIXEL_FORMAT_YCbCr_422_I;
        } else if (PixelFormat.JPEG == pixelFormat) {
            result = PIXEL_FORMAT_JPEG;
        }

        return result;
    }

    /**
     * Only the back and front CameraInfo codes have labels; any other code returns null.
     */
    public static String getCameraFacingAsString(int facingCode) {
		String result = null;

		switch (facingCode) {
		case Camera.CameraInfo.CAMERA_FACING_BACK:
			result = CAMERA_FACING_BACK;
			break;
		case Camera.CameraInfo.CAMERA_FACING_FRONT:
			result = CAMERA_FACING_FRONT;
			break;
		}
		return result;
	}

    /**
     * Returns the textual host address, from InetAddress.getHostAddress, of a local interface
     * address whose bytes equal the Wi-Fi connection's IP. It returns null when none matches or
     * when any step throws, which is reported.
     */
    public static String getWifiMacAddress() {
        String result = null;

        try {
            // get int apIpAddr
            WifiManager wifiMgr = (WifiManager) CTMobileApplication.getContext().getSystemService(Context.WIFI_SERVICE);
            // The connection info supplies the IP as a packed int, which is the only Wi-Fi value
            // this method uses.
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            int apIpAddr = wifiInfo.getIpAddress();

            // get byte[] apIpAddrBytes in both byte orders
            ByteBuffer bb = ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putInt(apIpAddr);
            byte[] apIpAddrBytes1 = bb.array();
            bb = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(apIpAddr);
            byte[] apIpAddrBytes2 = bb.array();

            // find the interface address equal to it, and retrieve its host address
            Enumeration<NetworkInterface> nets = NetworkInterface.getNetworkInterfaces();
            while (nets.hasMoreElements()) {
                NetworkInterface intf = nets.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();

                    byte[] addrBytes = inetAddress.getAddress();
                    // Arrays.equals also compares lengths, so 16-byte IPv6 addresses never match
                    // these 4-byte arrays. There is no break, so if several addresses match, the
                    // last one enumerated wins.
                    if (Arrays.equals(addrBytes, apIpAddrBytes1) || Arrays.equals(addrBytes, apIpAddrBytes2)) {
                        result = inetAddress.getHostAddress();
                    }
                }
            }

        } catch (Exception ex) {
            CTMobileAndroid.reportError(ex);
        }

        return result;
    }
}
