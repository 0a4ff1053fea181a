/*
 * Works out which runtime permissions a subclass still lacks, asks the user for them and finishes
 * itself once there is nothing more to ask. onCreate calls checkPermissions. That method either
 * shows dialog 1 with the gathered rationale text, requests the permissions directly, or finishes.
 * Each request uses code 0, so onRequestPermissionsResult runs checkPermissions again. The
 * permissionsRequested and rationaleShown flags stop that loop from asking a second time. The
 * dialog's OK button hands off to PermissionRationaleClickListener, which makes the request and
 * sets permissionsRequested.
 */
package com.ralnetix.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.ralnetix.android.common.logutil.LogUtilCommon;

import java.util.ArrayList;
import java.util.List;

public abstract class RuntimePermissionsActivity extends Activity {
    /**
     * Package-private so PermissionRationaleClickListener can set it after requesting from the
     * rationale dialog.
     */
    boolean permissionsRequested = false;
    /**
     * Set when the rationale dialog is built. Together with permissionsRequested it sends a later
     * check with no rationale to the finishing branch.
     */
    private boolean rationaleShown = false;
    /**
     * The permissions and rationale from the most recent check are kept here for
     * createRationaleDialog, which reads them under the same lock.
     */
    private String[] permissions;
    private String rationale;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtilCommon.getInstance().log(Log.DEBUG, "RuntimePermissionsActivity.onCreate called");
        checkPermissions();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // Only id 1 builds a dialog; any other id returns null.
        switch (id) {
            case 1:
                dialog = createRationaleDialog();
                break;
        }
        return dialog;
    }

    private synchronized void checkPermissions() {
        List<String> permissionsToBeRequested = new ArrayList<String>();
        String permissionRationale = "";

        // All three arrays are read again on every check, so after a request the subclass must
        // report the current statuses. They are indexed together, so names and rationales need at
        // least as many entries as statuses. A null statuses array means nothing is requested and
        // the activity finishes.
        int[] permissionStatuses = getPermissionStatuses();
        String[] permissionNames = getPermissions();
        String[] permissionRationales = getPermissionRationales();
        if(permissionStatuses != null)
        {
            for (int i = 0; i < permissionStatuses.length; i++) {
                LogUtilCommon.getInstance().log(Log.DEBUG,
                        "RuntimePermissionsActivity.getRuntimePermissions - permission: " + " " + permissionNames[i] + " status = " + permissionStatuses[i]);

                if (permissionStatuses[i] != PackageManager.PERMISSION_GRANTED) {
                    permissionsToBeRequested.add(permissionNames[i]);

                    // Rationale text is collected only where the platform asks for one, yet every
                    // missing permission is still requested. For example, two denied permissions
                    // where only one needs a rationale "R" give the rationale "R\n" and two
                    // requested permissions.
                    if (shouldShowRequestPermissionRationale(permissionNames[i])) {
                        permissionRationale += permissionRationales[i] + "\n";
                    }
                }
            }
        }

        if (permissionsToBeRequested.isEmpty()) {
            finish();   /* We have all the required permissions. Nothing to do */
        } else {
            // Store as fields to access in dialog callback
            permissions = permissionsToBeRequested.toArray(new String[0]);
            rationale = permissionRationale;

            // A non-empty rationale shows the dialog whatever the two flags say.
            if(!rationale.isEmpty()) {
                LogUtilCommon.getInstance().log(Log.DEBUG, "RuntimePermissionsActivity.getRuntimePermissions - show rationale: " + " " + rationale);
                showDialog(1);

            } else if ( !permissionsRequested && !rationaleShown) {
                // No rationale, and neither a request nor a rationale was made yet. Request now
                LogUtilCommon.getInstance().log(Log.DEBUG, "RuntimePermissionsActivity.getRuntimePermissions - requesting " + permissions.length + " permissions");
                // Request code 0 routes the result back through onRequestPermissionsResult into
                // checkPermissions.
                requestPermissions(permissions, 0);
                permissionsRequested = true;

            } else {
                // The permissions were already requested or the rationale was already shown, and the user still says no. Don't ask again.
                LogUtilCommon.getInstance().log(Log.DEBUG, "RuntimePermissionsActivity.getRuntimePermissions - not re-requesting: "
                        + permissions.length + " permissions. User has checked 'Never ask again'?");
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0:
                checkPermissions();
                break;
        }
    }

    private Dialog createRationaleDialog() {
        String[] dialogPermissions;
        String dialogPermissionRationale;

        // The fields are copied under the lock so the dialog message and its listener use the same
        // check's pair.
        synchronized (this)     {
            dialogPermissions = permissions;
            dialogPermissionRationale = rationale;
            rationaleShown = true;
        }

        LogUtilCommon.getInstance().log(Log.DEBUG, "RuntimePermissionsActivity.createDialogShowPermissionRationale - permissionRationale =  " + dialogPermissionRationale);
        // The dialog is not cancelable, so the only way out is OK, and OK always makes the
        // request.
        return new AlertDialog.Builder(this).setMessage(dialogPermissionRationale)
                .setIcon(getDialogIcon()).setCancelable(false).setTitle(getDialogTitle())
                .setPositiveButton(android.R.string.ok, new PermissionRationaleClickListener(this, dialogPermissions)).create();
    }

    /**
     * getPermissions, getPermissionRationales and getPermissionStatuses are read as parallel
     * arrays, where entry i of each describes the same permission.
     */
    protected abstract String[] getPermissions();

    protected abstract String[] getPermissionRationales();

    protected abstract int[] getPermissionStatuses();

    protected abstract String getDialogTitle();

    protected abstract int getDialogIcon();

}
