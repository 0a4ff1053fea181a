/*
 * Dialog button handler that dismisses the dialog, looks up account info for the stored
 * registration code and, on success, shows the returned integer through the accountInfoFormat
 * string. It then opens ConsumerMainTabActivity, sets result 2001 on
 * InstallScreenActivity.instance and finishes the stored activity whether or not the lookup
 * succeeded.
 */
package com.ralnetix.android.dashboard.consumerlib;

import android.content.DialogInterface;
import android.content.Intent;

import com.ralnetix.android.dashboard.consumerlib.webservice.InstallerWebSvcHelper;
import com.ralnetix.android.dashboard.consumerlib.webservice.WebSvcIntSetting;

final class OpenMainTabListener
  implements DialogInterface.OnClickListener
{
  final InstallScreenActivity activity;
  
  OpenMainTabListener(InstallScreenActivity paramInstallScreenActivity)
  {
    this.activity = paramInstallScreenActivity;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    // getAccountInfo returns its result directly, so the lookup finishes inside onClick before the
    // new screen opens.
    WebSvcIntSetting localWebSvcIntSetting = InstallerWebSvcHelper.getInstance().getAccountInfo(ConsumerSettings.getInstance2().getRegcode());
    if (localWebSvcIntSetting.isSuccess())
    {
      int i = localWebSvcIntSetting.getValue();
      ConsumerUtils.showMessage(String.format(this.activity.getString(StringIds.accountInfoFormat), new Object[] { Integer.valueOf(i) }), null);
    }
    Intent localIntent = new Intent(InstallScreenActivity.getInstance(), ConsumerMainTabActivity.class);
    this.activity.startActivity(localIntent);
    InstallScreenActivity.instance.setResult(2001);
    this.activity.finish();
  }
}
