/*
 * Runs a task's background work on a pool thread at background priority, posts the returned value
 * to the handler, and returns the same value as the future's result.
 */
package com.ralnetix.android.dashboard.consumerlib.utils;

import android.os.Process;

final class WorkerTask
        extends TaskCallable
{
    final AsyncTask task;


    WorkerTask(AsyncTask task)
    {
        super((byte) 0);
        this.task = task;
    }


    @SuppressWarnings("synthetic-access")
    @Override
    public final Object call()
    {
        task.taskInvoked.set(true);

        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        return task.postResult(task.doInBackground());
    }
    
}
