/*
 * Stand-in for the device persistence service (part of certain devices' firmware, not of this
 * app, and served by no registry). Only the members the app calls are declared; on a device
 * without that firmware, getSystemService("ABTPersistenceService") returns null and the app's own
 * "none" helpers run.
 */
package com.ralnetix.android.persistence;

import android.os.RemoteException;

/** A file the service keeps for an app. write returns -1 on failure. */
public interface IABTPersistedFile {

    int write(byte[] buffer) throws RemoteException;

    int writeWithCount(byte[] buffer, int offset, int count) throws RemoteException;

    void close() throws RemoteException;
}
