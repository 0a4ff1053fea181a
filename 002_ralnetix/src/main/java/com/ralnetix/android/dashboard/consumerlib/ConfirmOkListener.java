/*
 * Handles the continue button of SplashScreenFirst's confirm dialog: it stores
 * setSaAccepted(true), dismisses the dialog, then calls startReconnectTask, which starts an
 * InstallCheckTask unless one is already running.
 */
package com.ralnetix.android.dashboard.consumerlib;

import android.content.DialogInterface;

final class ConfirmOkListener implements DialogInterface.OnClickListener {
    
    final SplashScreenFirst activity;
    
    ConfirmOkListener(SplashScreenFirst inActivity) {
        activity = inActivity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        ConsumerSettings.getInstance().setSaAccepted(true);
        dialog.dismiss();                      
        activity.startReconnectTask();
    }
}
