/*
 * Unlock screen: a password that PasswordUtils.passwordMatchesStored accepts opens MainTabActivity
 * and closes this screen. Any other input shows a toast and empties the field for another try.
 */
package com.ralnetix.android.dashboardlib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class PasswordEntryActivity extends Activity implements View.OnClickListener
{
    private EditText passwordField;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(LayoutIds2.passwordEntryLayout);

        passwordField = (EditText) findViewById(ViewIds.passwordView);

        Button unlockButton = (Button) findViewById(ViewIds.unlockButton);

        unlockButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        String msg = passwordField.getText().toString();

        if (PasswordUtils.passwordMatchesStored(msg))
        {
            Intent i = new Intent(this, MainTabActivity.class);

            startActivity(i);

            // Finishing removes this screen from the back stack, so pressing Back from the tabs
            // does not return to the unlock prompt.
            finish();
        }
        else
        {
            Toast alert = Toast.makeText(getApplicationContext(),
                    getString(StringIds2.invalidPasswordMessage), Toast.LENGTH_LONG);
            
            passwordField.setText("");
            
            alert.show();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
}
