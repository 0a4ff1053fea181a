package com.ralnetix.android.agent.ctes.v2;

import java.io.Serializable;
import java.util.ArrayList;

public class CTESBasePolicyDefn implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Boxed types let each setting stay null when it was never given.
	 */
	protected Integer fullScanIntervalMins;
	protected Boolean fullScanAfterRestart;
	protected Boolean uploadOverWifiOnly;
	protected ArrayList<String> scanFields;
	
	/**
	 * @return the fullScanIntervalMins
	 */
	public Integer getFullScanIntervalMins() {
		return fullScanIntervalMins;
	}

	/**
	 * @param fullScanIntervalMins the fullScanIntervalMins to set
	 */
	public void setFullScanIntervalMins(Integer fullScanIntervalMins) {
		this.fullScanIntervalMins = fullScanIntervalMins;
	}

	/**
	 * @return the fullScanAfterRestart
	 */
	public Boolean getFullScanAfterRestart() {
		return fullScanAfterRestart;
	}

	/**
	 * @return the uploadOverWifiOnly
	 */
	public Boolean getUploadOverWifiOnly() {
		return uploadOverWifiOnly;
	}

	/**
	 * is a field defined in the scan fields
	 */
	public boolean reportField(String name) {
		// scanFields must be set before calling. The match is exact and case-sensitive.
		return scanFields.contains(name);
	}	
}
