/*
 * Plain holder for six policy strings, with a getter and setter for each and no checks on the
 * values: configuration and result URLs, a configuration hash, the policyConfigurationTSUTC value,
 * a type and a group name.
 */
package com.ralnetix.android.agent.ctes.v1.responses;

public class Policy {

	private String configurationUrl;
	private String policyConfigurationHash;
	private String policyConfigurationTSUTC;
	private String resultUrl;
	private String type;
	private String policyGroupName;

	public String getConfigurationUrl() {
		return configurationUrl;
	}

	public void setConfigurationUrl(String configurationUrl) {
		this.configurationUrl = configurationUrl;
	}

	public String getPolicyConfigurationHash() {
		return policyConfigurationHash;
	}

	public void setPolicyConfigurationHash(String policyConfigurationHash) {
		this.policyConfigurationHash = policyConfigurationHash;
	}

	public String getPolicyConfigurationTSUTC() {
		return policyConfigurationTSUTC;
	}

	public void setPolicyConfigurationTSUTC(String policyConfigurationTSUTC) {
		this.policyConfigurationTSUTC = policyConfigurationTSUTC;
	}

	public String getResultUrl() {
		return resultUrl;
	}

	public void setResultUrl(String resultUrl) {
		this.resultUrl = resultUrl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPolicyGroupName() {
		return policyGroupName;
	}

	public void setPolicyGroupName(String policyGroupName) {
		this.policyGroupName = policyGroupName;
	}
	
	/**
	 * Joins every field into one line as name=value pairs. Unset fields print as the word null,
	 * and values are not quoted, so a value containing spaces runs into the next pair.
	 */
	public String toString(){
		return "Policy: configurationUrl="+configurationUrl+" policyConfigurationHash="+policyConfigurationHash+" policyConfigurationTSUTC="+policyConfigurationTSUTC+" resultUrl="+resultUrl+" type="+type+" policyGroupName="+policyGroupName;
	}

	
}
