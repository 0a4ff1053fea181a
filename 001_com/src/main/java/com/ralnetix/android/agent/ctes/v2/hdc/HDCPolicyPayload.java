/*
 * Builds the HDC payload JSON: one call stamps the current UTC time, fills the SDK, FileSystem and
 * DeviceProperties sections from the policy, and serializes the whole object with Gson.
 */
package com.ralnetix.android.agent.ctes.v2.hdc;

import com.ralnetix.android.agentlib.CTMobileAndroid;
import com.ralnetix.android.common.dateutils.DateUtilsCommon;
import com.google.gson.Gson;

public class HDCPolicyPayload {

	/**
	 * Gson uses these field names as the top-level JSON keys, so renaming a field changes the
	 * payload format.
	 */
	private String collectionUtc;
	private FileSystem FileSystem;
	private AndroidSDK SDK;
	private DeviceProperties DeviceProperties;

	public HDCPolicyPayload(){

	}

	public String generateHDCPayload(HDCPolicyDefn policy) {
		String payloadString = null;
		try {
			this.collectionUtc = DateUtilsCommon
					.encodeDateAsUTC(DateUtilsCommon.getCurrentTimeUTC());

			this.SDK = new AndroidSDK();
			this.FileSystem = new FileSystem();
			this.DeviceProperties = new DeviceProperties();

			this.SDK.populateSDKFields(policy);
			this.FileSystem.populateFileSystemFields(policy);
			this.DeviceProperties.populateDevicePropertiesFields(policy);

			Gson gson = new Gson();

			payloadString = gson.toJson(this);

		} catch (Exception e) {
			// If anything throws before serialization finishes, the error is reported and null is
			// returned rather than a partial payload.
			CTMobileAndroid.reportError(e);
		}

		return payloadString;
	}

}
