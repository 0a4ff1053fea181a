/*
 * Base activity that asks for whichever of a subclass's permissions are not yet granted, and
 * finishes once none remain or asking again is pointless. onCreate runs checkPermissions, which
 * either finishes, shows a rationale dialog whose OK button requests the permissions, or requests
 * them directly. Each permission result re-enters checkPermissions. The fields permissions and
 * rationale and the two booleans carry state between these passes and the dialog listener.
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
    private static final int REQUEST_PERMISSIONS = 0;
    private static final int PERMISSION_RATIONALE_DIALOG = 1;
    private String[] permissions;
    private String rationale;
    boolean permissionsRequested = false; //package level access, it is set from the listener
    /**
     * Set when the rationale dialog is built; with permissionsRequested it stops a second direct
     * request after the user has already been asked.
     */
    private boolean rationaleShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtilCommon.getInstance().log(Log.DEBUG,
                "RuntimePermissionsActivity.onCreate called");
        checkPermissions();
    }

    /**
     * getPermissions, getPermissionRationales and getPermissionStatuses are read as parallel
     * arrays by index. The statuses array sets the loop length, so the other two must be at least
     * as long. A null statuses array counts as nothing missing.
     */
    protected abstract String[] getPermissions();
    protected abstract String[] getPermissionRationales();
    protected abstract int[] getPermissionStatuses();
    protected abstract String getDialogTitle();
    protected abstract int getDialogIcon();

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case PERMISSION_RATIONALE_DIALOG:
                dialog = createRationaleDialog();
                break;
            default:
                break;
        }
        return dialog;
    }

	/**
	 * Synchronized so the permissions, rationale and flags it writes are read together by
	 * createRationaleDialog.
	 */
	private synchronized void checkPermissions() {
        List<String> permissionList = new ArrayList<String>();
        String permissionRationale = "";

        int[] statuses = getPermissionStatuses();
        String[] permNames = getPermissions();
        String[] permRationales = getPermissionRationales();

        if( statuses != null) {
            for (int i=0; i<statuses.length; i++) {
                LogUtilCommon.getInstance().log(Log.DEBUG,
                        "RuntimePermissionsActivity.getRuntimePermissions - permission:  " + permNames[i]
                                + " status = " + statuses[i]);
                // Example: statuses {GRANTED, DENIED} with names {A, B} collects only B, and
                // appends B's rationale plus a newline if the system says a rationale should be
                // shown for B.
                if (statuses[i] != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(permNames[i]);
                    if (shouldShowRequestPermissionRationale(permNames[i])) {
                        permissionRationale += permRationales[i] + "\n";
                    }
                }
            }
        }

        if( permissionList.isEmpty() ) {
            finish();
        } else {
            permissions = permissionList.toArray(new String[0]);
            rationale = permissionRationale;
            if( ! permissionRationale.isEmpty() ) {
                LogUtilCommon.getInstance().log(Log.DEBUG,
                        "RuntimePermissionsActivity.getRuntimePermissions - show rationale:  "
                                + rationale);
                // The platform calls onCreateDialog for this id on the first show and reuses that
                // dialog on later shows.
                showDialog(PERMISSION_RATIONALE_DIALOG);
            } else {
                // Reached with no rationale to show. Without this check, each result would trigger
                // another request and then another result.
                if( permissionsRequested || rationaleShown ) {
                    LogUtilCommon.getInstance().log(Log.DEBUG,
                            "RuntimePermissionsActivity.getRuntimePermissions - not re-requesting: "
                                    + permissions.length + " permissions. User has checked 'Never ask again'?");
                    //user has already been prompted for these permissions
                    finish();
                    return;
                }
                LogUtilCommon.getInstance().log(Log.DEBUG,
                        "RuntimePermissionsActivity.getRuntimePermissions - requesting "
                                + permissions.length + " permissions");
                requestPermissions(permissions, REQUEST_PERMISSIONS);
                permissionsRequested = true;
            }
        }
	}


        @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONS:
                // Re-checks so newly granted permissions drop out, and the activity either
                // finishes or asks for what is still missing.
                checkPermissions();
        }
    }

    private Dialog createRationaleDialog() {
        String[] perms;
        String rat;
        // Copies the shared fields under the same lock that checkPermissions holds, and marks the
        // rationale as shown.
        synchronized( this) {
            perms = permissions;
            rat = rationale;
            rationaleShown = true;
        }
        LogUtilCommon.getInstance().log(Log.DEBUG,
                "RuntimePermissionsActivity.createDialogShowPermissionRationale - permissionRationale =  "
                        + rat);
        AlertDialog dialog
        = new AlertDialog.Builder(this).setMessage(rat).setIcon(getDialogIcon()).setCancelable(false)
        .setTitle(getDialogTitle())
        .setPositiveButton(android.R.string.ok, new PermissionRationaleClickListener(this, perms))
        .create();
        return dialog;
    }
}
