package com.ralnetix.ws.gen;

/**
 * Carries the GCM feature's calls (IGCM/) to the agent's host.
 */
public class WebServiceClient extends SoapTransport {
}
