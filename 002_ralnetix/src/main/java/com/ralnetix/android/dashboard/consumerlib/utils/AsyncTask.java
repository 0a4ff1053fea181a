package com.ralnetix.android.dashboard.consumerlib.utils;

import android.os.Build;
import android.os.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Similar to {@link android.os.AsyncTask}, but simplified.
 * 
 *         This class represents, essentially, a piece of work to be executed in a thread.
 * 
 *         The {@link #doInBackground()} method is called on a background thread, and {@link #onPostExecute(Object)} is
 *         called on the UI thread.
 * 
 *         Call {@link #execute(Object...)} to run the AsyncTask.
 * 
 * @see TaskThreadFactory
 * @see DiscardOldestRejectionPolicy
 */
public abstract class AsyncTask
{
    private static final ThreadFactory threadFactory = new TaskThreadFactory();

    /**
     * Bounded to 10 entries: the pool starts threads beyond the 5 core threads only once this
     * queue is full, up to 128, and after that the rejection policy drops the oldest queued task.
     */
    private static final BlockingQueue poolWorkQueue = new LinkedBlockingQueue(10);

    ///////////////////////////////////////////////////////////////////////////
    // Constants and variables
    //
    private final static int CORE_POOL_SIZE = 5;
    private final static int MAX_POOL_SIZE = 128;
    private final static int KEEP_ALIVE = 1; // reclaim the idle threads at one second intervals, if there are more than
    // the core number of threads
    public final static Executor threadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS, poolWorkQueue,
            threadFactory, new DiscardOldestRejectionPolicy());
    /**
     * Both choices run tasks one at a time in submission order; from HONEYCOMB on they borrow
     * threads from threadPoolExecutor instead of keeping a dedicated thread.
     */
    public final static Executor serialExecutor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? new SerialExecutor((byte) 0) : Executors.newSingleThreadExecutor(threadFactory);
    public final static Executor fixedExecutor = Executors.newFixedThreadPool(2, threadFactory);

    /**
     * One handler serves every task. It is built with no Looper, so it binds to the looper of the
     * thread that first loads this class, and onPostExecute runs on that thread.
     */
    private static final InternalHandler handler = new InternalHandler((byte) 0);

    /**
     * Read once per execute call, so each task uses the executor current at submission.
     */
    private static volatile Executor defaultExecutor = threadPoolExecutor;

    private final FutureTask future;

    volatile Status status = Status.PENDING;

    final AtomicBoolean cancelled = new AtomicBoolean();
    /**
     * Set by the worker as it starts, so a result is posted at most once per task.
     */
    final AtomicBoolean taskInvoked = new AtomicBoolean();

    private final TaskCallable worker;


    public AsyncTask()
    {
        worker = new WorkerTask(this);

        future = new WorkerFuture(this, worker);
    }


    /**
     * Posts the result only if the worker has not started.
     */
    static void postResultIfNotInvoked(AsyncTask task, Object result)
    {
        // Once the worker has started it posts its own result; posting here too would run
        // onPostExecute twice.
        if (!task.taskInvoked.get())
        {
            task.postResult(result);
        }
    }


    protected static void onProgressUpdate()
    {
    }


    final Object postResult(Object result)
    {
        // What 1 is the result message; InternalHandler reads the result back as data[0].
        Message message = handler.obtainMessage(1, new AsyncTaskResult(this, result));
        message.sendToTarget();

        return result;
    }


    protected abstract Object doInBackground();


    protected void onPreExecute()
    {
        /* TODO: Derived classes will implement to provide an interface. */
    }

    protected void onPostExecute(Object result)
    {
        /* TODO: Derived classes will implement to provide an interface. */
    }


    /**
     * Runs only from PENDING, so a task can execute once. onPreExecute runs on the caller's thread
     * before the work is submitted.
     */
    public final AsyncTask execute(Object... params)
    {
        Executor exec = defaultExecutor;

        switch (status)
        {
            case RUNNING:
                throw new IllegalStateException("Cannot execute task: the task is already running.");
            case FINISHED:
                throw new IllegalStateException("Cannot execute task: " + "the task has already been executed "
                        + "(a task can be executed only once)");
            default:
                break;
        }

        // Set before onPreExecute, so an execute call from inside onPreExecute throws instead of
        // submitting twice.
        status = Status.RUNNING;

        onPreExecute();

        // Stored before submission, so the worker thread sees the params when it starts.
        worker.params = params;
        exec.execute(future);

        return this;
    }


    public final Status getStatus()
    {
        return status;
    }


    /**
     * Indicates the current status of the task. Each status will be set only once during the lifetime of a task.
     */
    public enum Status
    /////////////////////////////////////////////////////////////////////////////
    {
        /**
         * Indicates that the task has not been executed yet.
         */
        PENDING,
        /**
         * Indicates that the task is running.
         */
        RUNNING,
        /**
         * Indicates that {@link AsyncTask#onPostExecute(Object)} has finished.
         */
        FINISHED,
    }

}
