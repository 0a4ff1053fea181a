package com.ralnetix.android.dashboardlib;

import android.content.DialogInterface;

/**
 * Simply dismisses the dialog it is attached to.
 * 
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {

    /* package */final LogTabActivity activity;

    /**
     * @param activity
     *            The owning Activity.
     */
    /* package */DismissDialogListener(final LogTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Every button behaves the same: only the dialog closes, and the activity stays open.
        dialog.dismiss();
    }

}
