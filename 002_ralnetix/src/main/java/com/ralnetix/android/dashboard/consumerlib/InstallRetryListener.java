package com.ralnetix.android.dashboard.consumerlib;

import android.content.DialogInterface;

final class InstallRetryListener
  implements DialogInterface.OnClickListener
{
  final InstallScreenActivity activity;
  
  InstallRetryListener(InstallScreenActivity paramInstallScreenActivity)
  {
    this.activity = paramInstallScreenActivity;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Closes the dialog, then makes the same agentInstalled call the handler makes after a successful
    // apk install.
    paramDialogInterface.dismiss();
    this.activity.agentInstalled();
  }
}
