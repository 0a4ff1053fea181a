/*
 * Handles one deletion command by emptying the call log and contacts providers, deleting files
 * under the selected storage roots, and optionally starting a factory wipe. It records counts and
 * per-file results in a DataDeleteReport and posts that report with the session through the SOAP
 * transport. Counting, deleting and file removal report their own failures and carry on, so one
 * failing part does not stop the others or the report.
 */
package com.ralnetix.android.agentlib;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.ralnetix.ws.ElementDefinition;
import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.TypeDefinition;
import com.ralnetix.ws.gen.Command;
import com.ralnetix.ws.gen.DataDeleteEmail;
import com.ralnetix.ws.gen.DataDeleteEmailAccount;
import com.ralnetix.ws.gen.DataDeleteFile;
import com.ralnetix.ws.gen.DataDeleteReport;
import com.ralnetix.ws.gen.DeleteDataCommand;
import com.ralnetix.ws.gen.DeleteDataCommand2;
import com.ralnetix.ws.gen.Session;

import java.io.File;
import java.util.Vector;

/**
 * Carries out the server's data deletion commands (DeleteDataCommand and DeleteDataCommand2):
 * deletes the calls, contacts and the files of the removable and non-removable storage it is
 * told to, asks for the manufacturer's wipe where DeleteDataCommand2 says so, and reports what
 * it found and deleted with a DataDeleteReport.
 */
public class CommandFeature extends SoapCommandFeature {

    CommandFeature(String host, boolean logXml, boolean acceptBadSslCerts, String userAgent, int connectTimeout,
            int readTimeout) {
        super("Command", "ICommand/", host, logXml, acceptBadSslCerts, userAgent, connectTimeout, readTimeout);
    }

    @Override
    public void handleCommand(Command pCommand, Session pSession) throws Exception {
        // A DeleteDataCommand2 gets past this check only as a DeleteDataCommand, and its extra
        // ManufacturerWipe flag is read later.
        if (!(pCommand instanceof DeleteDataCommand)) {
            CTMobileAndroid.reportError(new Exception("Unsupported command: " + pCommand.Name));
            return;
        }
        DeleteDataCommand command = (DeleteDataCommand) pCommand;
        Context context = CTMobileApplication.getContext();
        ContentResolver resolver = context.getContentResolver();
        DataDeleteReport report = new DataDeleteReport();

        // Rows are counted before they are deleted, so CallsFound is what existed and CallsDeleted
        // is what the provider reports removing; for example, 12 found and 0 deleted means the
        // delete failed or was refused.
        if (command.Calls) {
            report.CallsFound = count(resolver, CallLog.Calls.CONTENT_URI);
            report.CallsDeleted = delete(resolver, CallLog.Calls.CONTENT_URI);
        }
        if (command.Contacts) {
            report.ContactsFound = count(resolver, ContactsContract.RawContacts.CONTENT_URI);
            report.ContactsDeleted = delete(resolver, ContactsContract.RawContacts.CONTENT_URI);
        }
        // The agent reaches no mail store of its own: the report names none.
        report.EmailAccountsDeleted = new DataDeleteEmailAccount[0];
        report.EmailsDeleted = new DataDeleteEmail[0];

        Vector<DataDeleteFile> files = new Vector<DataDeleteFile>();
        if (command.RemoveableStorage) {
            // Index 0 of getExternalFilesDirs is the app's directory on primary storage, so the
            // loop starts at 1 to reach only secondary volumes. Entries are null for volumes that
            // are not mounted. Only the app's own directory on each volume is emptied.
            File[] dirs = context.getExternalFilesDirs(null);
            for (int i = 1; i < dirs.length; i++) {
                if (dirs[i] != null) {
                    deleteTree(dirs[i], files);
                }
            }
        }
        if (command.NonRemoveableStorage) {
            // This is the root of primary shared storage. deleteTree removes what it can beneath
            // it, but never the root itself.
            deleteTree(Environment.getExternalStorageDirectory(), files);
        }
        report.FilesDeleted = files.toArray(new DataDeleteFile[files.size()]);

        // The wipe runs only while the agent is an active device admin; otherwise the status tells
        // the server why it did not start.
        if (command instanceof DeleteDataCommand2 && ((DeleteDataCommand2) command).ManufacturerWipe) {
            DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            ComponentName admin = new ComponentName(context, CTMobileAdminReceiver.class);
            if (dpm != null && dpm.isAdminActive(admin)) {
                dpm.wipeData(0);
                report.ManufacturerWipeStatus = "Started";
            } else {
                report.ManufacturerWipeStatus = "NotAdministrator";
            }
        }

        // The report is posted even when no flag was set. The null response value means no body is
        // read back.
        ElementDefinition request = new ElementDefinition(new QualifiedName("http://ctmobile.ralnetix.com/", "PutDataDeleteReport"));
        request.setName("ICommand/");
        request.addChild("session", pSession);
        request.addChild("dataDeleteReport", report);
        ElementDefinition response = new ElementDefinition(new QualifiedName("http://ctmobile.ralnetix.com/", "PutDataDeleteReportResponse"));
        response.setValue((TypeDefinition) null);
        soapTransport.invoke(request, response);
    }

    private static int count(ContentResolver resolver, Uri uri) {
        Cursor cursor = null;
        try {
            // A null projection, selection and arguments query every row of the table.
            cursor = resolver.query(uri, null, null, null, null);
            return cursor == null ? 0 : cursor.getCount();
        } catch (RuntimeException e) {
            CTMobileAndroid.reportError(e);
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static int delete(ContentResolver resolver, Uri uri) {
        try {
            // A null selection deletes every row, and the return value is the provider's count of
            // deleted rows.
            return resolver.delete(uri, null, null);
        } catch (RuntimeException e) {
            CTMobileAndroid.reportError(e);
            return 0;
        }
    }

    private static void deleteTree(File dir, Vector<DataDeleteFile> files) {
        // listFiles returns null for a non-directory or an unreadable one, which ends the
        // recursion there.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Children are deleted first, because File.delete fails on a directory that is not
                // empty.
                deleteTree(child, files);
            }
            DataDeleteFile entry = new DataDeleteFile();
            entry.Name = child.getAbsolutePath();
            entry.Deleted = child.delete();
            // After a successful delete isDirectory is false, so every file and every deleted
            // directory is recorded. A directory that could not be deleted is left out, although
            // its files still are listed, each with its own Deleted flag.
            if (!child.isDirectory() || entry.Deleted) {
                files.addElement(entry);
            }
        }
    }
}
