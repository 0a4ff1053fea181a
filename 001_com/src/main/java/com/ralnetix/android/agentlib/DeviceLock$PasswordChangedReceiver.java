/*
 * Relocks the device when an in-process password-changed broadcast shows the lock no longer holds.
 * DeviceLock.registerReceivers registers it through LocalBroadcastManager, so only broadcasts sent
 * inside this app reach it. After a short pause it takes the same readings as DeviceLockReceiver
 * and uses the same relock condition, without the FMM counter. When the condition is false it does
 * nothing.
 */
package com.ralnetix.android.agentlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.ralnetix.android.agent.persistence.AgentPSHelper;
import com.ralnetix.android.agent.settings.AgentSettings;
import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.ExceptionUtilCommon;
import com.ralnetix.android.constants.AgentConstants;

public class DeviceLock$PasswordChangedReceiver extends BroadcastReceiver {

	final DeviceLock deviceLock;

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// Brief delay before reading the lock state
			Thread.sleep(500L);
			// Readings are taken after the 500 ms pause on the main thread, so they reflect the
			// state just after the change.
			boolean pwdMatches = AgentPSHelper.getInstance(CTMobileApplication.getInstance()).isAllowed(deviceLock.lockPassword);
			boolean isSecure = AgentPSHelper.getInstance(CTMobileApplication.getInstance()).isSecure();
			int adbEnabled = AgentVersionHelper.getInstance().getAdbEnabled();
			boolean hasPersistence = AgentPSHelper.getInstance(CTMobileApplication.getInstance()).isEnabled();
			boolean fmmPasswordOnDevice = DeviceLock.hasFmmPasswordFile();
			LogUtilCommon.getInstance().log(3, "PasswordChangedReceiver.intent = " + intent.getAction() + " pwdMatches =" + pwdMatches + " adbEnabled = " + adbEnabled + " isSecure = " + isSecure + " deviceHasPersistence = " + hasPersistence + " fmmPasswordOnDevice=" + fmmPasswordOnDevice);
			// The action and the condition must both hold. The FMM reading is logged but plays no
			// part in the decision.
			if (intent.getAction().compareTo(AgentConstants.PASSWORD_CHANGED_INTENT) == 0 && (!isSecure || !pwdMatches || (hasPersistence && adbEnabled == 1 && !AgentSettings.getInstance().isEnableAbdForDf()))) {
				LogUtilCommon.getInstance().log(3, "R E L O C K      D E V I C E");
				DeviceLock.clearLockState();
				if (deviceLock.lockReceiver != null) {
					CTMobileApplication.getInstance().unregisterReceiver(deviceLock.lockReceiver);
					deviceLock.lockReceiver = null;
				}
				if (deviceLock.passwordChangedReceiver != null) {
					// This unregisters the receiver from inside its own onReceive, so no further
					// password broadcasts arrive until registerReceivers creates a new one.
					LocalBroadcastManager.getInstance(CTMobileAndroid.getInstance()).unregisterReceiver(deviceLock.passwordChangedReceiver);
					deviceLock.passwordChangedReceiver = null;
				}
				if (deviceLock.lockPassword.length() > 0) AgentVersionHelper.getInstance().hasPermission(deviceLock.lockPassword, 1);
				deviceLock.deviceLocked = AgentVersionHelper.getInstance().isSelinuxEnforcing();
				deviceLock.registerSettingsObservers();
				deviceLock.storePersistentData();
				(new Handler()).postDelayed(new DeviceLockCheckRunnable(deviceLock), 2000L);
			}
		} catch (Throwable t) {
			// Failures are logged only, so a relock that stops partway keeps the fields it already
			// changed.
			LogUtilCommon.getInstance().log(6, "PasswordChangedReceiver.onReceive for intent " + ((intent == null) ? "null" : intent.getAction()) + " got throwable: " + ExceptionUtilCommon.getExceptionMessage(t));
		}
	}

    public DeviceLock$PasswordChangedReceiver(DeviceLock devicelock) {
        super();
        deviceLock = devicelock;
    }

}
