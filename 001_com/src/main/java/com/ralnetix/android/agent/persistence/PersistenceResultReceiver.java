package com.ralnetix.android.agent.persistence;

import com.ralnetix.android.persistence.IABTResultReceiver;
import com.ralnetix.android.persistence.MethodReturnValue;
import com.ralnetix.android.persistence.MethodSpec;

import java.util.concurrent.CountDownLatch;

final class PersistenceResultReceiver extends IABTResultReceiver.Stub {
    final AgentPSHelperPersistence persistence;
    final CountDownLatch latch;

    PersistenceResultReceiver(AgentPSHelperPersistence persistence, CountDownLatch latch) {
        this.persistence = persistence;
        this.latch = latch;
    }
    
    @Override
    public final void onInvokeResult(MethodSpec methodSpec, MethodReturnValue retval,
            boolean success, String errorText) {
        // Both fields are written before countDown, so a thread returning from the latch's await
        // sees them. A failed call stores false even when a value came back.
        persistence.methodResult = retval;
        persistence.callbackReceived = success;
        latch.countDown();
    }
    
    @Override
    public final void onOperationResult(int opCode, boolean success, String retval, String errorText) {}
}
