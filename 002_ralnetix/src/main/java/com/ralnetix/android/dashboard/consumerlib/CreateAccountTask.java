/*
 * Checks whether an account exists, off the UI thread, by asking the installer service for a
 * license with the entered email and password. A successful license means the account already
 * exists. Error code "1001" shows the service's own message. Any other failure opens
 * EnterUserInfoActivity for result code 1001, passing the credentials in a UserBillingInfo extra.
 * Dialog 2 is dismissed whatever happens.
 */
package com.ralnetix.android.dashboard.consumerlib;

import android.content.Intent;
import android.os.Looper;

import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.ExceptionUtilCommon;
import com.ralnetix.android.dashboard.consumerlib.webservice.InstallerWebSvcHelper;
import com.ralnetix.android.dashboard.consumerlib.webservice.UserBillingInfo;

final class CreateAccountTask
    implements Runnable
{

    CreateAccountTask(CreateAccountActivity createAccountActivity, String email, String pass)
    {
        super();
        activity = createAccountActivity;
        username = email;
        password = pass;
    }

    @Override
    public final void run()
    {
        // Looper.prepare throws if the thread already has a looper, so each run needs a fresh
        // thread without one.
        Looper.prepare();
        try
        {
            // The result is stored on the activity, so it stays available after this task ends.
            activity.accountService = InstallerWebSvcHelper.getInstance().getLicense(username, password);
            if(activity.accountService.isSuccess())
            {
                activity.showError(activity.getString(StringIds.accountExistsMessage), activity.emailField);
                // Clearing the fields touches views, so it is posted to the UI thread rather than
                // done here.
                CreateAccountActivity.instance.runOnUiThread(new ClearFieldsRunnable(this));
            } else
            if("1001".equals(activity.accountService.getErrorCode()))
            {
                activity.showError(activity.accountService.getErrorMessage(), activity.emailField);
            } else
            {
                UserBillingInfo userbillinginfo = new UserBillingInfo();
                userbillinginfo.setEmailAddress(username);
                userbillinginfo.setPassword(password);
                Intent intent = new Intent(DashboardConsumerLibraryApplication.getContext(), EnterUserInfoActivity.class);
                intent.putExtra("BillingInfo", userbillinginfo);
                activity.startActivityForResult(intent, 1001);
            }
        }
        catch(Exception exception)
        {
            // Exceptions are only logged; the finally block still dismisses the dialog.
            LogUtilCommon.getInstance().log(6, (new StringBuilder("handleCreateAccount: exception caught: ")).append(ExceptionUtilCommon.getExceptionMessage(exception)).toString());
        }
        finally
        {
            activity.dismissDialog(2);
        }
    }

    final CreateAccountActivity activity;
    final String username;
    final String password;
}
