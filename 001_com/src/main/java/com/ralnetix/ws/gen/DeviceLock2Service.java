package com.ralnetix.ws.gen;

import com.ralnetix.ws.ElementDefinition;
import com.ralnetix.ws.SOAPFaultException;

/**
 * Carries the device lock reports with request ids (IDeviceLock2/) to the agent's host. DeviceLock
 * catches this service's 404 fault by type, so invoke declares it (as CtMobileClient's does).
 */
public class DeviceLock2Service {

    private final SoapTransport transport = new SoapTransport();

    public final void initialize(String serviceUrl, boolean enableDebug, boolean skipCheck,
            String targetNamespace, int connectTimeout, int readTimeout) {
        transport.configure(serviceUrl, enableDebug, skipCheck, targetNamespace, connectTimeout, readTimeout);
    }

    public final void invoke(ElementDefinition definition, ElementDefinition responseObject) throws SOAPFaultException {
        transport.invoke(definition, responseObject);
    }

    public final void setHostIpAddr(String hostIpUrl) {
        transport.setHostIpAddr(hostIpUrl);
    }
}
