package com.ralnetix.android.dashboard.consumerlib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.ralnetix.android.dashboard.consumerlib.webservice.InstallerWebSvcHelper;
import com.ralnetix.android.dashboard.consumerlib.webservice.UserBillingInfo;
import com.ralnetix.android.dashboard.consumerlib.webservice.WebSvcAccountSettings;
import com.ralnetix.android.dashboard.consumerlib.webservice.WebSvcStringSetting;

/**
 * Registration code screen: the user enters a code, or starts without one. Both requests run on
 * their own thread behind the progress dialog.
 */
public class HaveRegCodeActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Set in onCreate; the request runnables reach the screen through it.
     */
    static HaveRegCodeActivity instance;

    /**
     * Id of the progress dialog shown while a request runs.
     */
    private final int requestDialog = 2;

    EditText regCodeInput;
    ScrollView scrollView;

    UserBillingInfo billingInfo;
    boolean userLoggedIn;
    String deviceToken;
    WebSvcAccountSettings regStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.haveRegCodeLayout);

        instance = this;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            billingInfo = (UserBillingInfo) extras.get("BillingInfo");
            userLoggedIn = extras.getBoolean("UserLoggedIn", false);
        }

        scrollView = (ScrollView) findViewById(ViewIds.regCodeScroll);
        regCodeInput = (EditText) findViewById(ViewIds.regCodeInput);
        regCodeInput.setOnFocusChangeListener(this);

        Button button = (Button) findViewById(ViewIds.submitRegCodeButton);
        button.setOnClickListener(this);

        // the trial button is offered only when the settings name it
        button = (Button) findViewById(ViewIds.noRegCodeButton);
        button.setOnClickListener(this);
        if (!ConsumerSettings.getInstance2().getRegcodeScreenButtons().contains("Trial")) {
            button.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001 && resultCode == 2001) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.submitRegCodeButton) {
            String regCode = ConsumerUtils.getRequiredText(regCodeInput);
            if (regCode != null) {
                showDialog(requestDialog);
                new Thread(new SubmitRegCodeRunnable(this, regCode.trim())).start();
            }
        } else if (v.getId() == ViewIds.noRegCodeButton) {
            showDialog(requestDialog);
            new Thread(new NoRegCodeRunnable(this)).start();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            scrollView.post(new ScrollToFocusedFieldRunnable(this));
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        switch (id) {
        case requestDialog:
            dialog = ConsumerUtils.createProgressDialog(this);
        }

        return dialog;
    }

    /**
     * The code was accepted: the user's billing details are registered with it, the code is kept
     * with the ESN the service sent, and the install screen opens. Its result 2001 closes this
     * screen through onActivityResult.
     */
    final void acceptRegCode(String regCode) {
        WebSvcStringSetting registration = InstallerWebSvcHelper.getInstance().updateBillingInfo(billingInfo, regCode);
        if (!registration.isSuccess()) {
            showError(registration.getErrorMessage(), regCodeInput);
            return;
        }
        ConsumerSettings.getInstance2().setRegcode(regCode);
        ConsumerSettings.getInstance2().setEsn(regStatus.getEsn());
        startActivityForResult(new Intent(this, InstallScreenActivity.class), 1001);
    }

    final void showRegStatusError() {
        showError(regStatus.getErrorMessage(), regCodeInput);
        scrollView.post(new ScrollToInputRunnable(this));
    }

    final void showError(String message, EditText control) {
        // Posted to the UI thread so the request threads can call it.
        instance.runOnUiThread(new ApplyInputRunnable(this, message, control));
    }
}
