/*
 * Extends the inherited storage path list and schedules exact wake-up alarms.
 */
package com.ralnetix.android.agentlib;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import java.util.ArrayList;

public class AgentVersionHelper44 extends AgentVersionHelper43 {
	@Override
	public final ArrayList<String> getStoragePaths() {
		// The SECONDARY_STORAGE environment variable is appended as one entry when it is set and
		// non-empty, without being split.
		ArrayList<String> storagePaths = super.getStoragePaths();
		String secStr = System.getenv("SECONDARY_STORAGE");
		if (secStr != null && !secStr.isEmpty())
			storagePaths.add(secStr);
		
		return storagePaths;
	}

	@Override
	public void scheduleExactAlarm(long detonationTime, PendingIntent alarmIntent) {
        // ELAPSED_REALTIME_WAKEUP means detonationTime is measured on the time-since-boot clock. A
        // missing AlarmManager skips scheduling silently.
        AlarmManager alarmManager = (AlarmManager) CTMobileAndroid.getInstance().getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null)
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, detonationTime, alarmIntent);
    }
}
