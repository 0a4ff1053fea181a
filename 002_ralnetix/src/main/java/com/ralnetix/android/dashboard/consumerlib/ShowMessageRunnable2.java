/*
 * Carries a message and an optional field so ConsumerUtils.showMessage can run later, for example
 * when posted to the UI thread from a worker. With a null field, only the toast appears.
 */
package com.ralnetix.android.dashboard.consumerlib;

import android.widget.EditText;

final class ShowMessageRunnable2
    implements Runnable
{

    ShowMessageRunnable2(CreateAccountActivity createAccountActivity, String s, EditText edittext)
    {
        super();
        activity = createAccountActivity;
        message = s;
        field = edittext;
    }

    @Override
    public final void run()
    {
        ConsumerUtils.showMessage(message, field);
    }

    final CreateAccountActivity activity;
    final String message;
    final EditText field;
}
