/*
 * Posted to the UI thread by LoginRunnable after a failed login, it empties the owning activity's
 * passwordInput field.
 */
package com.ralnetix.android.dashboard.consumerlib;

final class ClearUsernameRunnable implements Runnable {
    
    final LoginRunnable task;
    
    ClearUsernameRunnable(LoginRunnable inTask) {
        task = inTask;
    }
    
    @Override
    public final void run() {
        task.activity.passwordInput.setText("");
    }
}
