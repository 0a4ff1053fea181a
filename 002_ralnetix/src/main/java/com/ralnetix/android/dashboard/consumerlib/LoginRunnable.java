/*
 * Runs a login for LogIntoAccountActivity by calling InstallerWebSvcHelper.getLicense with the
 * stored username and password. On success it fills the returned UserBillingInfo with those
 * credentials and starts the application's reg-code activity class under request code 1001,
 * passing the info and a UserLoggedIn flag as extras. On failure it posts ClearUsernameRunnable to
 * the UI thread and shows an error against emailInput. The progress dialog is dismissed however
 * the call ends.
 */
package com.ralnetix.android.dashboard.consumerlib;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.ExceptionUtilCommon;
import com.ralnetix.android.dashboard.consumerlib.webservice.InstallerWebSvcHelper;
import com.ralnetix.android.dashboard.consumerlib.webservice.UserBillingInfo;
import com.ralnetix.android.dashboard.consumerlib.webservice.WebSvcBillingSetting;

final class LoginRunnable implements Runnable {
    
    final LogIntoAccountActivity activity;
    final String username;
    final String password;
    
    LoginRunnable(LogIntoAccountActivity inActivity, String inUsername, String inPassword) {
        activity = inActivity;
        username = inUsername;
        password = inPassword;
    }
    
    @Override
    public final void run() {
        // Looper.prepare throws if the thread already has a Looper, and this call sits outside the
        // try, so each run needs a thread of its own or the finally step is skipped.
        Looper.prepare();

        try {
            WebSvcBillingSetting billingSettings = InstallerWebSvcHelper.getInstance().getLicense(username, password);
            if (billingSettings.isSuccess()) {
                Intent nextIntent = new Intent(DashboardConsumerLibraryApplication.getContext(),
                		DashboardConsumerLibraryApplication.getInstance().getRegCodeActivityClass());
                UserBillingInfo userBillingInfo = billingSettings.getBillingInfo();
                userBillingInfo.setEmailAddress(username);
                userBillingInfo.setPassword(password);
                nextIntent.putExtra("BillingInfo", userBillingInfo);
                nextIntent.putExtra("UserLoggedIn", true);
                activity.startActivityForResult(nextIntent, 1001);
            } else {
                String message = billingSettings.getErrorMessage();
                // A null or empty server message is replaced by the loginFailedMessage string.
                if ((message == null) || (message.length() == 0)) {
                    message = activity.getString(StringIds.loginFailedMessage);
                }
                // clear the password field
                LogIntoAccountActivity.instance.runOnUiThread(new ClearUsernameRunnable(
                    LoginRunnable.this));
                activity.showError(message, activity.emailInput);
            }
        }
        catch (Exception e) {
            LogUtilCommon.getInstance().log(Log.ERROR,
                "handleLogin: exception caught: " + ExceptionUtilCommon.getExceptionMessage(e));
        } finally {
            LogIntoAccountActivity.dismissProgressDialog(activity);
        }
    }
    
}
