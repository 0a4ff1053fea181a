/*
 * OK button of the dialog SplashScreenFirst builds for dialogIdCleanup; it dismisses the dialog
 * and then finishes the activity, so the flow goes no further.
 */
package com.ralnetix.android.dashboard.consumerlib;

import android.content.DialogInterface;

final class DeleteFinishListener implements DialogInterface.OnClickListener {
    
    final SplashScreenFirst activity;
    
    DeleteFinishListener(SplashScreenFirst inActivity) {
        activity = inActivity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        activity.finish();
    }
}
