package com.ralnetix.android.dashboard.consumerlib.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names each thread of AsyncTask's executors "AsyncTask #n", numbered from 1.
 */
final class TaskThreadFactory
        implements ThreadFactory
////////////////////////////////////////
{
    private final AtomicInteger count = new AtomicInteger(1);


    @Override
    public Thread newThread(Runnable r)
    {
        return new Thread(r, "AsyncTask #" + count.getAndIncrement());
    }
}
