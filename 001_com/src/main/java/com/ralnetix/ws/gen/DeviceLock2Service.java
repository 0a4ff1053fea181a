package com.ralnetix.ws.gen;

/**
 * Carries the device lock reports with request ids (IDeviceLock2/) to the agent's host. DeviceLock
 * catches this service's 404 fault by type, so it is a CtMobileClient, whose invoke declares it;
 * DeviceLock names the set-up and host members as below.
 */
public class DeviceLock2Service extends CtMobileClient {

    public final void initialize(String serviceUrl, boolean enableDebug, boolean skipCheck,
            String targetNamespace, int connectTimeout, int readTimeout) {
        configure(serviceUrl, enableDebug, skipCheck, targetNamespace, connectTimeout, readTimeout);
    }

    public final void setHostIpAddr(String hostIpUrl) {
        setHostIp(hostIpUrl);
    }
}
