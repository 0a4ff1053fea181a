package com.ralnetix.android.dashboard.consumerlib.utils;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * What happens if the queue capacity is full and the tasks keep coming in? Use this rejection policy. If the executor
 * has not been shutdown, the task at the head of the work queue is dropped and the new task is added to the work queue
 * to retry execution. If the executor has been shutdown, the task is discarded.
 */
final class DiscardOldestRejectionPolicy extends ThreadPoolExecutor.DiscardOldestPolicy
{
    /**
     * @see java.util.concurrent.ThreadPoolExecutor.DiscardOldestPolicy
     */
    @Override
    public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor)
    {
        /* If the queue capacity is full and if the executor has not been shutdown, drop the oldest task in the queue. */
        super.rejectedExecution(runnable, executor);
    }
}
