/*
 * Binder callback passed to the persistence service's install call. It ignores invoke results, and
 * when operation 1 reports back it logs the outcome and starts a new thread running
 * InstallProfileTask to update the agent's profile.
 */
package com.ralnetix.android.dashboard.consumerlib.persistence;

import android.util.Log;

import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.persistence.IABTResultReceiver;
import com.ralnetix.android.persistence.MethodReturnValue;
import com.ralnetix.android.persistence.MethodSpec;

final class InstallResultReceiver extends IABTResultReceiver.Stub
{
	@Override
	public final void onInvokeResult(MethodSpec method,
			                           MethodReturnValue returnValue,
			                           boolean reboot,
			                           String errorMsg) {
		//nothing to do here
	}

	@Override
	public final void onOperationResult(int operation,
			                                boolean succeed,
			                                String info,
			                                String errorMsg)
	{
		// operation 1 is the install operation
		if (operation == 1)
		{
			LogUtilCommon util = LogUtilCommon.getInstance();
			util.log(Log.DEBUG, "Installer.installResult: Package " + info
					+ " installed = " + succeed + " error message = "
					+ errorMsg);

			// Started whatever the value of succeed, so the profile update is tried and the screen
			// refreshed even after a failed install.
			Thread thread = new Thread(new InstallProfileTask());
			thread.start();
		}
	}
}
