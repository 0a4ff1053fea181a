/*
 * Dialog button listener built with a LogIntoAccountActivity; clicking any button just dismisses
 * the dialog and leaves the activity's state unchanged.
 */
package com.ralnetix.android.dashboard.consumerlib;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    
    final LogIntoAccountActivity activity;
    
    DismissClickListener(LogIntoAccountActivity inActivity) {
        activity = inActivity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // dismiss dialog
        dialog.dismiss();
    }
}
