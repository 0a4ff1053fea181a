/*
 * Reads the minimum password composition rules set for this app's admin component,
 * CTMobileAdminReceiver, from DevicePolicyManager. The rules cover letters, lower-case,
 * non-letters, digits, symbols and upper-case characters. Each getter fetches the service, fails
 * when it is absent, and falls back to 0 after reporting any error. A caller therefore cannot tell
 * a failed lookup from a policy that requires none.
 */
package com.ralnetix.android.agentlib;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

public class AgentVersionHelper30 extends AgentVersionHelper23 {
	/**
	 * Returns the required letter count, or 0 when the service is missing or the call throws.
	 */
	@Override
	protected final int getPasswordMinimumLetters() {
		int len = 0;
		try {
			DevicePolicyManager dpm = (DevicePolicyManager) CTMobileApplication.getAppContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
			if (dpm == null) throw new Exception("AgentVersionHelper30.getPasswordMinimumLetters: dpm == null");
			len = dpm.getPasswordMinimumLetters(new ComponentName(CTMobileApplication.getAppContext(), CTMobileAdminReceiver.class));
		} catch (Exception e) {
			CTMobileAndroid.reportError(e);
		}
		
		return len;
	}
	
	/**
	 * Same pattern as the letters getter, applied to lower-case characters.
	 */
	@Override
	protected final int getPasswordMinimumLowerCase() {
		int len = 0;
		try {
			DevicePolicyManager dpm = (DevicePolicyManager) CTMobileApplication.getAppContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
			if (dpm == null) throw new Exception("AgentVersionHelper30.getPasswogetPasswordMinimumLowerCaserdMinimumLetters: dpm == null");
			len = dpm.getPasswordMinimumLowerCase(new ComponentName(CTMobileApplication.getAppContext(), CTMobileAdminReceiver.class));
		} catch (Exception e) {
			CTMobileAndroid.reportError(e);
		}
		
		return len;
	}
	
	/**
	 * Non-letter characters in the policy cover both digits and symbols, so this value can overlap
	 * the numeric and symbol minimums.
	 */
	@Override
	protected final int getPasswordMinimumNonLetter() {
		int len = 0;
		try {
			DevicePolicyManager dpm = (DevicePolicyManager) CTMobileApplication.getAppContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
			if (dpm == null) throw new Exception("AgentVersionHelper30.getPasswordMinimumNonLetter: dpm == null");
			len = dpm.getPasswordMinimumNonLetter(new ComponentName(CTMobileApplication.getAppContext(), CTMobileAdminReceiver.class));
		} catch (Exception e) {
			CTMobileAndroid.reportError(e);
		}
		
		return len;
	}
	
	/**
	 * Returns the admin's required digit count, or 0 on failure.
	 */
	@Override
	protected final int getPasswordMinimumNumeric() {
		int len = 0;
		try {
			DevicePolicyManager dpm = (DevicePolicyManager) CTMobileApplication.getAppContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
			if (dpm == null) throw new Exception("AgentVersionHelper30.getPasswordMinimumNumeric: dpm == null");
			len = dpm.getPasswordMinimumNumeric(new ComponentName(CTMobileApplication.getAppContext(), CTMobileAdminReceiver.class));
		} catch (Exception e) {
			CTMobileAndroid.reportError(e);
		}
		
		return len;
	}
	
	/**
	 * Returns the admin's required symbol count, or 0 on failure.
	 */
	@Override
	protected final int getPasswordMinimumSymbols() {
		int len = 0;
		try {
			DevicePolicyManager dpm = (DevicePolicyManager) CTMobileApplication.getAppContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
			if (dpm == null) throw new Exception("AgentVersionHelper30.getPasswordMinimumSymbols: dpm == null");
			len = dpm.getPasswordMinimumSymbols(new ComponentName(CTMobileApplication.getAppContext(), CTMobileAdminReceiver.class));
		} catch (Exception e) {
			CTMobileAndroid.reportError(e);
		}
		
		return len;
	}
	
	/**
	 * Returns the admin's required upper-case count, or 0 on failure.
	 */
	@Override
	protected final int getPasswordMinimumUpperCase() {
		int len = 0;
		try {
			DevicePolicyManager dpm = (DevicePolicyManager) CTMobileApplication.getAppContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
			if (dpm == null) throw new Exception("AgentVersionHelper30.getPasswordMinimumUpperCase: dpm == null");
			len = dpm.getPasswordMinimumUpperCase(new ComponentName(CTMobileApplication.getAppContext(), CTMobileAdminReceiver.class));
		} catch (Exception e) {
			CTMobileAndroid.reportError(e);
		}
		
		return len;
	}
}
