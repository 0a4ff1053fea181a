/*
 * Stand-in for the device persistence service (part of certain devices' firmware, not of this
 * app, and served by no registry). Only the members the app calls are declared; on a device
 * without that firmware, getSystemService("ABTPersistenceService") returns null and the app's own
 * "none" helpers run.
 */
package com.ralnetix.android.persistence;

import android.os.RemoteException;

/**
 * The persistence service's manager, got with Context.getSystemService("ABTPersistenceService").
 * Nothing on this host registers that service, so no instance of this type exists here.
 */
public abstract class ABTPersistenceManager {

    public abstract int getVersion() throws RemoteException;

    public abstract int getState() throws RemoteException;

    public abstract String getDeviceId() throws RemoteException;

    public abstract AppProfile getApplicationProfile(String packageName) throws RemoteException;

    public abstract AppProfile[] getAllApplicationProfiles() throws RemoteException;

    public abstract void setApplicationProfile(AppProfile profile) throws RemoteException;

    public abstract void install(AppProfile profile, String apkPath, IABTResultReceiver receiver)
            throws RemoteException;

    public abstract void uninstall(String packageName, boolean removePersistentData,
            IABTResultReceiver receiver) throws RemoteException;

    public abstract IABTPersistedFile getPersistedFile(String packageName, String fileName,
            boolean append) throws RemoteException;

    public abstract IABTLog getLog(String logName) throws RemoteException;
}
