package com.ralnetix.android.dashboard.consumerlib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

/**
 * Asks whether the user is new (create an account) or already has one (log in).
 */
public class NewExistingUserActivity extends Activity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.newExistingUserLayout);

        Button button = (Button)findViewById(ViewIds.newUserButton);
        button.setOnClickListener(this);
        button = (Button)findViewById(ViewIds.existingUserButton);
        button.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2001 from the account screens means the flow is done.
        if (requestCode == 1001 && resultCode == 2001) {
            setResult(resultCode);
            finish();
        }
    }

    // called when the user clicks a button
    @Override
    public void onClick(View v) {
        Class next = (v.getId() == ViewIds.newUserButton)
            ? CreateAccountActivity.class : LogIntoAccountActivity.class;
        startActivityForResult(new Intent(this, next), 1001);
    }
}
