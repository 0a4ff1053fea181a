package com.ralnetix.android.logdata;

import java.io.Serializable;
import java.util.Calendar;

/**
 * One entry of the agent's error log: when, where and what. Kept by
 * ErrorTrackingFeature and sent to the dashboard's log tab in the log answer.
 */
public class AgentError implements Serializable {
	private static final long serialVersionUID = 1L;

	private Calendar timeStamp;
	private String method;
	private String message;

	public Calendar getTimeStamp() {
		return timeStamp;
	}

	/** The time of the error, as the dashboard's log tab reads it. */
	public Calendar getDate() {
		return timeStamp;
	}

	public void setTimeStamp(Calendar pTimeStamp) {
		timeStamp = pTimeStamp;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String pMethod) {
		method = pMethod;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String pMessage) {
		message = pMessage;
	}
}
