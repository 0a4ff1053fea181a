/*
 * Login screen for a user who already has an account. Email and password are checked on the UI
 * thread, and then a LoginRunnable runs the request on a new thread while a progress dialog is
 * shown. The static instance field and the static dismissProgressDialog let other classes reach
 * the screen from that thread, and showError goes back through the UI thread. The forgot-password
 * button opens a dialog built around an inflated email field. A 2001 result from a screen this
 * activity started is passed on to its own caller.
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

import com.ralnetix.android.dashboardlib.DialogBuilder;
import com.ralnetix.android.versionhelper.VersionHelper;

/**
 * Handles clicks for all three of its buttons itself, telling them apart by view id in onClick.
 */
public class LogIntoAccountActivity extends Activity implements View.OnClickListener {

    /**
     * Set in onCreate; LoginRunnable posts to the UI thread through it.
     */
    static LogIntoAccountActivity instance;

    /**
     * Id of the progress dialog shown while the login request runs.
     */
    private static final int requestDialog = 2;

    /**
     * Id of the password reminder dialog.
     */
    private static final int resetDialog = 3;

    /**
     * Read when the login button is pressed; the trimmed text is what gets sent.
     */
    EditText emailInput;
    EditText passwordInput;
    /**
     * Filled only when the reset dialog is first created, because managed dialogs are built once
     * per id and then reused.
     */
    EditText resetEmailInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.logIntoAccountLayout);

        // Set before the views are wired, so it already points here when the first click can start
        // the login thread.
        instance = this;

        emailInput = (EditText)findViewById(ViewIds.emailEdit);
        passwordInput = (EditText)findViewById(ViewIds.passwordEdit);

        Button button = (Button)findViewById(ViewIds.loginButton);
        button.setOnClickListener(this);
        button = (Button)findViewById(ViewIds.forgotPasswordButton);
        button.setOnClickListener(this);
        button = (Button)findViewById(ViewIds.cancelButton);
        button.setOnClickListener(this);

        // Both the header and the footer get the same tiled background treatment.
        DashboardConsumerLibraryApplication.tileBackground(findViewById(ViewIds.headerBackground));
        DashboardConsumerLibraryApplication.tileBackground(findViewById(ViewIds.footerBackground));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // NewExistingUserActivity finishes on the same 1001 and 2001 pair, so passing 2001 up
        // closes the whole account flow and not just this screen.
        if (requestCode == 1001 && resultCode == 2001) {
            setResult(resultCode);
            finish();
        }
    }

    // called when the user clicks a button
    @Override
    public void onClick(View v) {
        // Checks run in a fixed order and only the first failure is shown: empty email, then empty
        // password, then email format. For example, an email of "   " trims to "" and gets the
        // required-field message, even if the password is also empty.
        if (v.getId() == ViewIds.loginButton) {
            String email = emailInput.getText().toString().trim();
            String password = passwordInput.getText().toString().trim();
            if (email.length() == 0) {
                // The field's hint is put into the format, so the message names whichever field
                // was left empty.
                showError(String.format(getString(StringIds.requiredFieldFormat), emailInput.getHint()), emailInput);
            } else if (password.length() == 0) {
                showError(String.format(getString(StringIds.requiredFieldFormat), passwordInput.getHint()), passwordInput);
            } else if (!VersionHelper.getInstance().isValidEmail(email)) {
                showError(getString(StringIds.invalidEmailMessage), emailInput);
            } else {
                // The dialog is shown before the thread starts, so dismissProgressDialog always
                // has a shown dialog to close.
                showDialog(requestDialog);
                // Runs the network request off the UI thread; this activity does not wait for the
                // thread or keep a reference to it.
                new Thread(new LoginRunnable(this, email, password)).start();
            }
        } else if (v.getId() == ViewIds.forgotPasswordButton) {
            showDialog(resetDialog);
        } else {
            // Only the cancel button reaches this branch. It finishes without calling setResult,
            // so the caller gets the default cancelled result and does not see 2001.
            finish();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case requestDialog:
            dialog = ConsumerUtils.createProgressDialog(this);
            break;
        case resetDialog:
            // The root view is passed with a null parent, so the dialog's custom view is the
            // EditText itself.
            resetEmailInput = (EditText)getLayoutInflater().inflate(LayoutIds.resetEmailLayout, null);
            dialog = new DialogBuilder(this)
                .setTitle(StringIds.resetTitle)
                .setMessage(StringIds.resetMessage)
                .setCustomView(resetEmailInput)
                .setPositiveButton(StringIds.sendButton, new LoginClickListener(this))
                .setNegativeButton(new DismissClickListener(this))
                .create();
            break;
        }
        return dialog;
    }

    final void showError(String message, EditText control) {
        // Posted to the UI thread so the login thread can call it too.
        instance.runOnUiThread(new ShowMessageRunnable(this, message, control));
    }

    /**
     * dismissDialog throws if that dialog id was never shown, so this must only be called after
     * onClick has shown the request dialog.
     */
    static void dismissProgressDialog(LogIntoAccountActivity activity) {
        activity.dismissDialog(requestDialog);
    }
}
