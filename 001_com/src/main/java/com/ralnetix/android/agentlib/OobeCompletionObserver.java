/*
 * On each change it reads the provisioned value, using 0 as the fallback. Once that value is 1, it
 * unregisters deviceLock.oobeObserver, reapplies the lock, registers the receivers and clears the
 * field. Any other value leaves the observer registered.
 */
package com.ralnetix.android.agentlib;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Observer for OOBE finish detection
 *
 */
final class OobeCompletionObserver extends ContentObserver {

    private final DeviceLock deviceLock;

    OobeCompletionObserver(DeviceLock deviceLock, Handler h) {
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
	    this.deviceLock.reapplyLock();
	    this.deviceLock.registerReceivers();
	    this.deviceLock.oobeObserver = null;
	}
    }
}
