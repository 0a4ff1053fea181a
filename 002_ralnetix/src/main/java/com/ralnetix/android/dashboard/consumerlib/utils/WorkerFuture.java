package com.ralnetix.android.dashboard.consumerlib.utils;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Runs a task's worker; when it ends without the worker having posted (cancelled before it
 * started), posts the result here instead.
 */
final class WorkerFuture
        extends FutureTask
////////////////////////////////////////
{
    final AsyncTask task;


    @SuppressWarnings("unchecked")
    WorkerFuture(AsyncTask task, TaskCallable worker)
    {
        super(worker);
        this.task = task;
    }


    @Override
    protected void done()
    {
        try
        {
            AsyncTask.postResultIfNotInvoked(task, get());
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
        catch (ExecutionException e)
        {
            throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
        }
        catch (CancellationException e)
        {
            AsyncTask.postResultIfNotInvoked(task, null);
        }
    }
}
