/*
 * Handles the negative button of SplashScreenFirst's confirm dialog: it cancels the dialog,
 * records setSaAccepted(false) in ConsumerSettings and finishes the owning activity, which ends
 * the flow.
 */
package com.ralnetix.android.dashboard.consumerlib;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {
    
    final SplashScreenFirst activity;
    
    CancelListener(SplashScreenFirst inActivity) {
        activity = inActivity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        ConsumerSettings.getInstance().setSaAccepted(false);
        activity.finish();
    }
}
