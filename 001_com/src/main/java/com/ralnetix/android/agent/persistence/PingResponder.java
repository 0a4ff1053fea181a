package com.ralnetix.android.agent.persistence;

import com.ralnetix.android.persistence.IABTPing;

final class PingResponder extends IABTPing.Stub {
    final AgentPSHelperPersistence persistence;

    PingResponder(AgentPSHelperPersistence persistence) { this.persistence = persistence; }
    
    /**
     * Always returns true, and the persistence reference is never read.
     */
    @Override
    public final boolean ping() {
        return true;
    }
}
