/*
 * OK button of the dialog SplashScreenFirst.onClick shows for dialogIdKindle; it dismisses the
 * dialog and finishes the activity so setup does not go on.
 */
package com.ralnetix.android.dashboard.consumerlib;

import android.content.DialogInterface;

final class KindleFinishListener implements DialogInterface.OnClickListener {
    
    final SplashScreenFirst activity;
    
    KindleFinishListener(SplashScreenFirst inActivity) {
        activity = inActivity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        activity.finish();
    }
}
