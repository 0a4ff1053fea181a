/*
 * Stand-in for the device persistence service (part of certain devices' firmware, not of this
 * app, and served by no registry). Only the members the app calls are declared; on a device
 * without that firmware, getSystemService("ABTPersistenceService") returns null and the app's own
 * "none" helpers run.
 */
package com.ralnetix.android.persistence;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Callback through which the service reports method and install/uninstall results. */
public interface IABTResultReceiver extends IInterface {

    void onInvokeResult(MethodSpec methodSpec, MethodReturnValue retval, boolean success,
            String errorText) throws RemoteException;

    void onOperationResult(int opCode, boolean success, String retval, String errorText)
            throws RemoteException;

    abstract class Stub extends Binder implements IABTResultReceiver {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
