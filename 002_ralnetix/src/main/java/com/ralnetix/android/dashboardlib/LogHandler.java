/*
 * Acts on three message codes for the log screen. 11 builds an email share intent with the zipped
 * log attached and opens a chooser, 18 replaces the progress dialog with an error dialog, and 12
 * removes the zipped log and its folder from external storage. SendLogDataTask posts 11 and 18
 * after setting logBuilder and logFile on the activity, which the email branch then reads.
 */
package com.ralnetix.android.dashboardlib;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.ralnetix.android.dashboard.versionselect.DashboardVersionSelector;

import java.io.File;
import java.util.Date;

/**
 * Handler for sending the log file, reporting zip errors and deleting the
 * log file.
 * 
 */
final class LogHandler extends Handler {

    /* package */final LogTabActivity activity;

    /**
     * @param activity
     *            The Activity we're logging data from.
     */
    /* package */LogHandler(final LogTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        if (msg.what == 11) {
            // attach the log file
            final Intent emailIntent = new Intent(
                    android.content.Intent.ACTION_SEND);
            // Appending the current local time makes each send carry a distinct subject.
            String subject = activity
                    .getString(StringResources.emailSubject)
                    + " - " + new Date().toLocaleString();
            // The message/rfc822 type limits the chooser to apps that handle email.
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_EMAIL,
                    new String[]{activity.sendToEmail});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            // The body holds the report text that SendLogDataTask assembled, and the zip goes in
            // as the stream attachment.
            emailIntent.putExtra(Intent.EXTRA_TEXT,
                    activity.logBuilder.toString());

            DashboardVersionSelector versionSelector = DashboardVersionSelector.getInstance();
            DashboardApplication.getContext();
            versionSelector.setUp();
            emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(activity.logFile));
            // Grants the chosen app read access to the attachment URI.
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The request code 1001 identifies this chooser's result when it returns to the
            // activity.
            activity
                    .startActivityForResult(
                            Intent.createChooser(
                                    emailIntent,
                                    activity
                                            .getString(StringResources.chooserTitle)),
                            1001);
        }
        else if (msg.what == 18) {
            // zip error
            activity.dismissDialog(11);
            // Dialog 11 is the progress dialog and 16 the error dialog shown in its place.
            activity.showDialog(16);
        }
        else if (msg.what == 12) {
            // delete the log file and its folder
            File localFile = null;

            final File sdcardExternal = Environment
                    .getExternalStorageDirectory();
            final File externalFolder = new File(sdcardExternal,
                    "CTMobileDashboard");
            localFile = new File(externalFolder,
                    "DashboardLogFile.zip");
            if (localFile.exists()) {
                // The file is renamed to its path plus the current milliseconds before deletion,
                // so the original name is free at once.
                final File newFile = new File(localFile.getAbsolutePath()
                        + Long.toString(System.currentTimeMillis()));
                localFile.renameTo(newFile);
                newFile.delete();
            }
            // The folder is handled after the zip, so if the zip was its only entry it is empty
            // and File.delete can remove it. Otherwise delete returns false and the renamed folder
            // stays.
            if (externalFolder.exists()) {
                final File newFile = new File(externalFolder.getAbsolutePath()
                        + Long.toString(System.currentTimeMillis()));
                externalFolder.renameTo(newFile);
                newFile.delete();
            }
        }
    }
}
