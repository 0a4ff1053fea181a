/*
 * Registers the device without a user-entered code: it reads an inventory XML as the device token,
 * asks the installer service to purchase a subscription, and routes the result. A logged-in user
 * whose status is Active (any case) goes straight to InstallScreenActivity; any other success
 * hands the service-issued code to acceptRegCode or shows an error. Whatever happens inside the
 * try, the finally block dismisses dialog 2 on HaveRegCodeActivity.instance.
 */
package com.ralnetix.android.dashboard.consumerlib;

import android.content.Intent;
import android.os.Looper;

import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.ExceptionUtilCommon;
import com.ralnetix.android.dashboard.consumerlib.webservice.CTMWebSvcHelper;
import com.ralnetix.android.dashboard.consumerlib.webservice.InstallerWebSvcHelper;

final class NoRegCodeRunnable
  implements Runnable
{
  final HaveRegCodeActivity activity;
  
  NoRegCodeRunnable(HaveRegCodeActivity paramHaveRegCodeActivity)
  {
    this.activity = paramHaveRegCodeActivity;
  }
  
  @Override
  public final void run()
  {
    // Looper.prepare throws if the calling thread already has a looper, so this runnable has to
    // run on a thread that has none yet.
    Looper.prepare();
    try
    {
      this.activity.deviceToken = CTMWebSvcHelper.getInstance().getInventoryXml();
      // A null or empty token stops the flow with error code 1001 and no field to attach the error
      // to; the finally block still dismisses the dialog.
      if ((this.activity.deviceToken == null) || (this.activity.deviceToken.length() == 0))
      {
        this.activity.showError(String.format(this.activity.getString(StringIds.errorCodeFormat), new Object[] { "1001", this.activity.getString(StringIds.deviceTokenError) }), null);
        return;
      }
      // The result replaces the activity's regStatus field; the token and the activity's
      // billingInfo are both sent.
      this.activity.regStatus = InstallerWebSvcHelper.getInstance().purchaseSubscription(this.activity.deviceToken, this.activity.billingInfo);
      String str;
      if (this.activity.regStatus.isSuccess())
      {
        str = this.activity.regStatus.getRegcodeStatus();
        if ((this.activity.userLoggedIn) && (str.equalsIgnoreCase("Active")))
        {
          ConsumerSettings.getInstance2().setEsn(this.activity.regStatus.getEsn());
          Intent localIntent = new Intent(HaveRegCodeActivity.instance, InstallScreenActivity.class);
          this.activity.startActivity(localIntent);
          HaveRegCodeActivity.instance.setResult(2001);
          this.activity.finish();
          return;
        }
        // For other successes the code issued by the service is used; a null or empty one shows
        // regCodeMissingError against the code input field.
        String localString = this.activity.regStatus.getRegcode();
        if ((localString != null) && (localString.length() > 0))
        {
          this.activity.acceptRegCode(localString);
          return;
        }
        this.activity.showError(this.activity.getString(StringIds.regCodeMissingError), this.activity.regCodeInput);
        return;
      }
      this.activity.showError(this.activity.regStatus.getErrorMessage(), this.activity.regCodeInput);
      // post runs the scroll on the scroll view's UI thread, which this worker thread cannot touch
      // directly.
      this.activity.scrollView.post(new ScrollDownRunnable(this));
      return;
    }
    catch (Exception localException)
    {
      // Any exception is only logged here; the user sees no error message from this path.
      LogUtilCommon.getInstance().log(6, "handleNoRegcode: exception caught: " + ExceptionUtilCommon.getExceptionMessage(localException));
      return;
    }
    finally
    {
      HaveRegCodeActivity.instance.dismissDialog(2);
    }
  }
}
