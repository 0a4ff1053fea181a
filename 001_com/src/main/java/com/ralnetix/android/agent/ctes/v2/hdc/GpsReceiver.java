package com.ralnetix.android.agent.ctes.v2.hdc;

/**
 * One location provider of the device: its name and whether it is enabled.
 */
public class GpsReceiver
{
	private Boolean enabled;

	private String name;

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public void setName(String name) {
		this.name = name;
	}
}
