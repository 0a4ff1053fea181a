/*
 * Handler for InstallActivity: when a message's what is 20, it unregisters the activity's
 * installerReceiver and then requests device admin. Any other message is ignored.
 */
package com.ralnetix.android.agentlib;

import android.os.Handler;
import android.os.Message;

final class InstallHandler extends Handler {

    private final InstallActivity activity;

    private InstallHandler(InstallActivity activity) {
	this.activity = activity;
    }

    /**
     * The byte argument is never used; the constructor just passes the activity on to the private
     * one.
     */
    InstallHandler(InstallActivity activity, byte independence) {
	this(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
	if (msg.what == 20) {
	    // installation finished: stop listening and request device admin
	    this.activity.unregisterReceiver(this.activity.installerReceiver);
	    this.activity.requestDeviceAdmin();
	}
    }
}
