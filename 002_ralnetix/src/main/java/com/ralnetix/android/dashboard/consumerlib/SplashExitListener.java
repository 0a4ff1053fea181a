/*
 * Dialog click handler that dismisses the dialog and then finishes the splash activity. The button
 * index is ignored, so every button does this.
 */
package com.ralnetix.android.dashboard.consumerlib;

import android.content.DialogInterface;

final class SplashExitListener implements DialogInterface.OnClickListener
{
    SplashExitListener(SplashScreenFirst splashScreen)
    {
        super();
        activity = splashScreen;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        activity.finish();
    }

    final SplashScreenFirst activity;
}
