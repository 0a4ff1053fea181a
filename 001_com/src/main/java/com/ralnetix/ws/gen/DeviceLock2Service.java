package com.ralnetix.ws.gen;

/**
 * Carries the device lock reports with request ids (IDeviceLock2/) to the agent's host.
 */
public class DeviceLock2Service extends SoapTransport {
}
