/*
 * Wraps a task for SerialExecutor and, in a finally block, asks the executor to start its next
 * queued task, so the chain moves on even when the wrapped task throws.
 */
package com.ralnetix.android.dashboard.consumerlib.utils;

final class SerialRunnable
        implements Runnable
////////////////////////////////////////////////
{
    private final Runnable runnable;
    private final SerialExecutor owner;


    SerialRunnable(SerialExecutor owner, Runnable runnable)
    {
        super();
        this.owner = owner;
        this.runnable = runnable;
    }


    /**
     * @see java.lang.Runnable#run()
     */
    @SuppressWarnings("synthetic-access")
    @Override
    public final void run()
    {
        try
        {
            this.runnable.run();
        }
        finally
        {
            owner.scheduleNext();
        }
    }


}
