/*
 * Runnable posted to the UI thread by CreateAccountTask that empties the password and confirm
 * fields of the task's create-account activity.
 */
package com.ralnetix.android.dashboard.consumerlib;

final class ClearFieldsRunnable
    implements Runnable
{

    ClearFieldsRunnable(CreateAccountTask createaccounttask)
    {
        super();
        parent = createaccounttask;
    }

    @Override
    public final void run()
    {
        parent.activity.passwordField.setText("");
        parent.activity.confirmField.setText("");
    }

    final CreateAccountTask parent;
}
