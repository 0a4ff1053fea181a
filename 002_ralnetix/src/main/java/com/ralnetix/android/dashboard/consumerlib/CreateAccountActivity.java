/*
 * Account creation form. On the create button it checks email, password and confirmation in that
 * order and shows an error on the first field that fails. When all checks pass it shows a progress
 * dialog and runs CreateAccountTask on a new thread. showError posts through the static instance
 * onto the UI thread, so it can be called from that worker. Result 2001 from a screen started with
 * request code 1001 is passed back to this screen's caller, and any other button closes the form.
 */
package com.ralnetix.android.dashboard.consumerlib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.ralnetix.android.dashboard.consumerlib.analytic.AnalyticsTracker;
import com.ralnetix.android.dashboard.consumerlib.webservice.WebSvcBillingSetting;
import com.ralnetix.android.dashboardlib.PasswordUtils;
import com.ralnetix.android.versionhelper.VersionHelper;

public class CreateAccountActivity extends Activity implements View.OnClickListener {

    /**
     * This is set in onCreate to the most recently created form. showError runs its message
     * through this field, so it must be set before any error is shown.
     */
    static CreateAccountActivity instance;

    /**
     * This one id is used by showDialog and matched in onCreateDialog. Because it is a final int
     * with a constant initializer, it can serve as a switch case label.
     */
    private final int requestDialog = 2;

    EditText emailField;
    EditText passwordField;
    EditText confirmField;

    WebSvcBillingSetting accountService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.createAccountLayout);

        instance = this;

        emailField = (EditText)findViewById(ViewIds.emailEdit);
        passwordField = (EditText)findViewById(ViewIds.passwordEdit);
        confirmField = (EditText)findViewById(ViewIds.confirmEdit);

        Button button = (Button)findViewById(ViewIds.createAccountButton);
        button.setOnClickListener(this);

        button = (Button)findViewById(ViewIds.cancelButton);
        button.setOnClickListener(this);
        
        DashboardConsumerLibraryApplication.tileBackground(findViewById(ViewIds.headerBackground));
        DashboardConsumerLibraryApplication.tileBackground(findViewById(ViewIds.footerBackground));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 2001 from the child screen started with request 1001 is forwarded unchanged, and
        // this screen closes. Any other result leaves the form open.
        if (requestCode == 1001
                && resultCode == 2001) {
            setResult(resultCode);
            finish();
        }
    }

    // called when the user clicks a button
    @Override
    public void onClick(View v) {

        if (v.getId() == ViewIds.createAccountButton) {
            // Every field is trimmed, so input made only of spaces counts as empty.
            String email = emailField.getText().toString().trim();
            String password = passwordField.getText().toString().trim();
            String confirm = confirmField.getText().toString().trim();
            if (email.length() == 0) {
                // The required-field message is formatted with the field's hint as the field name.
                showError(String.format(getString(StringIds.requiredFieldFormat), emailField.getHint()), emailField);
            } else if (password.length() == 0) {
                showError(String.format(getString(StringIds.requiredFieldFormat), passwordField.getHint()), passwordField);
            } else if (confirm.length() == 0) {
                showError(String.format(getString(StringIds.requiredFieldFormat), confirmField.getHint()), confirmField);
            } else {
                // This event is sent once all three fields are non-empty, before the email and
                // password checks, so it also fires for input that is rejected next.
                AnalyticsTracker.newFlowEvent().setFlowId("A050 - Creation Email/Password Entered").send();
                if (VersionHelper.getInstance().isValidEmail(email)) {
                    // passwords must match and be at least 6 characters long
                    switch (PasswordUtils.validateNewPassword(password, confirm, 6)) {
                        // The progress dialog is requested before the worker starts. The task gets
                        // the trimmed email and password.
                        case PASSWORD_OK:
                            showDialog(requestDialog);
                            Thread account = new Thread(new CreateAccountTask(this, email, password));
                            account.start();
                            break;
                        case PASSWORDS_DO_NOT_MATCH:
                            showError(getString(StringIds.passwordsMismatch), passwordField);
                            // On a mismatch both password boxes are cleared, so the user types the
                            // pair again.
                            passwordField.setText("");
                            confirmField.setText("");
                            break;
                        case PASSWORD_NOT_LONG_ENOUGH:
                            showError(getString(StringIds.passwordTooShort), passwordField);
                            passwordField.setText("");
                            confirmField.setText("");
                            break;
                        // Any other validation result does nothing: no dialog, no message, no
                        // thread.
                        default:
                            break;
                    }
                } else {
                    showError(getString(StringIds.invalidEmail), emailField);
                }
            }
        } else {
            // Any other clicked view, here the cancel button, closes the form without setting a
            // result.
            finish();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        switch (id) {
        case requestDialog:
            // Only the progress id builds a dialog; any other id returns null.
            dialog = ConsumerUtils.createProgressDialog(this);
        }

        return dialog;
    }

    final void showError(String message, EditText control) {
        // Runs on the UI thread so it can be called from a background thread. ShowMessageRunnable2
        // is given the message and the field it concerns.
        instance.runOnUiThread(new ShowMessageRunnable2(this, message, control));
    }

}
