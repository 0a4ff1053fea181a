/*
 * Wipes the device through DevicePolicyManager, optionally including external storage, and reports
 * whether the wipe request was issued without an exception.
 */
package com.ralnetix.android.agentlib;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.util.Log;

import com.ralnetix.android.common.logutil.LogUtilCommon;

public class AgentVersionHelper23 extends AgentVersionHelper22 {
	/**
	 * Returns true once wipeData has been called. Any failure, including a missing
	 * DevicePolicyManager, is reported and yields false. The flag value 1 is passed only when
	 * external storage should also be cleared.
	 */
	@Override
	public final boolean wipeDevice(boolean doWipeExternalStorage) {
    	boolean doWipe = true;
		try {
			LogUtilCommon.getInstance().log(Log.DEBUG, 
				"AgentVersionHelper23: About to wipe device: wipeExternalStorage = " + doWipeExternalStorage);
			int wipeFlags = (doWipeExternalStorage ? 1 : 0);

			DevicePolicyManager dpm = (DevicePolicyManager) 
				CTMobileApplication.getAppContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
			if (dpm == null) 
				throw new Exception("AgentVersionHelper23.wipeDataFromHandset: dpm == null");
	        if (doWipeExternalStorage) dpm.wipeData(wipeFlags);
	        else dpm.wipeData(0);	// Do not clear External Storage.
		} catch (Exception e) {
			doWipe = false;
			CTMobileAndroid.reportError(e);
		}
     	return doWipe;
	}
}
