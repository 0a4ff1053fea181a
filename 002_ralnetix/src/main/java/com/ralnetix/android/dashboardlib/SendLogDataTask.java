/*
 * Builds the dashboard log report, zips it to external storage and reports the outcome to the
 * activity's handler. It fills the activity's logBuilder with device, agent, GPS and log sections
 * for the email body. It writes logcat and persistence records into a private text file, copies
 * that file into a zip on external storage, then deletes the text file. On success it posts 11 so
 * LogHandler attaches the zip, and on any Throwable it posts 18. Either way it dismisses the
 * progress dialog and closes the writer and zip stream it stored on the activity.
 */
package com.ralnetix.android.dashboardlib;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;

import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.ExceptionUtilCommon;
import com.ralnetix.android.dashboard.persistence.DashboardPSHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Collects the dashboard log data, zips it to external storage and reports the
 * outcome to the activity's handler.
 * 
 */
final class SendLogDataTask implements Runnable {

    /* package */final LogTabActivity activity;

    /**
     * @param activity
     *            The Activity to run this task on.
     */
    /* package */SendLogDataTask(final LogTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Looper.prepare throws if the thread already has a Looper. Since this call is outside the
        // try, such a run posts no message and leaves the dialog up, so each run needs a thread of
        // its own.
        Looper.prepare();
        try {
            // A new builder on each run keeps earlier reports out of the email body that
            // LogHandler reads.
            activity.logBuilder = new StringBuilder();
            final String deviceInfo = activity.buildDeviceInfo();
            final String agentInfo = MainTabActivity.getInstance()
                    .getAgentInfo();
            final String gpsInfo = activity.getGpsInfo();

            activity.logBuilder.append(activity.getString(StringResources.deviceInfoTitle)).append("\n\n")
                    .append(deviceInfo).append("\n\n")
                    .append(activity.getString(StringResources.agentInfoTitle)).append("\n\n")
                    .append(agentInfo).append("\n\n")
                    .append(activity.getString(StringResources.gpsInfoTitle)).append("\n\n")
                    .append(gpsInfo).append("\n\n")
                    .append(activity.getString(StringResources.logRecordsTitle)).append("\n\n")
                    .append(activity.getLogsAsText());

            // Kept on the activity so the finally block can close it. MODE_PRIVATE replaces any
            // earlier text file.
            activity.writer = new BufferedWriter(new OutputStreamWriter(
                    activity.openFileOutput("DashboardLogFile.txt",
                            Context.MODE_PRIVATE)));
            activity.writer
                    .write("**********************************************************");
            activity.writer.newLine();
            activity.writer.write(activity.getString(StringResources.logRecordsTitle));
            activity.writer.newLine();
            activity.writer
                    .write("**********************************************************");
            activity.writer.newLine();
            activity.writer.newLine();
            // The persistence helper writes its logcat records straight into this writer, between
            // the two banner blocks.
            DashboardPSHelper.get(DashboardApplication.getContext()).writeLogCatMessages(
                    activity.writer);
            activity.writer.newLine();
            activity.writer.newLine();
            activity.writer
                    .write("**********************************************************");
            activity.writer.newLine();
            activity.writer.write(activity.getString(StringResources.dataRecordsTitle));
            activity.writer.newLine();
            activity.writer
                    .write("**********************************************************");
            activity.writer.newLine();
            activity.writer.newLine();
            DashboardPSHelper.get(DashboardApplication.getContext()).writePSLogMessages(
                    activity.writer);

            // The writer is still open when the file is read back below. This flush is what moves
            // its buffered text into the file before the copy starts.
            activity.writer.flush();

            final File sdcardExternal = Environment
                    .getExternalStorageDirectory();
            final File folder = new File(sdcardExternal,
                    "CTMobileDashboard");
            // If the folder cannot be created, opening the zip file below throws and the task
            // posts 18.
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // Stored on the activity because LogHandler attaches this exact file through
            // Uri.fromFile.
            activity.logFile = new File(folder,
                    "DashboardLogFile.zip");

            activity.zipStream = new ZipOutputStream(new BufferedOutputStream(
                    new FileOutputStream(activity.logFile)));
            // Copy buffer; its 4096 bytes match the buffered input size below.
            final byte[] inData = new byte[4096];
            int bytesRead = 0;

            // add the log file to the zip file
            final BufferedInputStream bufferedInput = new BufferedInputStream(
                    activity.openFileInput("DashboardLogFile.txt"),
                    4096);
            activity.zipStream.putNextEntry(new ZipEntry(
                    "DashboardLogFile.txt")); // add a new ZIP entry
            // read returns -1 at end of file, and with a non-empty buffer it never returns 0, so
            // the loop stops only at the end.
            while ((bytesRead = bufferedInput.read(inData)) > 0) {
                activity.zipStream.write(inData, 0, bytesRead);
            }
            activity.zipStream.closeEntry();

            // Builds the private text file's path so it can be deleted once its contents are in
            // the zip.
            final String filePath = activity.getFilesDir()
                    .getAbsolutePath()
                    + "/"
                    + "DashboardLogFile.txt";
            File fileToDelete = new File(filePath);
            fileToDelete.delete();

            // log file is ready to be attached
            activity.handler.sendEmptyMessage(11);
        }
        catch (Throwable e) {
            // zip error
            activity.handler.sendEmptyMessage(18);
            // A Throwable is caught instead of an Exception, so errors such as running out of
            // memory also produce message 18.
            LogUtilCommon.getInstance().log(
                    Log.ERROR,
                    "LogTabActivity.sendDashboardData: exception caught: "
                            + ExceptionUtilCommon.getExceptionMessage(e));
        }
        finally {
            // progress dialog
            activity.dismissDialog(11);
            // Each close has its own try, so a failure closing the writer still lets the zip
            // stream be closed.
            try {
                if (activity.writer != null) {
                    activity.writer.close();
                }
            }
            catch (IOException e) {
                LogUtilCommon.getInstance().log(
                        Log.ERROR,
                        "LogTabActivity.sendDashboardData: exception caught closing writer: "
                                + ExceptionUtilCommon.getExceptionMessage(e));
            }
            // Closing the zip stream writes the zip's central directory, which the file needs
            // before it can be read as an archive.
            try {
                if (activity.zipStream != null) {
                    activity.zipStream.close();
                }
            }
            catch (IOException e) {
                LogUtilCommon.getInstance().log(
                        Log.ERROR,
                        "LogTabActivity.sendDashboardData: exception caught closing zos: "
                                + ExceptionUtilCommon.getExceptionMessage(e));
            }
        }
    }
}
