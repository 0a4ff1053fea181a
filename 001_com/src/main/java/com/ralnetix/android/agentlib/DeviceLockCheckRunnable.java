/*
 * Registers DeviceLock's receivers only while its lockReceiver is null; once that field is set, a
 * run does nothing.
 */
package com.ralnetix.android.agentlib;

final class DeviceLockCheckRunnable implements Runnable {

    private final DeviceLock deviceLock;

    DeviceLockCheckRunnable(DeviceLock deviceLock) {
	this.deviceLock = deviceLock;
    }

    @Override
    public final void run() {
	if (this.deviceLock.lockReceiver == null) {
	    this.deviceLock.registerReceivers();
	}
    }
}
