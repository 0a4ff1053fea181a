/*
 * Wraps PackageManager queries and one action on installed packages, namely version code, system
 * and privileged flags, and enabling an app. Lookups return 0, false or a partial list when a
 * package is missing or an exception is caught. canSilentlyActivateDeviceAdmin and
 * setApplicationEnabled choose between PackageManager and CommonPSHelper, based on CommonPSHelper
 * availability or on whether this app's own package is a system app.
 */
package com.ralnetix.android.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.pshelper.CommonPSHelper;

import java.util.ArrayList;
import java.util.List;

public class PackageUtil {
	/**
	 * Bit 30 is tested against ApplicationInfo.flags in isSystemPrivilegedApp.
	 */
	public static final int FLAG_PRIVILEGED = 1 << 30;

	public static int getVersionCode(Context context, String packageName) {
		// A missing package leaves the code at 0.
		int code = 0;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
			code = pi.versionCode;
		} catch (final PackageManager.NameNotFoundException e) {
			/*Application not found*/
		}
		return code;
	}

	public static ArrayList getConsumerDashboardPackageNames(Context context) {
		// The list is raw, but it holds only package-name Strings trimmed by the substring below.
		ArrayList packageNames = new ArrayList();
		try {
			PackageInfo packageInfo;
			List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0); 
			for (int i = 0; i < packageInfos.size(); ++i) { 
				packageInfo = packageInfos.get(i); 
				if (packageInfo.packageName.contains("com.ralnetix.android.dashboard.consumer")) {
					// Drops anything before the base name, so
					// "x.com.absolute.android.dashboard.consumer.y" is stored as
					// "com.ralnetix.android.dashboard.consumer.y".
					packageNames.add(packageInfo.packageName.substring(packageInfo.packageName.indexOf("com.ralnetix.android.dashboard.consumer")));
				}
			}
		} catch (final Exception ex) {
			/*Return the names collected so far*/
		}
		return packageNames;
	}
	
	public static boolean isSystemApp(Context context, String packageName) {
		boolean bResult = false;
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
			bResult = (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
		} catch (final PackageManager.NameNotFoundException e) {
			/*Application not found*/
		}
		return bResult;
	}
	
	public static boolean isSystemPrivilegedApp(Context context, String packageName) {
		boolean bResult = false;
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
			// Only bit 30 is checked, so a package without that bit, or one that isn't found,
			// gives false.
			bResult = (ai.flags & FLAG_PRIVILEGED) != 0;
		} catch (final PackageManager.NameNotFoundException e) {
			/*Application not found*/
		}
		return bResult;
	}
	
	public static boolean canSilentlyActivateDeviceAdmin(Context context, String packageName) {
		// Short-circuits: the privileged-flag lookup runs only when CommonPSHelper reports
		// unavailable.
		return CommonPSHelper.getInstance(context).isAvailable() || isSystemPrivilegedApp(context, packageName);
	}
	
	public static void setApplicationEnabled(Context context, String packageName) {
		// The check is on this app's own package, not on the target, so whether this app is a
		// system app decides the path.
		if (isSystemApp(context, context.getPackageName())) {
			try {
				// A failure here is logged and swallowed, so the caller gets no signal.
				context.getPackageManager().setApplicationEnabledSetting(packageName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
			} catch (final Exception e) {
				LogUtilCommon.getInstance().log(Log.ERROR, "PackageUtil.setApplicationEnable caught exception: " + ExceptionUtilCommon.getExceptionMessage(e));
			}
		} else {
			CommonPSHelper.getInstance(context).setApplicationEnabled(context, packageName);
		}
	}
}
