/*
 * Starts the agent service, then either forwards to password entry or asks for a first password.
 * When DashboardSettings already holds a non-empty password, it opens PasswordEntryActivity and
 * finishes. Otherwise it shows the creation layout and waits for onClick, which validates the two
 * fields against a minimum length of 8. A valid password is saved before MainTabActivity opens;
 * otherwise a toast appears and both fields are cleared.
 */
package com.ralnetix.android.dashboardlib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.CustomExceptionHandler;
import com.ralnetix.android.constants2.AgentConstants;

public class PasswordCreationActivity extends Activity implements View.OnClickListener
{
	private EditText passwordField;

	private EditText confirmPasswordField;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Initialize the logging
		LogUtilCommon.initialize(this, "CTMobile");

		requestWindowFeature(0x1);
		
		LogUtilCommon.getInstance().log(Log.DEBUG, "PasswordCreationActivity.onCreate()");

		// Becomes the handler for uncaught exceptions in threads that set none of their own.
		Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler());

		getIntent().getCategories();

		//start the agent service in case it is not running
		Intent agentServiceIntent = new Intent(AgentConstants.StartAgentServiceIntent);
		agentServiceIntent.setClassName(this, "com.ralnetix.android.agentlib.CTMobileAndroid");
		// Runs on every launch, whether or not a password exists.
		startService(agentServiceIntent);
		
		DashboardSettings settings = DashboardSettings.getInstance();

		boolean passwordExists = (settings.getPassword().length() > 0);
		// A non-empty stored password means setup is done, so this screen never shows its own
		// layout.
		if (passwordExists) {
			Intent i = new Intent(this, PasswordEntryActivity.class);
			finish();
			startActivity(i);
		} else {
			setContentView(LayoutIds2.passwordCreationLayout);

			passwordField = (EditText) findViewById(ViewIds.newPasswordView);

			confirmPasswordField = (EditText) findViewById(ViewIds.confirmPasswordView);

			Button createPasswordButton = (Button) findViewById(ViewIds.createPasswordButton);

			// The listener is attached only in this branch, so onClick runs only after both fields
			// have been found.
			createPasswordButton.setOnClickListener(this);
		}
	}

	private void clearFields()
	{
		passwordField.setText("");

		confirmPasswordField.setText("");

		passwordField.requestFocus();		
	}
	
	@Override
	public void onClick(View v)
	{
		String newPass = passwordField.getText().toString();

		String confirmPass = confirmPasswordField.getText().toString();

		switch (PasswordUtils.validateNewPassword(newPass,
				confirmPass, 8)) {
			case PASSWORD_OK:
				DashboardSettings.getInstance().setPassword(newPass);
				Intent i = new Intent(this, MainTabActivity.class);
				startActivity(i);
				// Finishing removes this screen, so pressing Back from the tabs does not return to
				// password creation.
				finish();
				break;
			case PASSWORDS_DO_NOT_MATCH:
				Toast alert = Toast.makeText(getApplicationContext(),
					getString(StringIds2.passwordsMismatchMessage), Toast.LENGTH_LONG);
				
				clearFields();
				
				alert.show();
				break;
			case PASSWORD_NOT_LONG_ENOUGH:
				Toast alert2 = Toast.makeText(getApplicationContext(),
					getString(StringIds2.passwordTooShortMessage), Toast.LENGTH_LONG);
				
				clearFields();
				
				alert2.show();
				break;
			default:
				break;
		}		
	}
}
