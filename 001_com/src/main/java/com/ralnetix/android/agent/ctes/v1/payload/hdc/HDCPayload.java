/*
 * Builds a JSON snapshot: fresh SDK, file-system and device-property collectors are created and
 * populated, then Gson serializes this object, so the JSON keys are the field names SDK,
 * FileSystem and DeviceProperties.
 */
package com.ralnetix.android.agent.ctes.v1.payload.hdc;

import com.ralnetix.android.agentlib.CTMobileAndroid;
import com.google.gson.Gson;

public class HDCPayload {

	private AndroidSDK SDK;
	private FileSystem FileSystem;
	private DeviceProperties DeviceProperties;
	
	public String generateHDCPayload(){
		String result = null;
		try {
			this.SDK = new AndroidSDK();
			this.FileSystem = new FileSystem();
			this.DeviceProperties = new DeviceProperties();
			SDK.populateSDKFields();
			FileSystem.populateFileSystemFields();
			DeviceProperties.populateDevicePropertiesFields();

			Gson gson = new Gson();
			result = gson.toJson(this);
			
		} catch ( Exception ex ) {
			CTMobileAndroid.reportError(ex);
		}
		// Null when any step throws out to the catch above.
		return result;
	}
	
	
}
