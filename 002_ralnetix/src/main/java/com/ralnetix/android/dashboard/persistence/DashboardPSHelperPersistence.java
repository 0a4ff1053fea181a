/*
 * Persistence-backed helper that inherits the logcat dump and adds reading the persistence service
 * log, the device serial number and the service version. Both service-backed methods look up
 * "ABTPersistenceService" through the application context on every call. A missing service becomes
 * an exception that is caught and logged, so failures end in logged errors rather than thrown
 * ones.
 */
package com.ralnetix.android.dashboard.persistence;

import android.util.Log;

import com.ralnetix.android.common.dateutils.DateUtilsCommon;
import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.ExceptionUtilCommon;
import com.ralnetix.android.common.utils.SystemUtil;
import com.ralnetix.android.dashboardlib.DashboardApplication;
import com.ralnetix.android.dashboardlib.DashboardStringIds;
import com.ralnetix.android.persistence.ABTPersistenceManager;
import com.ralnetix.android.persistence.IABTLogIterator;
import com.ralnetix.android.persistence.LogEntry;

import java.io.BufferedWriter;

public class DashboardPSHelperPersistence
extends DashboardPSHelperNone {

    public DashboardPSHelperPersistence() {}

    @Override
    public final void writePSLogMessages(final BufferedWriter p_bw) {
        try {
            ABTPersistenceManager abtPersistMgr
            = (ABTPersistenceManager)
                    DashboardApplication.getContext().getSystemService(
                            "ABTPersistenceService");
            if (abtPersistMgr == null) {
                throw
                new Exception(
                        "DashboardPSHelperPersistence.writePSLogMessages abtPersistMgr == null");
            }
            // Opens an iterator over the log named "abt-persistence-service", passing Log.DEBUG as
            // its level.
            IABTLogIterator abtLogIter = abtPersistMgr.getLog("abt-persistence-service")
                    .getIterator(Log.DEBUG);
            boolean bNoLogMessages = true;
            for (;;) {
                // Batches of up to 100 entries are pulled until getNext returns null, which ends
                // the loop.
                LogEntry[] logEntries = abtLogIter.getNext(100);
                if (logEntries == null) {
                    break;
                }
                for (LogEntry logEntry : logEntries) {
                    // Severities outside VERBOSE through ERROR, such as Log.ASSERT, leave this
                    // empty, giving a line like "<time> :  : method : message".
                    String sSeverity = "";
                    switch (logEntry.getSeverity()) {
                    case Log.VERBOSE:
                        sSeverity = "VERBOSE";
                        break;
                    case Log.DEBUG:
                        sSeverity = "DEBUG";
                        break;
                    case Log.INFO:
                        sSeverity = "INFO";
                        break;
                    case Log.WARN:
                        sSeverity = "WARN";
                        break;
                    case Log.ERROR:
                        sSeverity = "ERROR";
                        break;
                    default:
                        break;
                    }
                    // Each line reads "<local time> : <severity> : <method> : <message>", with the
                    // UTC timestamp converted to local time with seconds.
                    p_bw.write(
                            DateUtilsCommon.encodeDateAsLocalTimeWithSeconds(
                                    logEntry.getTimeStampUTC()) +
                                    " : " +
                                    sSeverity +
                                    " : " +
                                    logEntry.getMethod() +
                                    " : " +
                                    logEntry.getMessage());
                    p_bw.newLine();
                }
                // Set after any non-null batch, even an empty array, so the placeholder is written
                // only when the very first getNext returns null.
                bNoLogMessages = false;
            }
            if (bNoLogMessages) {
                p_bw.write(
                        DashboardApplication.getContext().getString(
                                DashboardStringIds.noPSLogMessages));
                p_bw.newLine();
            }
        } catch (Exception ex) {
            // Lines already written stay in the writer when a later read or write fails.
            LogUtilCommon.getInstance().log(Log.ERROR,
                    "DashboardPSHelperPersistence.getAllLogMessages: exception caught: "
                            + ExceptionUtilCommon.getExceptionMessage(ex));
        }
    }

    @Override
    public final String getSerialNumber() {
        // Reads the device serial from the "ro.serialno" system property through SystemUtil.
        return SystemUtil.getSystemProperty("ro.serialno");
    }

    @Override
    public final String getPSVersion() {
        // Stays null if the service is missing or getVersion throws, so null means the version
        // could not be read.
        String sVersion = null;
        try {
            ABTPersistenceManager abtPersistMgr
            = (ABTPersistenceManager)
                    DashboardApplication.getContext().getSystemService(
                            "ABTPersistenceService");
            if (abtPersistMgr == null) {
                throw
                new Exception(
                        "DashboardPSHelperPersistence.getPSVersion abtPersistMgr == null");
            }
            // The int version is returned in decimal form, for example 3 becomes "3".
            sVersion = Integer.toString(abtPersistMgr.getVersion());
        } catch (Exception ex) {
            LogUtilCommon.getInstance().log(Log.ERROR,
                    "DashboardPSHelperPersistence.getPSVersion: exception caught: " +
                            ExceptionUtilCommon.getExceptionMessage(ex));
        }
        return sVersion;
    }
}
