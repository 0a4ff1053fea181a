/*
 * Runs submitted tasks one at a time and in submission order, handing each to the shared thread
 * pool only after the previous one ends.
 */
package com.ralnetix.android.dashboard.consumerlib.utils;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

final class SerialExecutor
        implements Executor
////////////////////////////////////////
{
    final ArrayDeque tasks;
    Runnable active;


    /**
     * Called by AsyncTask.
     */
    private SerialExecutor()
    {
        super();

        this.tasks = new ArrayDeque();
    }


    @SuppressWarnings({"javadoc", "unused"})
    SerialExecutor(byte paramByte)
    {
        this();
    }


    /**
     * @see java.util.concurrent.Executor#execute(java.lang.Runnable)
     */
    @Override
    public synchronized void execute(Runnable r)
    {
        tasks.offer(new SerialRunnable(this, r));

        // If nothing is active the chain is idle, so start it now; otherwise the running task's
        // SerialRunnable will start this one when it finishes.
        if (this.active == null)
        {
            scheduleNext();
        }
    }


    protected synchronized void scheduleNext()
    {
        this.active = (Runnable) tasks.poll();
        if (active != null)
        {
            AsyncTask.threadPoolExecutor.execute(active);
        }
    }


}
