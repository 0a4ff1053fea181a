/*
 * Decides, on screen-on, user-present and keyguard-locked broadcasts, whether to relock the device
 * or accept the unlock. DeviceLock.registerReceivers registers it for all three actions;
 * registerScreenOnReceiver registers it for screen-on only. Each broadcast waits briefly, takes
 * fresh readings from the persistence helper and version helper, then branches on the action. A
 * relock repeats the steps of DeviceLock.relock inline: clear lock state, drop this receiver and
 * the password receiver, reapply the password, store the result in deviceLocked, persist, and post
 * a DeviceLockCheckRunnable. An accepted USER_PRESENT is the only path here that marks the device
 * as unlocked by the user.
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
import com.ralnetix.android.common.utils.DeviceUtil;
import com.ralnetix.android.common.utils.ExceptionUtilCommon;
import com.ralnetix.android.constants.AgentConstants;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class DeviceLock$DeviceLockReceiver extends BroadcastReceiver {

	/**
	 * Owning DeviceLock; its package-private fields are read and rewritten directly here, with no
	 * locking on the DeviceLock itself.
	 */
	final DeviceLock deviceLock;

	public DeviceLock$DeviceLockReceiver(DeviceLock devicelock) {
		super();
		deviceLock = devicelock;
	}

	@Override
	public synchronized void onReceive(Context context, Intent intent) {
		try {
			// Brief delay before reading the lock state
			Thread.sleep(500L);
			boolean pwdMatches = AgentPSHelper.getInstance(CTMobileApplication.getInstance()).isAllowed(deviceLock.lockPassword);
			boolean isSecure = AgentPSHelper.getInstance(CTMobileApplication.getInstance()).isSecure();
			int adbEnabled = AgentVersionHelper.getInstance().getAdbEnabled();
			boolean hasPersistence = AgentPSHelper.getInstance(CTMobileApplication.getInstance()).isEnabled();
			boolean fmmPasswordOnDevice = DeviceLock.hasFmmPasswordFile();
			LogUtilCommon.getInstance().log(3, "DeviceLockReceiver.intent = " + intent.getAction() + " pwdMatches =" + pwdMatches + " adbEnabled = " + adbEnabled + " isSecure = " + isSecure + " deviceHasPersistence = " + hasPersistence + " fmmPasswordOnDevice=" + fmmPasswordOnDevice);
			// Only SCREEN_ON copies the FMM reading into the DeviceLock; USER_PRESENT uses that
			// stored copy rather than its own fresh reading.
			if (intent.getAction().compareTo("android.intent.action.SCREEN_ON") == 0) {
				deviceLock.fmmPasswordOnDevice = fmmPasswordOnDevice;
				// This is the same isRunning check that the constructor treats as boot while
				// encrypted. In that state it shows the lock screen, registers a screen-on-only
				// receiver and skips the relock decision.
				if (AgentPSHelper.getInstance(CTMobileApplication.getInstance()).isRunning()) {
					deviceLock.registerScreenOnReceiver();
					return;
				}
				// Relock if there is no secure lock, if isAllowed rejects lockPassword, or if
				// persistence is enabled, adbEnabled is 1 and isEnableAbdForDf is false. Example:
				// isSecure true, pwdMatches true, hasPersistence true, adbEnabled 0 gives no
				// relock, so the lock screen is shown again instead.
				if (!isSecure || !pwdMatches || (hasPersistence && adbEnabled == 1 && !AgentSettings.getInstance().isEnableAbdForDf())) {
					LogUtilCommon.getInstance().log(3, "R E L O C K      D E V I C E");
					DeviceLock.clearLockState();
					if (deviceLock.lockReceiver != null) {
						CTMobileApplication.getInstance().unregisterReceiver(deviceLock.lockReceiver);
						deviceLock.lockReceiver = null;
					}
					if (deviceLock.passwordChangedReceiver != null) {
						LocalBroadcastManager.getInstance(CTMobileAndroid.getInstance()).unregisterReceiver(deviceLock.passwordChangedReceiver);
						deviceLock.passwordChangedReceiver = null;
					}
					// An empty lockPassword is not reapplied, and deviceLocked then rests only on
					// isSelinuxEnforcing.
					if (deviceLock.lockPassword.length() > 0) AgentVersionHelper.getInstance().hasPermission(deviceLock.lockPassword, 1);
					deviceLock.deviceLocked = AgentVersionHelper.getInstance().isSelinuxEnforcing();
					deviceLock.registerSettingsObservers();
					deviceLock.storePersistentData();
					(new Handler()).postDelayed(new DeviceLockCheckRunnable(deviceLock), 2000L);
				} else {
					// refresh runs only when getStatus is non-zero, and always before the lock
					// screen is shown.
					if (AgentPSHelper.getInstance(CTMobileApplication.getInstance()).getStatus() != 0) AgentPSHelper.getInstance(CTMobileApplication.getInstance()).refresh();
					deviceLock.showLockScreen();
				}
			} else if (intent.getAction().compareTo(AgentConstants.KEYGUARD_LOCKED_INTENT) == 0) {
				LogUtilCommon.getInstance().log(3, "R E L O C K      D E V I C E");
				DeviceLock.clearLockState();
				if (deviceLock.lockReceiver != null) {
					CTMobileApplication.getInstance().unregisterReceiver(deviceLock.lockReceiver);
					deviceLock.lockReceiver = null;
				}
				if (deviceLock.passwordChangedReceiver != null) {
					LocalBroadcastManager.getInstance(CTMobileAndroid.getInstance()).unregisterReceiver(deviceLock.passwordChangedReceiver);
					deviceLock.passwordChangedReceiver = null;
				}
				if (deviceLock.lockPassword.length() > 0) AgentVersionHelper.getInstance().hasPermission(deviceLock.lockPassword, 1);
				deviceLock.deviceLocked = AgentVersionHelper.getInstance().isSelinuxEnforcing();
				deviceLock.registerSettingsObservers();
				deviceLock.storePersistentData();
				(new Handler()).postDelayed(new DeviceLockCheckRunnable(deviceLock), 2000L);
			} else if (intent.getAction().compareTo("android.intent.action.USER_PRESENT") == 0) {
				// Counts unlocks only while the FMM file was present at the last screen-on. The
				// count is not persisted, and applyLockCommand resets it to 0.
				if (deviceLock.fmmPasswordOnDevice) deviceLock.userPresentCount++;
				// Adds one reason to the SCREEN_ON condition: while the FMM file is present,
				// unlocks below 20 relock. Example: after a fresh lock the first USER_PRESENT
				// makes the count 1, which is below 20, so it relocks. The 20th makes it 20, and
				// from then on only the other three conditions decide.
				if (!isSecure || !pwdMatches || (deviceLock.fmmPasswordOnDevice && deviceLock.userPresentCount < 20) || (hasPersistence && adbEnabled == 1 && !AgentSettings.getInstance().isEnableAbdForDf())) {
					LogUtilCommon.getInstance().log(3, "R E L O C K      D E V I C E");
					DeviceLock.clearLockState();
					if (deviceLock.lockReceiver != null) {
						CTMobileApplication.getInstance().unregisterReceiver(deviceLock.lockReceiver);
						deviceLock.lockReceiver = null;
					}
					if (deviceLock.passwordChangedReceiver != null) {
						LocalBroadcastManager.getInstance(CTMobileAndroid.getInstance()).unregisterReceiver(deviceLock.passwordChangedReceiver);
						deviceLock.passwordChangedReceiver = null;
					}
					if (deviceLock.lockPassword.length() > 0) AgentVersionHelper.getInstance().hasPermission(deviceLock.lockPassword, 1);
					deviceLock.deviceLocked = AgentVersionHelper.getInstance().isSelinuxEnforcing();
					deviceLock.registerSettingsObservers();
					deviceLock.storePersistentData();
					(new Handler()).postDelayed(new DeviceLockCheckRunnable(deviceLock), 2000L);
				} else {
					// Accepted unlock: every receiver and observer except oobeObserver is removed,
					// and the helper is cleared and stamped with timeToLock. The flag set here
					// makes unlockDevice ignore server unfreezes and makes applyLockCommand skip
					// the same request ID until a PutDeviceFreezeReport is sent.
					deviceLock.unregisterReceivers();
					AgentPSHelper.getInstance(CTMobileApplication.getInstance()).clear();
					AgentPSHelper.getInstance(CTMobileApplication.getInstance()).setTimestamp(deviceLock.timeToLock);
					deviceLock.deviceLocked = false;
					deviceLock.deviceUnlockedByUser = true;
					deviceLock.deviceLockedStatus = CTMobileAndroid.getInstance().getString(StringIds.lock_status_unlocked_by_user);
					deviceLock.lockFailReason = "";
					deviceLock.userMessage = "";
					deviceLock.storePersistentData();
					// State is stored before the call-in, so the stored record already shows the
					// user unlock.
					CTMobileAndroid.getInstance().callIn();
					// On Kindle devices the wallpaper is reset from an empty byte stream. An
					// IOException is reported but does not undo the unlock.
					if (DeviceUtil.isKindleDevice()) {
						byte emptyWallpaper[] = new byte[0];
						ByteArrayInputStream wallpaperStream = new ByteArrayInputStream(emptyWallpaper);
						try {
							CTMobileApplication.getInstance().setWallpaper(wallpaperStream);
						} catch (IOException ioException) {
							CTMobileAndroid.reportError(ioException);
						}
					}
				}
			}
		} catch (Throwable t) {
			// Any throwable, including a NullPointerException from a null action, is only logged.
			// A failure partway through a relock keeps whatever fields were already changed.
			LogUtilCommon.getInstance().log(6, "DeviceLockReceiver.onReceive for intent " + ((intent == null) ? "null" : intent.getAction()) + " got throwable: " + ExceptionUtilCommon.getExceptionMessage(t));
		}
	}
}
