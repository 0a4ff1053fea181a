/*
 * Schedules exact alarms that still fire while the device is idle in Doze, replacing the plain
 * exact alarm of AgentVersionHelper44. The time-since-boot base is unchanged.
 */
package com.ralnetix.android.agentlib;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

public class AgentVersionHelper60 extends AgentVersionHelper50 {
    @Override
    public final void scheduleExactAlarm(long detonationTime, PendingIntent alarmIntent) {
        AlarmManager alarmManager = (AlarmManager) CTMobileAndroid.getInstance().getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null)
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, detonationTime, alarmIntent);
    }
}
