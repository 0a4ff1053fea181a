/*
 * Dialog button handler that dismisses the clicked dialog, sets result code 2001 on the static
 * InstallScreenActivity.instance and finishes the stored activity; its body matches
 * CloseScreenListener step for step.
 */
package com.ralnetix.android.dashboard.consumerlib;

import android.content.DialogInterface;

final class FinishOnClickListener
  implements DialogInterface.OnClickListener
{
  final InstallScreenActivity activity;
  
  FinishOnClickListener(InstallScreenActivity paramInstallScreenActivity)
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
