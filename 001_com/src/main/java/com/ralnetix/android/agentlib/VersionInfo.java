package com.ralnetix.android.agentlib;

/**
 * A text message as parseSms reads it: its body and the address it came from.
 */
public final class VersionInfo {
	private final AgentVersionHelper helper;
	private final String messageBody;
	private final String originatingAddress;

	VersionInfo(AgentVersionHelper helper, String messageBody, String originatingAddress) {
		this.helper = helper;
		this.messageBody = messageBody;
		this.originatingAddress = originatingAddress;
	}
}
