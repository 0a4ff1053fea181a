/*
 * Lets the user replace the stored password after re-entering the current one. onClick checks the
 * current password with PasswordUtils.passwordMatchesStored, then has validateNewPassword judge
 * the new password and its confirmation against a minimum length of 8. On success it stores the
 * password through DashboardSettings and closes the screen. Each failure shows a toast and clears
 * all three fields.
 */
package com.ralnetix.android.dashboardlib;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralnetix.android.common.logutil.LogUtilCommon;

public class PasswordChangeActivity extends Activity implements View.OnClickListener
{
	private EditText currentPasswordField;

	private EditText newPasswordField;

	private EditText confirmPasswordField;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Must come before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(LayoutIds2.passwordChangeLayout);

		currentPasswordField = (EditText) findViewById(ViewIds.currentPasswordView);

		newPasswordField = (EditText) findViewById(ViewIds.newPasswordView);

		confirmPasswordField = (EditText) findViewById(ViewIds.confirmPasswordView);

		Button updatePasswordButton = (Button) findViewById(ViewIds.updatePasswordButton);

		updatePasswordButton.setOnClickListener(this);

		Button cancelPasswordButton = (Button) findViewById(ViewIds.cancelButton);

		cancelPasswordButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		int viewId = v.getId();
		// The update and cancel buttons share this listener, so the view id picks the branch; any
		// view other than the update button is treated as cancel.
		if (viewId == ViewIds.updatePasswordButton) {
			LogUtilCommon.getInstance().log(Log.DEBUG, "Dashboard: Update password pressed.");

			String enteredPassword = currentPasswordField.getText().toString();

			String newPassword = newPasswordField.getText().toString();

			String confirmPassword = confirmPasswordField.getText().toString();

			// The new password is only judged after the current one matches; a wrong current
			// password never reaches validateNewPassword.
			if (PasswordUtils.passwordMatchesStored(enteredPassword)) {

				switch (PasswordUtils.validateNewPassword(
						newPassword, confirmPassword, 8)) {
					case PASSWORD_OK:
						DashboardSettings.getInstance().setPassword(newPassword);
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
					// Any other result leaves the fields and the screen as they are.
					default:
						break;
				}
			} else {
				Toast alert = Toast.makeText(getApplicationContext(), 
						getString(StringIds2.wrongPasswordMessage), Toast.LENGTH_LONG);
				
				clearFields();
				
				alert.show();
			}
		} else {
			LogUtilCommon.getInstance().log(Log.DEBUG, "Dashboard: Cancel pressed.");
			finish();
		}
	}

	private void clearFields()
	{
		currentPasswordField.setText("");

		newPasswordField.setText("");

		confirmPasswordField.setText("");

		// Focus returns to the current-password field, since every field is now empty.
		currentPasswordField.requestFocus();		
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
}
