package com.ralnetix.android.dashboard.consumerlib;

import android.content.DialogInterface;

/**
 * Closes the dialogIdOwnerRequired dialog and finishes SplashScreenFirst.
 */
final class ProtectedFinishListener implements DialogInterface.OnClickListener {
    
    final SplashScreenFirst activity;
    
    ProtectedFinishListener(SplashScreenFirst inActivity) {
        activity = inActivity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        activity.finish();
    }
}
