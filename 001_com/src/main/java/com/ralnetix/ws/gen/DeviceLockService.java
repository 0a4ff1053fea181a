package com.ralnetix.ws.gen;

/**
 * Carries the device lock reports (IDeviceLock/) to the agent's host.
 */
public class DeviceLockService extends SoapTransport {
}
