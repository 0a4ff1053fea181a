/*
 * Base for the callable an AsyncTask runs; params is filled by execute before the callable is
 * submitted.
 */
package com.ralnetix.android.dashboard.consumerlib.utils;

import java.util.concurrent.Callable;

abstract class TaskCallable
        implements Callable
//////////////////////////////////
{
    Object[] params;


    private TaskCallable()
    {
        super();
    }


    @SuppressWarnings({"javadoc", "unused"})
    TaskCallable(byte paramByte)
    {
        this();
    }


}
