/*
 * Carries a message and a target EditText so that ConsumerUtils.showMessage can be called later
 * from whichever thread runs it; run passes on only those two values, not the activity.
 */
package com.ralnetix.android.dashboard.consumerlib;

import android.widget.EditText;

final class ShowMessageRunnable implements Runnable {
    
    final LogIntoAccountActivity activity;
    final String message;
    final EditText text;
    
    ShowMessageRunnable(LogIntoAccountActivity inActivity, String inMessage, EditText inText) {
        activity = inActivity;
        message = inMessage;
        text = inText;
    }
    
    @Override
    public final void run() {
        ConsumerUtils.showMessage(message, text);
    }
}
