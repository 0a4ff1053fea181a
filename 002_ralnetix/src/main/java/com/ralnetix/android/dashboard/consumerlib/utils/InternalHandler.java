/*
 * Receives messages posted by tasks and runs their callbacks on the looper of the thread this
 * handler was created on; code 1 delivers a result and finishes the task, and code 2 triggers the
 * progress hook.
 */
package com.ralnetix.android.dashboard.consumerlib.utils;

import android.os.Handler;
import android.os.Message;

final class InternalHandler
        extends Handler
/////////////////////////////////////////////////////////////////////////////
{
    private InternalHandler()
    {
        super();
    }


    /**
     * The byte argument is ignored; it gives package code a way to construct the handler while the
     * no-argument constructor stays private.
     */
    @SuppressWarnings({"javadoc", "unused"})
    InternalHandler(byte paramByte)
    {
        this();
    }


    /**
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @SuppressWarnings("synthetic-access")
    @Override
    public final void handleMessage(Message message)
    {
        AsyncTaskResult taskResult = (com.ralnetix.android.dashboard.consumerlib.utils.AsyncTaskResult) message.obj;
        switch (message.what)
        {
            case 1:
                // There is only one result
                if (!taskResult.task.cancelled.get())
                {
                    taskResult.task.onPostExecute(taskResult.data[0]);
                }
                taskResult.task.status = AsyncTask.Status.FINISHED;
                break;
            case 2:
                AsyncTask.onProgressUpdate();
                break;
        }
    }
}
