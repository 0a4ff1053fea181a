/*
 * Stand-in for the device persistence service (part of certain devices' firmware, not of this
 * app, and served by no registry). Only the members the app calls are declared. Nothing on this
 * host registers "ABTPersistenceService" (getSystemService returns null and the app's own "none"
 * helpers run) unless a test registers an instance; then installs and removals go to the host's
 * PackageInstaller and the app profiles are kept in memory.
 */
package com.ralnetix.android.persistence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInstaller;
import android.os.RemoteException;
import android.provider.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

/** The persistence service's manager, got with Context.getSystemService("ABTPersistenceService"). */
public class ABTPersistenceManager {
    private final Context context;
    private final Map<String, AppProfile> profiles = new LinkedHashMap<String, AppProfile>();

    public ABTPersistenceManager(Context context) {
        this.context = context;
    }

    public int getVersion() throws RemoteException {
        return 1;
    }

    /** 1 = enabled. */
    public int getState() throws RemoteException {
        return 1;
    }

    public String getDeviceId() throws RemoteException {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public synchronized AppProfile getApplicationProfile(String packageName) throws RemoteException {
        return profiles.get(packageName);
    }

    public synchronized AppProfile[] getAllApplicationProfiles() throws RemoteException {
        return profiles.values().toArray(new AppProfile[0]);
    }

    public synchronized void setApplicationProfile(AppProfile profile) throws RemoteException {
        profiles.put(profile.getPackageName(), profile);
    }

    /** Keeps the profile and hands the package (the file at apkPath, if any) to the installer; result op 1. */
    public void install(AppProfile profile, String apkPath, IABTResultReceiver receiver)
            throws RemoteException {
        setApplicationProfile(profile);
        PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        PackageInstaller.SessionParams params =
                new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        params.setAppPackageName(profile.getPackageName());
        String error = null;
        try {
            PackageInstaller.Session session = installer.openSession(installer.createSession(params));
            if (apkPath != null) {
                try (OutputStream out = session.openWrite("base.apk", 0, -1)) {
                    out.write(Files.readAllBytes(Paths.get(apkPath)));
                }
            }
            session.commit(resultSender());
        } catch (IOException e) {
            error = e.toString();
        }
        if (receiver != null) {
            receiver.onOperationResult(1, error == null, profile.getPackageName(), error);
        }
    }

    /** Drops the profile and asks the installer to remove the package; result op 2. */
    public void uninstall(String packageName, boolean removePersistentData,
            IABTResultReceiver receiver) throws RemoteException {
        synchronized (this) {
            profiles.remove(packageName);
        }
        context.getPackageManager().getPackageInstaller().uninstall(packageName, resultSender());
        if (receiver != null) {
            receiver.onOperationResult(2, true, packageName, null);
        }
    }

    private IntentSender resultSender() {
        Intent result = new Intent("com.ralnetix.android.persistence.INSTALL_RESULT").setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, 0, result, PendingIntent.FLAG_IMMUTABLE).getIntentSender();
    }

    /** A file kept under files/persisted/PACKAGE/. */
    public IABTPersistedFile getPersistedFile(String packageName, String fileName,
            boolean append) throws RemoteException {
        File dir = new File(context.getFilesDir(), "persisted/" + packageName);
        dir.mkdirs();
        try {
            final FileOutputStream out = new FileOutputStream(new File(dir, fileName), append);
            return new IABTPersistedFile() {
                public int write(byte[] buffer) { return writeWithCount(buffer, 0, buffer.length); }

                public int writeWithCount(byte[] buffer, int offset, int count) {
                    try { out.write(buffer, offset, count); return count; } catch (IOException e) { return 0; }
                }

                public void close() {
                    try { out.close(); } catch (IOException ignored) { }
                }
            };
        } catch (IOException e) {
            return null;
        }
    }

    /** The service keeps no log on this host: every log is empty. */
    public IABTLog getLog(String logName) throws RemoteException {
        return minSeverity -> maxEntries -> null;
    }
}
