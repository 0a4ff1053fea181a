/*
 * Handles the device-admin step of install for the consumer dashboard's admin receiver. Without a
 * device policy service it broadcasts an incomplete install and closes. If the admin is already
 * active, it registers a receiver for the admin-removed broadcast and then removes the admin, and
 * that receiver posts a message to the shared handler. Otherwise it asks the user to grant device
 * admin, asking again until the user accepts, and then broadcasts a complete install and closes.
 */
package com.ralnetix.android.agentlib;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.ExceptionUtilCommon;
import com.ralnetix.android.constants.AgentConstants;

public class InstallActivity extends Activity {

	private DevicePolicyManager devicePolicyManager;
	private ComponentName adminComponent;
	InstallerReceiver installerReceiver;
	/**
	 * Static so the inner receiver reaches it through the class; it is assigned only in the
	 * already-active branch of onCreate.
	 */
	static InstallHandler installHandler;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtilCommon.getInstance().log(Log.DEBUG, "InstallActivity.onCreate called");
		devicePolicyManager = (DevicePolicyManager)getSystemService(Context.DEVICE_POLICY_SERVICE);
		if (null == devicePolicyManager) {
			sendBroadcast(new Intent(AgentConstants.agentInstallIncompleteIntent));
			finish();
			return;
		}
		adminComponent = new ComponentName("com.ralnetix.android.dashboard.consumer", "com.ralnetix.android.agentlib.CTMobileAdminReceiver");
		if (devicePolicyManager.isAdminActive(adminComponent)) {
			// The handler and receiver exist before removeActiveAdmin is called, so the removal
			// broadcast finds a non-null handler.
			installHandler = new InstallHandler(this, (byte) 0);
			installerReceiver = new InstallerReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(AgentConstants.adminRemovedIntent);
			registerReceiver(installerReceiver, intentFilter);
			devicePolicyManager.removeActiveAdmin(adminComponent);
		}
		else {
			requestDeviceAdmin();
		}
	}
	
	/**
	 * Request code 1001 is the value onActivityResult checks.
	 */
	final void requestDeviceAdmin() {
		Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
		intent.putExtra("android.app.extra.DEVICE_ADMIN", adminComponent);
		intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getString(StringIds.deviceAdminExplanation));
		startActivityForResult(intent, 1001);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == 1001) {
			if (resultCode == RESULT_OK) {
				sendBroadcast(new Intent(AgentConstants.agentInstallCompleteIntent));
				finish();
			}
			else {
				// Any result other than RESULT_OK, including cancel, opens the prompt again, so
				// the activity stays until the user accepts.
				requestDeviceAdmin();
			}
		}
	}

	public class InstallerReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// compareTo returning 0 means an exact, case-sensitive match of the action string.
				if (intent.getAction().compareTo(AgentConstants.adminRemovedIntent) == 0) {
					InstallActivity.installHandler.sendEmptyMessage(20);
				}
			} 
			catch (Throwable e) {
				String action = "null";
				if (intent != null) {
					action = intent.getAction();
				}
				LogUtilCommon.getInstance().log(Log.ERROR, "InstallReceiver.onReceive for intent " + action + 
						" got throwable: " + ExceptionUtilCommon.getExceptionMessage(e));
			}
		}
	}
}
