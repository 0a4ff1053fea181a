/*
 * Timer task that, on each run, reads the device-provisioned setting and the device-admin state.
 * While admin is not active and provisioning reads 1, it opens InstallActivity with the original
 * intent's extras so activation can be finished. Once admin is active, it stops the receiver's
 * restart timer so the task does not run again.
 */
package com.ralnetix.android.agentlib;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralnetix.android.common.logutil.LogUtilCommon;

import java.util.TimerTask;

final class ActivateDeviceAdminTask extends TimerTask {

	private final IntentReceiver receiver;
	private Context context;
	private Intent intent;

	ActivateDeviceAdminTask(IntentReceiver receiver, Context context, Intent intent) {
		this.receiver = receiver;
		this.context = context;
		this.intent = intent;
	}

	@Override
	public final void run() {
		boolean countdownExpired = false;
		try {
			int deviceProvisioning = AgentVersionHelper.getInstance().getDeviceProvisioned(
					CTMobileAndroid.getInstance().getContentResolver(), 1);
			// Any provisioning value other than 1 sets countdownExpired, which blocks the
			// installer launch below.
			if (deviceProvisioning != 1) {
				countdownExpired = true;
			}
		} catch (Exception e) {
			Log.e("CTMobile", "ActivateDeviceAdminTask got exception (upgrade install in progress?) : ", e);
		}

		if (!AgentUtils.isDeviceAdminActive()) {
			if (!countdownExpired) {
				// Not yet an active admin: invoke the installer so the user
				// can complete activation
				Intent gotoInstall = new Intent(this.context, InstallActivity.class);
				gotoInstall.addFlags(268435456);
				gotoInstall.putExtras(this.intent);
				this.context.startActivity(gotoInstall);
			}
		} else {
			// Already an active admin: stop the timer, nothing more to do
			LogUtilCommon.getInstance().log(3, "ActivateDeviceAdminTask cancelling timer");
			// cancel stops later runs of the timer, and purge drops the cancelled tasks from its
			// queue.
			this.receiver.restartTimer.cancel();
			this.receiver.restartTimer.purge();
			this.receiver.clearRestartTimer();
		}
	}
}
