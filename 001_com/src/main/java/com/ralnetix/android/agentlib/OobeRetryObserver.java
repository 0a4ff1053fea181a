/*
 * On each change it reads the provisioned value, using 0 as the fallback. Once that value is 1, it
 * unregisters deviceLock.oobeObserver and clears it, and it forces a call-in only if the device is
 * not locked yet.
 */
package com.ralnetix.android.agentlib;

import android.database.ContentObserver;
import android.os.Handler;

import com.ralnetix.android.common.logutil.LogUtilCommon;

/**
 * Observer for OOBE finish detection
 *
 */
final class OobeRetryObserver extends ContentObserver {

    private final DeviceLock deviceLock;

    OobeRetryObserver(DeviceLock deviceLock, Handler h) {
	super(h);
	this.deviceLock = deviceLock;
    }

    @Override
    public void onChange(boolean selfChange) {
	super.onChange(selfChange);
	int deviceProvisioned = AgentVersionHelper.getInstance().getDeviceProvisioned(
		CTMobileAndroid.getInstance().getContentResolver(), 0);
	if (deviceProvisioned == 1) {
	    CTMobileAndroid.getInstance().getContentResolver()
		    .unregisterContentObserver(this.deviceLock.oobeObserver);
	    // A device that is already locked needs no retry, but the observer is still unregistered
	    // and its field cleared.
	    if (!this.deviceLock.deviceLocked) {
		LogUtilCommon.getInstance().log(3,
			"DeviceProvisioningReceiver - OOBE finished, forcing call to retry device freeze");
		CTMobileAndroid.getInstance().callIn();
	    }
	    this.deviceLock.oobeObserver = null;
	}
    }
}
