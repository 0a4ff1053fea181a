/*
 * Turns a log-update broadcast into rows for the log list of the LogTabActivity it was built with.
 * onReceive checks the action and reads the serialized error list from the extras. It then
 * replaces the activity's entries with one map per error, under the activity's time and message
 * keys, and tells the adapter to redraw. Any throwable is logged, not rethrown.
 */
package com.ralnetix.android.dashboardlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ralnetix.android.common.dateutils.DateUtilsCommon;
import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.ExceptionUtilCommon;
import com.ralnetix.android.constants2.AgentConstants;
import com.ralnetix.android.logdata.AgentError;

import java.util.ArrayList;
import java.util.HashMap;

public class LogTabActivity$LogDataReceiver extends BroadcastReceiver 
{
	final LogTabActivity activity;

	public LogTabActivity$LogDataReceiver(LogTabActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public void onReceive(Context context, Intent intent) 
    {
    	try
    	{
	    	if (intent.getAction().compareTo(AgentConstants.ActionLogUpdateName) == 0)
	    	{
				Bundle extras = intent.getExtras();
				if (extras != null)
				{
					if (extras.containsKey(AgentConstants.ErrorsKey)) 
					{
						ArrayList errors = (ArrayList)extras.getSerializable(AgentConstants.ErrorsKey);
						
						if (errors != null)
						{
							// The list is cleared first, so each broadcast's error list replaces
							// the rows shown rather than adding to them.
							activity.entries.clear();
							for (AgentError error : (ArrayList<AgentError>)errors) 
							{
								// The row title is the local time plus the message up to its first
								// ", ". For example, "Timeout, retry 3" gives "<time> Timeout". A
								// message without ", " makes indexOf return -1 and substring
								// throw, so the catch logs it and the rows are left cleared or
								// partly refilled.
								String time = 	DateUtilsCommon.encodeDateAsLocalTimeWithSeconds(error.getDate()) +
										" " + 
										error.getMessage().substring(0, error.getMessage().indexOf(", "));
								String message = error.getMessage();
								
								HashMap<String, String> map = new HashMap<String, String>();
								map.put(activity.timeKey, time);
								map.put(activity.messageKey, message);
								activity.entries.add(map);
							}
							
							// The adapter wraps the entries list itself, so it only redraws after
							// this call.
							activity.adapter.notifyDataSetChanged();
						}
					}
				}
	    	}
    	}
    	catch (Throwable t)
    	{
    		LogUtilCommon.getInstance().log(Log.ERROR, "LogDataReceiver.onReceive for intent " + (intent != null ? intent.getAction() : "null") + " got throwable: " + ExceptionUtilCommon.getExceptionMessage(t));
    	}
    }
}
