package com.ralnetix.ws.gen;

import com.ralnetix.ws.ElementDefinition;
import com.ralnetix.ws.SOAPFaultException;

/**
 * Carries the asset tracking calls (IAssetTracking/ and IAssetTracking2/) to the agent's host.
 * Its callers catch the SOAP fault of a call by type, so invoke declares it; SoapTransport's
 * invoke, which Core and the GCM feature call where they may not declare it, is final and declares
 * none, so this client uses one rather than being one.
 */
public class CtMobileClient {

    private final SoapTransport transport = new SoapTransport();

    public final void configure(String serviceUrl, boolean enableDebug, boolean skipCheck,
            String targetNamespace, int connectTimeout, int readTimeout) {
        transport.configure(serviceUrl, enableDebug, skipCheck, targetNamespace, connectTimeout, readTimeout);
    }

    public final void invoke(ElementDefinition definition, ElementDefinition responseObject) throws SOAPFaultException {
        transport.invoke(definition, responseObject);
    }

    public final void setHostIp(String hostIpUrl) {
        transport.setHostIpAddr(hostIpUrl);
    }
}
