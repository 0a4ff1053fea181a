/*
 * Reads global device settings such as the ADB and provisioning state from Settings.Global, and
 * routes setting and persistent-state requests to AgentPSHelper.
 */
package com.ralnetix.android.agentlib;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.Settings;

import com.ralnetix.android.agent.persistence.AgentPSHelper;

public class AgentVersionHelper42 extends AgentVersionHelper32 {
	/**
	 * A true answer from AgentPSHelper wins, and only a false one falls back to the inherited
	 * check, so either source can enable a setting.
	 */
	@Override
	public final boolean isSettingEnabled(String setting, int defVal) {
		boolean enabled = AgentPSHelper.getInstance(CTMobileApplication.getAppContext()).requestPermission(setting, defVal);
		
		return (!enabled ? super.isSettingEnabled(setting, defVal) : enabled);
	}
	
	/**
	 * A missing value counts as 0, meaning disabled.
	 */
	@Override
	public final int getAdbEnabled() {
		return Settings.Global.getInt(CTMobileApplication.getAppContext().getContentResolver(), Settings.Global.ADB_ENABLED, 0);
	}
	
	@Override
	public final Uri getGlobalSettingsUri() {
		return Settings.Global.CONTENT_URI;
	}
	
	@Override
	public final int getDeviceProvisioned(ContentResolver cr, int defVal) {
		return Settings.Global.getInt(cr, Settings.Global.DEVICE_PROVISIONED, defVal);
	}
	
	@Override
	public final Uri getDeviceProvisionedUri() {
		return Settings.Global.getUriFor(Settings.Global.DEVICE_PROVISIONED);
	}

	@Override
	public final void clearPersistentState() {
		AgentPSHelper.getInstance(CTMobileApplication.getAppContext()).sync();
	}
}
