/*
 * OK button of SplashScreenFirst's dialogIdNotInstalled error dialog; it dismisses the dialog and
 * finishes the activity, which ends the setup flow.
 */
package com.ralnetix.android.dashboard.consumerlib;

import android.content.DialogInterface;

final class ErrorFinishListener implements DialogInterface.OnClickListener {
    
    final SplashScreenFirst activity;
    
    ErrorFinishListener(SplashScreenFirst inActivity) {
        activity = inActivity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        activity.finish();
    }
}
