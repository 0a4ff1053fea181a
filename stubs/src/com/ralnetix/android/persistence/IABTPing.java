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

/** Liveness callback the service may call on an app it monitors. */
public interface IABTPing extends IInterface {

    boolean ping() throws RemoteException;

    abstract class Stub extends Binder implements IABTPing {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
