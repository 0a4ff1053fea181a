/*
 * Fallback persistence helper that still dumps the device logcat but reports no persistence log,
 * serial number or version. writeLogCatMessages runs logcat as a child process and copies its
 * output line by line into the caller's writer. It then cleans up the process and the reader, but
 * leaves the writer open for the caller.
 */
package com.ralnetix.android.dashboard.persistence;

import android.util.Log;

import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.ExceptionUtilCommon;
import com.ralnetix.android.dashboardlib.DashboardApplication;
import com.ralnetix.android.dashboardlib.DashboardStringIds;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class DashboardPSHelperNone extends DashboardPSHelper {

    public DashboardPSHelperNone() {
    }

    @Override
    public final void writeLogCatMessages(final BufferedWriter p_bw) {
        boolean bNoLogMessages = true;
        Process proc = null;
        BufferedReader br = null;
        try {
            // -d dumps the current buffer and exits instead of streaming, -v time prefixes
            // timestamps, and *:V includes every tag at verbose level.
            proc = Runtime.getRuntime().exec("logcat -d -v time *:V");
            br = new BufferedReader(
                    new InputStreamReader(proc.getInputStream()), 64 * 1024);
            String sLine = null;
            while ((sLine = br.readLine()) != null) {
                bNoLogMessages = false;
                p_bw.write(sLine);
                p_bw.newLine();
            }
            // Only an output with zero lines gets the localized placeholder text.
            if (bNoLogMessages) {
                p_bw.write(
                        DashboardApplication.getContext().getString(
                                DashboardStringIds.noLogCatMessages));
                p_bw.newLine();
            }
        } catch (final IOException ex) {
            // Read and write failures alike are logged and swallowed, so callers get partial
            // output rather than an exception.
            LogUtilCommon.getInstance().log(Log.ERROR,
                    "DashboardPSHelperNone.getAllLogMessages: Exception caught: "
                            + ExceptionUtilCommon.getExceptionMessage(ex));
        } finally {
            if (proc != null) {
                try {
                    // exitValue throws IllegalThreadStateException while the process is still
                    // running, and only then is it destroyed.
                    proc.exitValue();
                } catch (final IllegalThreadStateException ex) {
                    proc.destroy();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (final Exception ex) {
                    LogUtilCommon.getInstance().log(Log.ERROR,
                    "DashboardPSHelperNone.writeLogCatMessages: exception caught closing "
                            + "stream: "
                            + ExceptionUtilCommon.getExceptionMessage(ex));
                }
            }
        }
    }

    @Override
    public void writePSLogMessages(final BufferedWriter p_bw) {
        try {
            // Without persistence there is nothing to read, so only the placeholder line is
            // written.
            p_bw.write(DashboardApplication.getContext().getString(
                    DashboardStringIds.noPSLogMessages));
            p_bw.newLine();
        } catch (final Exception ex) {
            LogUtilCommon.getInstance().log(Log.ERROR,
                    "DashboardPSHelperNone.writePSLogMessages: Exception caught: "
                            + ExceptionUtilCommon.getExceptionMessage(ex));
        }
    }

    @Override
    public String getSerialNumber() {
        // No serial number is available in this variant.
        return null;
    }

    @Override
    public String getPSVersion() {
        return null;
    }
}
