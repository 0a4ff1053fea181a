/*
 * Looks up the device policy service and the agent's admin component, CTMobileAdminReceiver, to
 * report whether that admin is active and to remove it.
 */
package com.ralnetix.android.agentlib;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

/**
 * The agent's device administrator: whether it is active, and its removal.
 */
public final class AgentUtils {

	private AgentUtils() {
	}

	private static ComponentName getAdminComponent() {
		// A new ComponentName on each call is fine, because components compare by package and
		// class name.
		return new ComponentName(CTMobileApplication.getContext(), CTMobileAdminReceiver.class);
	}

	private static DevicePolicyManager getPolicyManager() {
		return (DevicePolicyManager) CTMobileApplication.getContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
	}

	public static boolean isDeviceAdminActive() {
		DevicePolicyManager dpm = getPolicyManager();
		return dpm != null && dpm.isAdminActive(getAdminComponent());
	}

	/**
	 * Removal happens only for an active admin, and a missing policy service does nothing.
	 */
	public static void deactivateDeviceAdmin() {
		DevicePolicyManager dpm = getPolicyManager();
		if (dpm != null && dpm.isAdminActive(getAdminComponent())) {
			dpm.removeActiveAdmin(getAdminComponent());
		}
	}
}
