/*
 * Handles the OK button of the permission rationale dialog: it requests the held permissions under
 * request code 0, which RuntimePermissionsActivity routes back into its check, then dismisses the
 * dialog.
 */
package com.ralnetix.android.activity;

import android.content.DialogInterface;
import android.util.Log;

import com.ralnetix.android.common.logutil.LogUtilCommon;

final class PermissionRationaleClickListener implements DialogInterface.OnClickListener {
    final RuntimePermissionsActivity activity;
    final String[] permissions;

    PermissionRationaleClickListener(RuntimePermissionsActivity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LogUtilCommon.getInstance().log(Log.DEBUG,
                "RuntimePermissionsActivity.createDialogShowPermissionRationale - requesting "
                        + permissions.length + " permissions.");
        activity.requestPermissions(permissions, 0);
        // Set so the activity's next check finishes rather than asking again.
        activity.permissionsRequested = true;
        dialog.dismiss();
    }
}
