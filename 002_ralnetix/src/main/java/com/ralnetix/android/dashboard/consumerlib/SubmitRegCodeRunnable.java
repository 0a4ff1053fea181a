/*
 * Submits a code the user entered: it reads the device inventory XML as a token, then calls
 * purchaseSubscriptionWithCode with the code, token and billing info. Success for a logged-in user
 * with an Active status stores the ESN and opens InstallScreenActivity; other successes pass the
 * entered code to acceptRegCode, and failures go to showRegStatusError. Dialog 2 is dismissed in
 * finally on every path inside the try.
 */
package com.ralnetix.android.dashboard.consumerlib;

import android.content.Intent;
import android.os.Looper;

import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.ExceptionUtilCommon;
import com.ralnetix.android.dashboard.consumerlib.webservice.CTMWebSvcHelper;
import com.ralnetix.android.dashboard.consumerlib.webservice.InstallerWebSvcHelper;

final class SubmitRegCodeRunnable
  implements Runnable
{
  final HaveRegCodeActivity activity;
  final String regCode;
  
  SubmitRegCodeRunnable(HaveRegCodeActivity paramHaveRegCodeActivity, String paramString)
  {
    this.activity = paramHaveRegCodeActivity;
    this.regCode = paramString;
  }
  
  @Override
  public final void run()
  {
    // Looper.prepare throws if this thread already has a looper, so the runnable must run on a
    // thread without one.
    Looper.prepare();
    try
    {
      this.activity.deviceToken = CTMWebSvcHelper.getInstance().getInventoryXml();
      // A null or empty token ends here with error code 1001; finally still dismisses dialog 2.
      if ((this.activity.deviceToken == null) || (this.activity.deviceToken.length() == 0))
      {
        this.activity.showError(String.format(this.activity.getString(StringIds.errorCodeFormat), new Object[] { "1001", this.activity.getString(StringIds.deviceTokenError) }), null);
        return;
      }
      // The service result is stored in the activity's regStatus field before any branch reads it.
      this.activity.regStatus = InstallerWebSvcHelper.getInstance().purchaseSubscriptionWithCode(this.regCode, this.activity.deviceToken, this.activity.billingInfo);
      String str;
      if (this.activity.regStatus.isSuccess())
      {
        str = this.activity.regStatus.getRegcodeStatus();
        // Only a logged-in user whose status is "Active" (any case) goes straight to the install
        // screen. Every other success goes to acceptRegCode with the entered code.
        if ((this.activity.userLoggedIn) && (str.equalsIgnoreCase("Active")))
        {
          ConsumerSettings.getInstance2().setEsn(this.activity.regStatus.getEsn());
          Intent localIntent = new Intent(HaveRegCodeActivity.instance, InstallScreenActivity.class);
          this.activity.startActivity(localIntent);
          HaveRegCodeActivity.instance.setResult(2001);
          this.activity.finish();
          return;
        }
        this.activity.acceptRegCode(this.regCode);
        return;
      }
      this.activity.showRegStatusError();
      return;
    }
    catch (Exception localException)
    {
      // Exceptions are only logged; no message reaches the user from this path.
      LogUtilCommon.getInstance().log(6, "handleSubmitRegcode: exception caught: " + ExceptionUtilCommon.getExceptionMessage(localException));
      return;
    }
    finally
    {
      HaveRegCodeActivity.instance.dismissDialog(2);
    }
  }
}
