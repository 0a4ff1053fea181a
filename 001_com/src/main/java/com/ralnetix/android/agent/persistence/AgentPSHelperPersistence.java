package com.ralnetix.android.agent.persistence;

import com.ralnetix.android.persistence.MethodReturnValue;

/**
 * The helper on a device with the persistence service: the service's answers arrive through
 * PersistenceResultReceiver into methodResult and callbackReceived.
 */
public class AgentPSHelperPersistence extends AgentPSHelper {
    volatile MethodReturnValue methodResult;
    volatile boolean callbackReceived;

    @Override
    public boolean isSupported() {
        return true;
    }

    /** The persistence service is present. */
    @Override
    public boolean isEnabled() {
        return true;
    }
}
