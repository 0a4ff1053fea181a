package com.ralnetix.android.activity;

import android.content.DialogInterface;
import android.util.Log;

import com.ralnetix.android.common.logutil.LogUtilCommon;

/**
 * OK-button handler of the rationale dialog. It requests the permissions captured when the dialog
 * was built, with code 0, so the result returns through checkPermissions.
 */
final class PermissionRationaleClickListener implements DialogInterface.OnClickListener {
	final RuntimePermissionsActivity activity;
	final String[] permissions;

	PermissionRationaleClickListener(RuntimePermissionsActivity activity, String[] permissions) {
		this.activity = activity;
		this.permissions = permissions;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Request the permissions only once after the rationale is shown. If the user does not allow permissions, don't bother them
		// again.
		LogUtilCommon.getInstance().log(Log.DEBUG, "RuntimePermissionsActivity.createDialogShowPermissionRationale - requesting " + permissions.length + " permissions.");
		activity.requestPermissions(permissions, 0);
		// Recorded so that a later refusal without a rationale finishes instead of asking again.
		activity.permissionsRequested = true;
		dialog.dismiss();
	}
}
