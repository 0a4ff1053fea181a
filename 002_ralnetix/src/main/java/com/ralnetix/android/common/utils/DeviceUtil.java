/*
 * Collects device identity and network state for reporting to a server and computes the Luhn check
 * digit of a 14-digit IMEI. GenerateAndroidDevice is the main path: it fills an AndroidDevice
 * record from system properties, Settings.Secure, VersionHelper and the helpers in this class,
 * including getIpAddress and getIMEI. The helpers don't share state with each other. Failures are
 * mostly caught and logged, and a method then returns an empty string, null, false or its input
 * unchanged. The connectivity checks go through the system ConnectivityManager.
 */
package com.ralnetix.android.common.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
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

public class DeviceUtil {

	//---------------------------------------------------------------------------------------------------
	public static synchronized String getDeviceId_imei(Context context) {
		String deviceId;
		deviceId = VersionHelper.getInstance().getImei2(context);
		if (deviceId == null) {
			String manufacturer = VersionHelper.getInstance().getManufacturer();
			// Math.min keeps short names whole, so "abcdef" gives "abc" and "ab" stays "ab".
			String manufacturerStr = manufacturer.substring(0,
				Math.min(3, manufacturer.length()));
			String model = Build.MODEL;
			// Keeps the last 10 characters. For example, "XYZ-1234567890AB" (16 characters) starts
			// at index 6 and gives "34567890AB". A model of 10 characters or fewer is kept whole.
			String modelStr = model.substring(Math.max(0, model.length() - 10), model.length());

			String serialno = SystemUtil.getSystemProperty("ro.serialno");

			String bluetoothAddress = VersionHelper.getInstance().getBluetoothName(context);
			if (bluetoothAddress != null) {
				// Colons are removed before the cut, so "AA:BB:CC:DD:EE:FF" becomes
				// "AABBCCDDEEFF", which is exactly 12 characters.
				bluetoothAddress = bluetoothAddress.replaceAll(":", "");
				bluetoothAddress = bluetoothAddress.substring(0, 12);
			}
			else
				bluetoothAddress = "";

			/*
			 * The device ID is built from these sections:
			 * 1: Up to 3 characters of the manufacturer name.
			 * 2: Up to the last 10 characters of the model name.
			 * 3: A Tilde "~"
			 * 4: The ro.serialno system property.
			 * 5: A Tilde "~"
			 * 6: The first 12 characters of the MAC address without colons, or empty if not available.
			 */
			deviceId = (manufacturerStr + modelStr + "~" + serialno + "~" + bluetoothAddress).toUpperCase();
		}
		return deviceId;
	}

	//---------------------------------------------------------------------------------------------------
	public static String getIpAddress(Context context) {
		/*Address returned if an exception is caught*/
		String ipAddress = "";
		String ipv4Address = "";
		String ipv6Address = "";
		try {
			/*Use the WiFi address when WiFi is available.*/
			ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connMgr != null) {
				NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (networkInfo.isAvailable()) {
					WifiManager wifiMgr = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
					if (wifiMgr != null) {
						// getIpAddress returns an int. Formatter turns it into dotted-quad text.
						return Formatter.formatIpAddress(wifiMgr.getConnectionInfo().getIpAddress());
					} else {
						throw new Exception("DeviceUtil.getIpAddress wifiMgr == null");
					}
				} else {
						/*WiFi is not available, so look through the network interfaces, preferring an IPv4 address*/
					try {
						for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
							NetworkInterface intf = en.nextElement();
							for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
								InetAddress inetAddress = enumIpAddr.nextElement();
								// Loopback addresses are skipped, so they never count as the
								// device's address.
								if (!inetAddress.isLoopbackAddress()) {
									if (inetAddress instanceof Inet4Address) {
										ipv4Address = inetAddress.getHostAddress().toString();
									}
									else if (inetAddress instanceof Inet6Address) {
										// Each later IPv6 address overwrites the earlier one, so
										// the last one enumerated wins. IPv4 ends the search as
										// soon as one is found.
										ipv6Address = inetAddress.getHostAddress().toString();
									}
								}
								// The inner break leaves the address loop, and the outer check
								// just below leaves the interface loop, so the first IPv4 ends
								// both loops.
								if (ipv4Address.length() > 0)
									break;
							}
							if (ipv4Address.length() > 0)
								break;
						}
					} catch (SocketException ex) {
						LogUtilCommon.getInstance().log(Log.ERROR, "getIpAddress: exception caught getting IP address. Exception: " + ExceptionUtilCommon.getExceptionMessage(ex));
						return "";
					}

					// IPv6 is returned only when no IPv4 was found. If neither was found, the else
					// branch returns the empty ipv4Address.
					if ((ipv4Address.length() == 0) && (ipv6Address.length() > 0)) {
						ipAddress = ipv6Address;
						LogUtilCommon.getInstance().log(Log.DEBUG, "No IPv4, returning IPv6 address: " + ipv6Address);
						return ipv6Address;
					}
					else {
						ipAddress = ipv4Address;
						LogUtilCommon.getInstance().log(Log.DEBUG, "Returning IPv4 address: " + ipv4Address);
						return ipv4Address;
					}
				}
			} else {
				throw new Exception("DeviceUtil.getIpAddress connMgr == null");
			}
		} catch (Exception e) {
			LogUtilCommon.getInstance().log(Log.ERROR, "getIpAddress: exception caught getting IP address. Exception: " + ExceptionUtilCommon.getExceptionMessage(e));
		}
		return ipAddress;
	}

	//---------------------------------------------------------------------------------------------------
	public static boolean isDataCnxnAvailable(Context context) {
		boolean bReturn = false;

		try {
			ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connMgr == null) {
				bReturn = false;
			} else {
				NetworkInfo mobileInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (mobileInfo != null && mobileInfo.isConnected()) {
					bReturn = true;
					LogUtilCommon.getInstance().log(Log.DEBUG, "isDataCnxnAvailable.mobile is connected");
				} else {
					NetworkInfo wifiInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					if (wifiInfo != null && wifiInfo.isConnected()) {
						bReturn = true;
						LogUtilCommon.getInstance().log(Log.DEBUG, "isDataCnxnAvailable.wifi is connected");
					} else {
						NetworkInfo wimaxInfo = VersionHelper.getInstance().getWimaxNetworkInfo2(context);
						if (wimaxInfo == null) {
							bReturn = false;
						} else {
							if (wimaxInfo.isConnected()) {
								bReturn = true;
								LogUtilCommon.getInstance().log(Log.DEBUG, "isDataCnxnAvailable.wimax is connected");
							} else {
								bReturn = false;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			LogUtilCommon.getInstance().log(Log.ERROR, "DeviceUtil.isNetworkOrWifiCnxnAvailable: " + ExceptionUtilCommon.getExceptionMessage(e));
		}
		return bReturn;
	}

	public static boolean isKindleDevice()
	{
		// True only when the manufacturer string matches exactly and the model either equals one
		// exact name or begins with "KF".
		return android.os.Build.MANUFACTURER.equals("Amazon") &&
		(
			android.os.Build.MODEL.equals("Kindle Fire") 
			|| android.os.Build.MODEL.startsWith("KF")
		);
	}

	public static boolean isLoggedInAsOwner() {
		// Any SDK level below 17 short-circuits to true. Otherwise the result depends on whether
		// the current process's user handle has hash code 0.
		return Integer.parseInt(android.os.Build.VERSION.SDK)
			< 17 || android.os.Process.myUserHandle().hashCode() == 0;
	}

	public static AndroidDevice GenerateAndroidDevice(Context context, String esn, String equipmentId) {

		// ModuleLookup is set to null. FirmwareTimestamp, FirmwareVersion and the MAC fields are
		// set only when their source yields a value, so otherwise they keep the new object's
		// defaults.
		AndroidDevice androidDevice = new AndroidDevice();
		androidDevice.EquipmentID = equipmentId;
		androidDevice.AndroidID = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		androidDevice.ESN = esn;
		androidDevice.LocalIPAddress = DeviceUtil.getIpAddress(context);
		androidDevice.Make = VersionHelper.getInstance().getManufacturer();
		androidDevice.Model = android.os.Build.MODEL;
		// The cast keeps only the low 16 bits of the version code, so a value above 32767 wraps
		// around.
		androidDevice.AgentVersion = (short) PackageUtil.getVersionCode(context, context.getPackageName());
		androidDevice.ModuleLookup = null;

		String utcString = SystemUtil.getSystemProperty("ro.build.date.utc");
		if (utcString.length() > 0) {
			Calendar dateUtc = DateUtilsCommon.getCurrentTimeUTC();
			// The property holds whole seconds, and Calendar takes milliseconds. For example,
			// "1500000000" becomes 1500000000000.
			dateUtc.setTimeInMillis(Long.parseLong(utcString) * 1000);
			androidDevice.FirmwareTimestamp = dateUtc;
		}

		String fingerprintString = SystemUtil.getSystemProperty("ro.build.fingerprint");
		if (fingerprintString.length() > 0) {
			androidDevice.FirmwareVersion = fingerprintString;
		}

		String serialno = SystemUtil.getSystemProperty("ro.serialno");
		if (serialno != null) {
			androidDevice.RoSerialNo = serialno;
		}

		String serial = SystemUtil.getSystemProperty("ril.serialnumber");
		if (serial != null) {
			androidDevice.RilSerialNumber = serial;
		}

		String bluetoothAddress = VersionHelper.getInstance().getBluetoothName(context);
		if (bluetoothAddress != null) {
			// The "0x" prefix is added without checking the characters, unlike the supplementary
			// MAC below.
			androidDevice.WiFiMacAddress = "0x" + bluetoothAddress.replaceAll(":", "");
		}

		String supplementaryMac = VersionHelper.getInstance().getBluetoothAddress(context);
		if (supplementaryMac != null && supplementaryMac.length() > 0) {
			String newMacAddressString = supplementaryMac.replaceAll(":", "");
			
			// The "0x" prefix is added only if every character left is a hex digit.
			// "AA:BB:CC:DD:EE:FF" gives "0xAABBCCDDEEFF", while a value containing "-" is stored
			// without the prefix.
			if (newMacAddressString.matches("[\\dA-Fa-f]+"))
				androidDevice.SupplementaryMacAddress = "0x" + newMacAddressString;
			else
				androidDevice.SupplementaryMacAddress = newMacAddressString;
		}

		androidDevice.IMEI = DeviceUtil.getIMEI(context);
		return androidDevice;
	}

	//---------------------------------------------------------------------------------------------------
	public static String add15thDigitToIMEI(String inIMEI, boolean testMode) {
		String imeiString = inIMEI;
		try {
			/**
			* This implementation of the Luhn formula adds the 15th digit
			* to the end of a 14-character IMEI.
			*/
			boolean valid = false;
			if (testMode == true) {
				if (inIMEI != null && inIMEI.length() == 14 && inIMEI.matches("[0-9]+")) {
					valid = true;
				}
			} else {
				if (inIMEI != null && inIMEI.length() == 14 && inIMEI.matches("[0-9]+") && (inIMEI.startsWith(("99")) || inIMEI.startsWith("98") || inIMEI.startsWith("97"))) {
					valid = true;
				}
			}

			if (valid == true) {
				StringBuilder calculate15thDigitIMEI = new StringBuilder();
				calculate15thDigitIMEI.append(imeiString);
				int imeiLength = imeiString.length();
				int sum = 0;
				int character;
				boolean even = true;
				for (int i = 0; i < imeiLength; i++) {
					character = imeiString.charAt(i);
					// Even indexes from 0 are added as they are. Odd indexes are doubled and their
					// digits summed. For "99000000000000": 9 + (1+8) = 18.
					if (even) {
						sum = sum + Character.getNumericValue(character);
					} else {
						int producedNumber = Character.getNumericValue(character) * 2;
						while (producedNumber != 0) {
							sum = sum + (producedNumber % 10);
							producedNumber = producedNumber / 10;
						}
					}
					even = !even;
				}
				
				/* Add Digit to the end of 14-Character IMEI */
				if (sum != 0) {
					// The check digit brings the sum up to the next multiple of 10. A sum of 18
					// gives sumDigit 8 and appends 2, so "99000000000000" becomes
					// "990000000000002".
					int sumDigit = sum % 10;
					if (sumDigit > 0) {
						calculate15thDigitIMEI.append(10 - sumDigit);
					} else {
						calculate15thDigitIMEI.append(0);
					}
				}
				
				imeiString = calculate15thDigitIMEI.toString();
			}
			return imeiString;
		} catch (Exception e) {
			/* Some exception has occurred so return the parameter passed in */
			return inIMEI;
		}
	}

	public static boolean isTypeGSM(int phoneType, int networkType) {
		// The phone type decides first. The network type is consulted only when the phone type is
		// not GSM.
		if (phoneType == TelephonyManager.PHONE_TYPE_GSM)
			return true;
		
		switch (networkType) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_LTE:
			return true;
		}

		return false;
	}

	public static boolean isTypeCDMA(int phoneType, int networkType) {
		// This mirrors isTypeGSM. A CDMA phone type wins; otherwise the result depends on the
		// listed CDMA-family network types.
		if (phoneType == TelephonyManager.PHONE_TYPE_CDMA)
			return true;
		
		switch(networkType) {
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			return true;
		}
		return false;
	}

	/**
	 * Returns null when there is no TelephonyManager or when getDeviceId throws. The exception is
	 * logged and not rethrown.
	 */
	public static String getIMEI(Context context) {
		String deviceId = null;
		try {
			TelephonyManager telMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			if (telMgr != null) {
				deviceId = telMgr.getDeviceId();
			} else {
				throw new Exception("DeviceUtil.getDeviceId telMgr == null");
			}
		} catch (Exception e) {
			LogUtilCommon.getInstance().log(Log.ERROR, "DeviceUtil.getDeviceId: exception caught invoking TelephonyManager.getDeviceId(). Exception: " + ExceptionUtilCommon.getExceptionMessage(e));
			deviceId = null;
		}

		return deviceId;
	}

	public static String getBluetoothName()
	{
		// Stays null when there is no default adapter or the call throws, so callers must handle
		// null.
		String bluetoothAddress = null;
		try {
			BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (bluetoothAdapter != null) {
				bluetoothAddress = bluetoothAdapter.getName();
			} else {
				LogUtilCommon.getInstance().log(Log.INFO, "DeviceUtil.getBluetoothName.No Bluetooth Adapter on this device");
			}
		} catch (Exception e) {
			LogUtilCommon.getInstance().log(Log.ERROR, "DeviceUtil.getBluetoothName: exception caught. Exception: " + ExceptionUtilCommon.getExceptionMessage(e));
		}
		return bluetoothAddress;
	}

	public static String getBluetoothAddress() {
		// Follows the same null-on-failure rule as getBluetoothName, but reads getAddress instead
		// of getName.
		String bluetoothAddress = null;
		try {
			BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (bluetoothAdapter != null) {
				bluetoothAddress = bluetoothAdapter.getAddress();
			} else {
				LogUtilCommon.getInstance().log(Log.INFO, "DeviceUtil.getBluetoothAddress.No Bluetooth Adapter on this device");
			}
		} catch (Exception e) {
			LogUtilCommon.getInstance().log(Log.ERROR, "DeviceUtil.getBluetoothAddress: exception caught. Exception: " + ExceptionUtilCommon.getExceptionMessage(e));
		}
		return bluetoothAddress;
	}
}
