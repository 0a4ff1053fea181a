/*
 * Handles the positive button of a LogIntoAccountActivity dialog that asks for an email address.
 * It reads resetEmailInput and checks it with VersionHelper.isValidEmail. For a valid address it
 * asks InstallerWebSvcHelper.getDeviceInfo for that address, shows either a success message or an
 * error pointed at resetEmailInput, copies the address into emailInput and closes the dialog. For
 * an invalid address the dialog stays open and an error is shown against resetEmailInput.
 */
package com.ralnetix.android.dashboard.consumerlib;

import android.content.DialogInterface;

import com.ralnetix.android.dashboard.consumerlib.webservice.InstallerWebSvcHelper;
import com.ralnetix.android.dashboard.consumerlib.webservice.WebSvcSettings;
import com.ralnetix.android.versionhelper.VersionHelper;

final class LoginClickListener implements DialogInterface.OnClickListener {
    
    final LogIntoAccountActivity activity;
    
    LoginClickListener(LogIntoAccountActivity inActivity) {
        activity = inActivity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // check that email address is valid
        String email = activity.resetEmailInput.getText().toString();
        boolean isEmailAddressValid = VersionHelper.getInstance()
            .isValidEmail(email);
        if (isEmailAddressValid) {
            // get device information from service
            WebSvcSettings svcSettings = InstallerWebSvcHelper.getInstance().getDeviceInfo(
                activity.resetEmailInput.getText().toString());
            if (svcSettings.isSuccess()) {
                // show success message
                String successMessage = activity.getString(StringIds.loginSuccessMessage);
                activity.showError(successMessage, null);
                
                dialog.dismiss();
            } else {
                // show fail message
                String message = svcSettings.getErrorMessage();
                // A null or empty service message falls back to the loginErrorMessage string, so
                // some text is always shown.
                if ((message == null) || (message.length() == 0)) {
                    message = activity.getString(StringIds.loginErrorMessage);
                }
                activity.showError(message, activity.resetEmailInput);
            }
            activity.emailInput.setText(email);
            dialog.dismiss();
        } else {
            // display error message for unparsable email address
            String message = activity.getString(StringIds.invalidEmailMessage);
            activity.showError(message, activity.resetEmailInput);
        }
    }
}
