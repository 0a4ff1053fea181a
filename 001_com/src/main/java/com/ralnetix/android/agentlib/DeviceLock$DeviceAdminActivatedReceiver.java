/*
 * Runs once when device admin is activated while a freeze is still pending, and is registered by
 * DeviceLock.waitForAdminActivation. If the device is still not locked it triggers a new call-in,
 * then it unregisters itself and clears DeviceLock.deviceAdminReceiver.
 */
package com.ralnetix.android.agentlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.ExceptionUtilCommon;
import com.ralnetix.android.constants.AgentConstants;

public class DeviceLock$DeviceAdminActivatedReceiver extends BroadcastReceiver {
	final DeviceLock deviceLock;

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			LogUtilCommon.getInstance().log(3, "DeviceAdminActivatedReceiver.intent = " + intent.getAction() + " device locked = " + deviceLock.deviceLocked);
			if (intent.getAction().compareTo(AgentConstants.DEVICE_ADMIN_ACTIVATED_INTENT) == 0) {
				// A call-in is needed only while unlocked; the log calls it a retry of the device
				// freeze.
				if (!deviceLock.deviceLocked) {
					LogUtilCommon.getInstance().log(3, "DeviceAdminActivatedReceiver forcing call to retry device freeze");
					CTMobileAndroid.getInstance().callIn();
				}
				// This runs for every matching action, locked or not, so the receiver fires at
				// most once. Nulling the field lets waitForAdminActivation register a new one
				// later, and stops onDestroy or unregisterReceivers from unregistering it a second
				// time.
				CTMobileApplication.getInstance().unregisterReceiver(deviceLock.deviceAdminReceiver);
				deviceLock.deviceAdminReceiver = null;
			}
		} catch (Throwable t) {
			LogUtilCommon.getInstance().log(6, "DeviceAdminActivatedReceiver.onReceive for intent " + ((intent == null) ? "null" : intent.getAction()) + " got throwable: " + ExceptionUtilCommon.getExceptionMessage(t));
		}
	}

	public DeviceLock$DeviceAdminActivatedReceiver(DeviceLock devicelock) {
		super();
		deviceLock = devicelock;
	}
}
