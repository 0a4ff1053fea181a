package com.ralnetix.ws.gen;

/**
 * Carries the error reports (IErrorTracking/) to the agent's host.
 */
public class ErrorTrackingService extends SoapTransport {
}
