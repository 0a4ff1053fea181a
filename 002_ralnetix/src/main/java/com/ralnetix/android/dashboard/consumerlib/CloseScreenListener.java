/*
 * Dialog button handler that dismisses the clicked dialog, sets result code 2001 on the static
 * InstallScreenActivity.instance, then finishes the activity passed to its constructor.
 */
package com.ralnetix.android.dashboard.consumerlib;

import android.content.DialogInterface;

final class CloseScreenListener
  implements DialogInterface.OnClickListener
{
  final InstallScreenActivity activity;
  
  CloseScreenListener(InstallScreenActivity paramInstallScreenActivity)
  {
    this.activity = paramInstallScreenActivity;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    InstallScreenActivity.instance.setResult(2001);
    this.activity.finish();
  }
}
