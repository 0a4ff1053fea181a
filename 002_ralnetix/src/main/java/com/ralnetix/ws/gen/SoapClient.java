/*
 * Binds the ServiceClient base to the agent host's AgentManagement.svc endpoint by setting
 * servicePath in the constructor. setup passes the url, the content logging flag and the
 * certificate flag to configure, and call forwards the request and response element definitions to
 * invoke, declaring its I/O and SOAP exceptions.
 */
package com.ralnetix.ws.gen;

import com.ralnetix.android.soap.ServiceClient;
import com.ralnetix.ws.ElementDefinition;
import com.ralnetix.ws.SOAPDecodeException;
import com.ralnetix.ws.SOAPEncodeException;
import com.ralnetix.ws.SOAPFaultException;

import java.io.IOException;

/**
 * The dashboard's client for the agent host's services (e.g. ICore/).
 */
public class SoapClient extends ServiceClient {

	public SoapClient() {
		servicePath = "AgentManagement.svc";
	}

	public final void setup(String url, boolean logContent, boolean badCerts) {
		configure(url, logContent, badCerts);
	}

	public final void call(ElementDefinition inputElement, ElementDefinition outputElement) throws IOException, SOAPFaultException, SOAPEncodeException, SOAPDecodeException {
		invoke(inputElement, outputElement);
	}
}
