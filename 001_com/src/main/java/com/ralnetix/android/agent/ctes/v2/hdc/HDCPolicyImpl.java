/*
 * Plugs the HDC feature into the InvokeCallback framework under the feature name "HDC". One
 * override turns policy JSON into an HDCPolicyDefn, the other turns m_policyDefn into the
 * full-scan JSON payload.
 */
package com.ralnetix.android.agent.ctes.v2.hdc;

import android.util.Log;

import com.ralnetix.android.agent.ctes.v2.CTESBasePolicyDefn;
import com.ralnetix.android.agent.ctes.v2.InvokeCallback;
import com.ralnetix.android.agent.ctes.v2.responses.GetPolicies;
import com.ralnetix.android.agentlib.CTMobileAndroid;
import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.google.gson.Gson;

public class HDCPolicyImpl extends InvokeCallback {
	private static final String CTES_FEATURE_NAME_HDC = "HDC";

	public HDCPolicyImpl(boolean isEnabled, GetPolicies pol, int threshold,
			String licenseKey, String deviceUuid) {
		super(CTES_FEATURE_NAME_HDC, isEnabled, pol, threshold, licenseKey,
				deviceUuid);
	}

	@Override
	public void setHostIpAddrForCalls(String hostIpAddr) {
		// not used by HDC
	}

	@Override
	protected String getFullScanData() {
		HDCPolicyPayload payloadHelper = new HDCPolicyPayload();
		// The cast requires m_policyDefn to hold an HDCPolicyDefn, else a ClassCastException is
		// thrown here, outside any catch.
		String payload = payloadHelper.generateHDCPayload((HDCPolicyDefn)this.m_policyDefn);
		
		LogUtilCommon.getInstance().log(Log.DEBUG, "CTES.HDC.FullScan.Payload=" + payload);

		return payload;

	}

	@Override
	protected CTESBasePolicyDefn policyConfigToClass(String theConfig) {

		HDCPolicyDefn policy = null;

		try {
			Gson gson = new Gson();
			// Returns null after reporting the error when parsing fails; Gson also returns null
			// for null or empty input.
			policy = gson.fromJson(theConfig, HDCPolicyDefn.class);

		} catch (Exception e) {
			CTMobileAndroid.reportError(e);
		}

		return policy;
	}

}
