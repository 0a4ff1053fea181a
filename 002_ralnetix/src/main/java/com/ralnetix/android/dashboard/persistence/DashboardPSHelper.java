package com.ralnetix.android.dashboard.persistence;

import android.content.Context;

import com.ralnetix.android.persistence.ABTPersistenceManager;

import java.io.BufferedWriter;

/**
 * An instance of this class will be returned based on if persistence is available or not.
 * If there is no persistence support then an object with stubs will be returned.
 */


public abstract class DashboardPSHelper {
    private static DashboardPSHelper instance;

    /**
     * Get a helper object for working with persistence - Dashboard version.
     * @param p_ctx
     * Context used to look up the persistence service.
     * @return
     * The shared helper instance.
     */
    public static DashboardPSHelper get(final Context p_ctx) {
        // Only the first call's context is used. Later calls return the cached instance whatever
        // context they pass.
        if (instance == null) {
            boolean bPersistenceAvailable = false;
            // Persistence counts as available only if the service exists and answers getVersion.
            // Any Throwable, such as a ClassCastException or a missing class, selects the stub.
            try {
                ABTPersistenceManager abtPersistMgr
                = (ABTPersistenceManager) p_ctx
                        .getSystemService("ABTPersistenceService");
                if (abtPersistMgr == null) {
                    throw
                    new Exception(
                            "DashboardPSHelper.get abtPersistMgr == null");
                }
                abtPersistMgr.getVersion();
                bPersistenceAvailable = true;
            } catch (final Throwable ex) {
                // If an exception is thrown then persistence isn't available
            }
            String sClassName;
            if (bPersistenceAvailable) {
                sClassName
                = "com.ralnetix.android.dashboard.persistence.DashboardPSHelperPersistence";
            } else {
                sClassName
                = "com.ralnetix.android.dashboard.persistence.DashboardPSHelperNone";
            }
            // The class is loaded by name, so renaming either implementation breaks this at
            // runtime. Each one needs a public no-argument constructor.
            try {
                instance = Class.forName(sClassName)
                        .asSubclass(DashboardPSHelper.class).newInstance();
            } catch (final Exception ex) {
                // If creation fails, instance stays null, so the next call tries again.
                throw new IllegalStateException(ex);
            }
        }
        return instance;
    }    

    /**
     * Write all logcat messages.
     * @param p_bw
     * Writer.
     */
    public abstract void writeLogCatMessages(BufferedWriter p_bw);

    /**
     * Return the serial number.
     * 
     * @return String
     *         Serial number or null, it it's not available.
     */
    public abstract String getSerialNumber();

    /**
     * Return the version.
     * 
     * @return String
     *         Version or null, if it's not available.
     */
    public abstract String getPSVersion();

    /**
     * Write all log messages.
     * 
     * @param p_bw Writer.
     */
    public abstract void writePSLogMessages(BufferedWriter p_bw);

}
