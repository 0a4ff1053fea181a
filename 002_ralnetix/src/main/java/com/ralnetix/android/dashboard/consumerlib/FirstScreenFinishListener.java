/*
 * OK button of SplashScreenFirst's dialogIdUnavailable dialog, shown when PSHelper cannot write to
 * storage; it dismisses the dialog and finishes the activity.
 */
package com.ralnetix.android.dashboard.consumerlib;

import android.content.DialogInterface;

final class FirstScreenFinishListener implements DialogInterface.OnClickListener {
    
    final SplashScreenFirst activity;
    
    FirstScreenFinishListener(SplashScreenFirst inActivity) {
        activity = inActivity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        activity.finish();
    }
}
