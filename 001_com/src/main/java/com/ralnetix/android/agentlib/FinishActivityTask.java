/*
 * Wraps a finish() call on the held lock screen activity so it can be passed as a Runnable.
 */
package com.ralnetix.android.agentlib;

final class FinishActivityTask implements Runnable {
    final LockScreenActivity activity;

    FinishActivityTask(LockScreenActivity lockScreenActivity) {
            activity = lockScreenActivity;
        }

    public final void run() {
        activity.finish();
    }
}
