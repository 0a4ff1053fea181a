/*
 * Background service that, when the agent package is installed, schedules a repeating wakeup alarm
 * that broadcasts alarmAction to this package. onCreate sets up logging and the default uncaught
 * exception handler before anything else logs. onStartCommand schedules the alarm and asks to be
 * restarted if killed. onDestroy sends the going-down broadcast unless the watchdog is disabled in
 * ConsumerSettings, and finalize cancels the stored alarm.
 */
package com.ralnetix.android.dashboard.consumerlib;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.CustomExceptionHandler;
import com.ralnetix.android.common.utils.PackageUtil;
import com.ralnetix.android.constants2.AgentConstants;

public class CTMobileWatchdog extends Service {

	public static String alarmAction = "com.ralnetix.action.WDOG_ALARM";

	private AlarmManager alarmManager;
	private PendingIntent alarmIntent;
	
	private boolean enabled;

	@Override
	public void onCreate() {
		super.onCreate();

		// Logging must be initialized here, because LogUtilCommon.getInstance() is used three
		// lines later.
		LogUtilCommon.initialize(this, "CTMobile");
		Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler());

		LogUtilCommon.getInstance().log(Log.DEBUG, "CTMobileConsumerWatchdog.onCreate...");
		enabled = ConsumerSettings.getInstance2().isWatchdogDisabled();
		if (enabled) {
			return;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A version code above zero is taken to mean the agent package is present; otherwise no
		// alarm is set up.
		if (PackageUtil.getVersionCode(this, "com.ralnetix.android.agent") > 0) {
			// Addressed to this package: from API 26 implicit broadcasts do not reach manifest receivers.
			alarmIntent = PendingIntent.getBroadcast(this, 0, new Intent(alarmAction).setPackage(getPackageName()), PendingIntent.FLAG_IMMUTABLE);

			alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			// The first alarm fires 300000 ms (5 minutes) from now and then roughly every 900000
			// ms (15 minutes). The elapsed-realtime clock keeps counting during sleep, and WAKEUP
			// wakes the device to deliver the broadcast.
			alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 300000,
					900000, alarmIntent);
		}

		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (!ConsumerSettings.getInstance2().isWatchdogDisabled()) {
			sendBroadcast(new Intent(AgentConstants.WatchdogGoingDownIntent));
		}

	}

	@Override
	protected void finalize() throws Throwable {
		alarmManager.cancel(alarmIntent);
		super.finalize();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
