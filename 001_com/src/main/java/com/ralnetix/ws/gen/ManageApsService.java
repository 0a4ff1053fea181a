package com.ralnetix.ws.gen;

import com.ralnetix.ws.ElementDefinition;

/**
 * Carries the ManageAPS configuration calls (IManageAPS/) to the agent's host.
 */
public class ManageApsService extends SoapTransport {

    public final void setHostIpAddress(String hostIpUrl) {
        setHostIpAddr(hostIpUrl);
    }

    public final void call(ElementDefinition definition, ElementDefinition responseObject) {
        invoke(definition, responseObject);
    }
}
