package com.ralnetix.android.agent.persistence;

import com.ralnetix.android.persistence.IABTResultReceiver;
import com.ralnetix.android.persistence.MethodReturnValue;
import com.ralnetix.android.persistence.MethodSpec;

import java.util.concurrent.CountDownLatch;

/**
 * Counts the latch down on every invoke result and ignores the returned value and the success
 * flag. Operation results never release the latch.
 */
final class CountDownResultReceiver extends IABTResultReceiver.Stub {
    final AgentPSHelperPersistence persistence;
    final CountDownLatch latch;

    CountDownResultReceiver(AgentPSHelperPersistence persistence, CountDownLatch latch) {
        this.persistence = persistence;
        this.latch = latch;
    }
    
    @Override
    public final void onInvokeResult(MethodSpec methodSpec, MethodReturnValue retval,
            boolean success, String errorText) {
        latch.countDown();
    }
    
    @Override
    public final void onOperationResult(int opCode, boolean success, String retval, String errorText) {}
}
