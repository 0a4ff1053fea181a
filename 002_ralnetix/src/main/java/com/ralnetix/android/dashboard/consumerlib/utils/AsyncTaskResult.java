/*
 * Carries a finished task together with its result values from the worker thread to the handler's
 * message.
 */
package com.ralnetix.android.dashboard.consumerlib.utils;

final class AsyncTaskResult
/*********************************************************************************/
{
	final AsyncTask task;
	final Object[] data;


	AsyncTaskResult(AsyncTask task, Object... data)
	{
		super();
		this.task = task;
		this.data = data;
	}

}
