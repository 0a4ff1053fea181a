package com.ralnetix.android.agentlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.ralnetix.android.common.dateutils.DateUtilsCommon;
import com.ralnetix.android.common.logutil.LogUtilCommon;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base class of the features that run at a time of their own.
 * </p>
 * scheduleFor / scheduleForNMinutes set the time (kept, in UTC, with the
 * feature's members so that startFeature schedules it again after a restart
 * of the service); at that time the feature's run() starts on a thread of its
 * own, with the service's wake locks held (run releases them).
 * monitorConnection calls doCnxnActiveWork whenever a data connection comes
 * up, until cancelMonitorConnection.
 */
public abstract class ScheduledFeatureModule extends PersistentStore implements Runnable {

	private static final String SCHEDULED_KEY = "Scheduled";
	private static final String SCHEDULED_TIME_KEY = "ScheduledTime";

	protected boolean m_scheduled = false;

	/** UTC time of the next run, or the "not set" string. */
	protected String m_scheduledTime;

	protected final AtomicBoolean m_running = new AtomicBoolean(false);

	protected final ScheduledFeatureModule m_me = this;

	private final Handler m_handler = new Handler(Looper.getMainLooper());

	private final Runnable m_starter = new Runnable() {
		@Override
		public void run() {
			LogUtilCommon.getInstance().log(Log.DEBUG, "FeatureReceiver: About to start feature: " + getFeatureName());
			CTMobileAndroid.getInstance().acquireWakeLocks();
			Thread featureThread = new Thread(m_me);
			featureThread.setName(getFeatureName());
			featureThread.start();
		}
	};

	private BroadcastReceiver m_cnxnReceiver = null;

	/** Wall clock minus uptime when the times were last stored: moves when the clock is set. */
	private long m_clockBase = clockBase();

	protected ScheduledFeatureModule(String pStorageName, String pFeatureName) {
		super(pStorageName);
		m_featureName = pFeatureName;
		m_scheduledTime = CTMobileApplication.getContext().getString(StringIds.notSet);
	}

	private static long clockBase() {
		return System.currentTimeMillis() - SystemClock.elapsedRealtime();
	}

	@Override
	protected void membersToHashtable() {
		super.membersToHashtable();
		m_memberStorage.put(SCHEDULED_KEY, m_scheduled);
		m_memberStorage.put(SCHEDULED_TIME_KEY, m_scheduledTime);
	}

	@Override
	protected void hashtableToMembers() {
		super.hashtableToMembers();
		m_scheduled = getBooleanMember(SCHEDULED_KEY);
		String scheduledTime = getStringMember(SCHEDULED_TIME_KEY);
		if (scheduledTime != null) {
			m_scheduledTime = scheduledTime;
		}
	}

	@Override
	public synchronized void storePersistentData() {
		m_clockBase = clockBase();
		super.storePersistentData();
	}

	/**
	 * Schedules the feature again at its stored time after a start of the
	 * service (at once where that time has passed).
	 */
	public void startFeature() {
		if (m_scheduled) {
			Calendar scheduledTime = DateUtilsCommon.decodeUTCDateAsCalendar(m_scheduledTime);
			if (scheduledTime == null) {
				scheduleForNMinutes(0);
			} else {
				scheduleFor(scheduledTime);
			}
		}
	}

	public final synchronized void scheduleFor(Calendar pTime) {
		m_scheduled = true;
		m_scheduledTime = DateUtilsCommon.encodeDateAsUTC(pTime);
		long delay = Math.max(0, pTime.getTimeInMillis() - System.currentTimeMillis());
		m_handler.removeCallbacks(m_starter);
		m_handler.postDelayed(m_starter, delay);
		LogUtilCommon.getInstance().log(Log.DEBUG, getFeatureName() + " scheduled for " + m_scheduledTime);
	}

	public final void scheduleForNMinutes(int pMinutes) {
		Calendar time = DateUtilsCommon.getCurrentTimeUTC();
		time.setTimeInMillis(time.getTimeInMillis() + pMinutes * 60000L);
		scheduleFor(time);
	}

	public final synchronized void cancelAllScheduling() {
		m_handler.removeCallbacks(m_starter);
		m_scheduled = false;
		m_scheduledTime = CTMobileApplication.getContext().getString(StringIds.notSet);
	}

	public final boolean getIsRunning() {
		return m_running.get();
	}

	public final void setIsRunning(boolean pRunning) {
		m_running.set(pRunning);
	}

	/**
	 * Moves a stored UTC time by as much as the clock was set since the
	 * times were stored; a string that is no time comes back as it was.
	 */
	protected final String adjustTime(String pTime) {
		Calendar time = DateUtilsCommon.decodeUTCDateAsCalendar(pTime);
		if (time == null) {
			return pTime;
		}
		time.setTimeInMillis(time.getTimeInMillis() + clockBase() - m_clockBase);
		return DateUtilsCommon.encodeDateAsUTC(time);
	}

	/**
	 * Called when a data connection has come up while the feature monitors
	 * the connection.
	 */
	protected void doCnxnActiveWork() {
	}

	protected final synchronized void monitorConnection() {
		if (m_cnxnReceiver != null) {
			return;
		}
		m_cnxnReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
				if (info != null && info.isConnected()) {
					doCnxnActiveWork();
				}
			}
		};
		CTMobileApplication.getContext().registerReceiver(m_cnxnReceiver,
				new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	protected final synchronized void cancelMonitorConnection() {
		if (m_cnxnReceiver != null) {
			CTMobileApplication.getContext().unregisterReceiver(m_cnxnReceiver);
			m_cnxnReceiver = null;
		}
	}

	@Override
	public void onDestroy() {
		m_handler.removeCallbacks(m_starter);
		cancelMonitorConnection();
		super.onDestroy();
	}
}
