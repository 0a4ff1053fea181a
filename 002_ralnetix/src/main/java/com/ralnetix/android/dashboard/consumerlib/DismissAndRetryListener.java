/*
 * Dialog button handler that first dismisses the clicked dialog and then calls startInstall on the
 * InstallScreenActivity passed to its constructor.
 */
package com.ralnetix.android.dashboard.consumerlib;

import android.content.DialogInterface;

final class DismissAndRetryListener
  implements DialogInterface.OnClickListener
{
  final InstallScreenActivity activity;
  
  DismissAndRetryListener(InstallScreenActivity paramInstallScreenActivity)
  {
    this.activity = paramInstallScreenActivity;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    this.activity.startInstall();
  }
}
