package com.ralnetix.android.agentlib;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;

import com.ralnetix.android.agent.persistence.AgentPSHelper;
import com.ralnetix.android.agent.settings.AgentSettings;
import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.ExceptionUtilCommon;
import com.ralnetix.android.common.utils.PackageUtil;
import com.ralnetix.android.constants.AgentConstants;
import com.ralnetix.android.constants.Common$PERMISSION_GROUP_IDS;
import com.ralnetix.android.logdata.AgentError;
import com.ralnetix.android.versionhelper.VersionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/**
 * Background service that runs the agent and its features.
 */
public class CTMobileAndroid extends Service implements Observer {

	static ErrorTrackingFeature persistentData;
	public static String alarmAction = "com.ralnetix.action.AGENT_ALARM";

	private PendingIntent alarmIntent;

	private CTMobileAndroid$AgentReceiver agentReceiver;
	private Handler handler;

	private String hostname;
	private String parentEsn;
	private boolean logXml;
	private boolean acceptBadSslCerts;
	private String userAgent;
	private int connectTimeout;
	private int readTimeout;

	Core core;

	private LocationStorageModule timeFeature;
	private DeviceLock deviceLock;
	private AssetTrackingFeature locationFeature;
	private CommandFeature commandFeature;
	private GCMFeature gcmFeature;
	private ClientMessaging callbackFeature;
	private CtesFeature wipeFeature;
	private ManageApsAgent remoteFeature;

	public static Vector<AbstractFeature> features = null;
	private boolean started;
	private PowerManager.WakeLock wakeLock = null;
	private WifiManager.WifiLock wifiLock = null;

	private static int wifiLockCount = 0;
	private static int wakeLockCount = 0;

	private static int sessionCount = 0;
	private static boolean pendingPsRestore = false;

	private static CTMobileAndroid instance;

	public CTMobileAndroid() {
		instance = this;
	}

	public static void flushCore() {
		instance.core.awaitCallCompletion();
	}

	public static CTMobileAndroid getInstance() {
		return instance;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public final String getDeviceEsn() {
		return core.getLastCallTimeUtc();
	}

	public static boolean isFreshInstall(String vendorName) {
		boolean first = false;
		try {
			Context ctx = CTMobileApplication.getContext();
			File file = new File(ctx.getFilesDir(),
					vendorName + "_fresh_install_test");
			if (!file.exists()) {
				first = true;
				file.createNewFile();
			}
		} catch (Exception ex) {
			LogUtilCommon
					.getInstance()
					.log(Log.ERROR,
							"CTMobileAndroid.isFreshInstall(): exception caught: "
									+ ExceptionUtilCommon
											.getExceptionMessage(ex));
		}
		return first;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		LogUtilCommon.initialize(this, "CTMobile");

		LogUtilCommon
				.getInstance()
				.log(Log.DEBUG, "CTMobileAndroid started up: onCreate...");
		started = false;
		// Delayed start-up message to the service handler
		handler = new AgentServiceHandler(this);
		startCommandReceived = false;
		handler.sendEmptyMessageDelayed(10,
				10000);

		// Cached agent settings:
		hostname = AgentSettings.getInstance().getHostnameForCalls();
		parentEsn = AgentSettings.getInstance().getParentEsn();
		logXml = AgentSettings.getInstance().isLogXml();
		acceptBadSslCerts = AgentSettings.getInstance()
				.isAcceptBadSslCerts();
		userAgent = AgentSettings.getInstance().getHostSpkiHash();
		connectTimeout = AgentSettings.getInstance().getHttpConnectTimeout();
		readTimeout = AgentSettings.getInstance().getHttpReadTimeout();

		PowerManager powerMgr = (PowerManager) getSystemService(POWER_SERVICE);
		WifiManager wifiMgr = (WifiManager) getSystemService(WIFI_SERVICE);
		wakeLock = powerMgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
				"CTMobileAndroid_PM_wake_lock");
		wakeLock.setReferenceCounted(true);
		wifiLock = wifiMgr.createWifiLock(WifiManager.WIFI_MODE_FULL,
				"CTMobileAndroid_WIFI_wake_lock");
		wifiLock.setReferenceCounted(true);

	}

	public final synchronized void beginSession() {
		if (sessionCount == 0) {
			pendingPsRestore = AgentPSHelper.getInstance(
					CTMobileApplication.getContext()).isSupported();
			if (pendingPsRestore) {
				AgentPSHelper.getInstance(CTMobileApplication.getContext())
						.setEnabled(false);
				AgentSettings.getInstance().setRestrictBgDataForCall(true);
			}
			AgentPSHelper.getInstance(CTMobileApplication.getContext())
					.register();
		}

		sessionCount++;
	}

	public final synchronized void endSession() {
		sessionCount--;

		if ((sessionCount == 0) && pendingPsRestore) {
			AgentPSHelper.getInstance(CTMobileApplication.getContext())
					.setEnabled(pendingPsRestore);
			pendingPsRestore = false;
		}
	}

	public final synchronized void acquireWakeLocks() {
		if (CTMobileAndroid.wakeLockCount == 0) {
			try {
				wakeLock.acquire();
				CTMobileAndroid.wakeLockCount++;
			} catch (Exception ex) {
				reportError(ex);
			}
		} else {
			CTMobileAndroid.wakeLockCount++;
		}

		if (CTMobileAndroid.wifiLockCount == 0) {
			try {
				wifiLock.acquire();
				CTMobileAndroid.wifiLockCount++;
			} catch (Exception ex) {
				reportError(ex);
			}
		} else {
			CTMobileAndroid.wifiLockCount++;
		}
	}

	public final synchronized void releaseWakeLocks() {
		CTMobileAndroid.wakeLockCount--;
		CTMobileAndroid.wifiLockCount--;

		if (CTMobileAndroid.wakeLockCount == 0) {
			try {
				if (wakeLock.isHeld()) {
					wakeLock.release();
				} else {
					reportError(new Exception(
							"CTMobileAndroid: powerMgrWakeLock.release failed: lock not held"));
				}
			} catch (Exception ex) {
				reportError(ex);
			}
		}

		if (CTMobileAndroid.wifiLockCount == 0) {
			try {
				if (wifiLock.isHeld()) {
					wifiLock.release();
				} else {
					reportError(new Exception(
							"CTMobileAndroid: wifiWakeLock.release failed: lock not held"));
				}
			} catch (Exception ex) {
				reportError(ex);
			}
		}

	}

	// Replaced by onStartCommand since Android 2.0
	@Override
	public void onStart(Intent intent, int startId) {
		throw new UnsupportedOperationException(
				"Pre-2.0 versions of Android are no longer supported");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int result = START_NOT_STICKY;

		startCommandReceived = true;

		if (intent != null) {
			LogUtilCommon
					.getInstance()
					.log(Log.DEBUG,
							"CTMobileAndroid onStartCommand ... for intent: "
									+ intent.getAction());
		} else {
			LogUtilCommon.getInstance().log(Log.DEBUG,
					"CTMobileAndroid onStartCommand ... for null intent");
		}

		if (intent != null) {
			if (intent.getAction().equals(AgentConstants.ACTION_START_FEATURES)
					|| intent.getAction().equals(AgentConstants.ACTION_CALL_IN_ON_START)
					|| intent.getAction().equals(AgentConstants.ACTION_INITIALIZE)) {
				if (intent.getBooleanExtra("AgentReenable", false)) {
					LogUtilCommon.getInstance().log(Log.DEBUG,
							"CTMobileAndroid, re-enabling Agent");
					AgentSettings.getInstance().setAgentDisabled(false);
				}
			} else if (intent.getAction().equals(AgentConstants.ACTION_START_STATUS_REQUEST)) {
				if (AgentSettings.getInstance().isAgentDisabled()) {
					Intent statusIntent = new Intent();
					statusIntent.setAction(AgentConstants.ACTION_STATUS);

					String disableMessage = CTMobileAndroid.instance
							.getString(StringIds.agentDisabledStatus);
					statusIntent.putExtra(AgentConstants.EXTRA_AGENT_STATUS_TEXT,
							disableMessage);
					this.sendBroadcast(statusIntent);
				}
			}
		}

		// We need to check to see if Agent has been disabled. If so, stop
		// the service.
		if (AgentSettings.getInstance().isAgentDisabled()) {
			LogUtilCommon
					.getInstance()
					.log(Log.INFO,
							"The Computrace Agent is disabled. Shutting agent down.");
			stopSelf();
		} else {
			if (!started) {
				AgentPSHelper.getInstance(CTMobileApplication.getContext())
						.stop();
				AlarmManager alarmManager = (AlarmManager) CTMobileAndroid.instance
						.getSystemService(ALARM_SERVICE);

				if (PackageUtil.getVersionCode(this, "com.ralnetix.android.watchdog") != 0) {
					alarmIntent = PendingIntent.getBroadcast(this, 0,
							new Intent(alarmAction), 0);
					alarmManager.setInexactRepeating(
							AlarmManager.ELAPSED_REALTIME_WAKEUP,
							SystemClock.elapsedRealtime()
									+ 300000L,
							900000L,
							alarmIntent);
				}
			}

			// handle the start intent in a separate Thread, so that
			// onStartCommand returns quickly
			new Thread(new ServiceStartRunnable(this, intent)).start();

			result = START_STICKY;
		}

		return result;
	}

	boolean startCommandReceived;

	@Override
	public void onDestroy() {
		LogUtilCommon.getInstance().log(Log.DEBUG,
				"CTMobileAndroid onDestroy ...");
		if (AgentSettings.getInstance().hasGoodSettings()
				&& !AgentSettings.getInstance().isAgentDisabled()) {
			this.sendBroadcast(new Intent(AgentConstants.ACTION_AGENT_STOPPED));
		}

		if (features != null) {
			for (int i = 0; i < features.size(); i++) {
				AbstractFeature feature = features.elementAt(i);
				try {
					feature.onDestroy();
				} catch (Exception ex) {
					reportError(ex);
				}
			}
		}

		features = null;

		if (agentReceiver != null) {
			unregisterReceiver(agentReceiver);
		}

		AgentPSHelper.getInstance(CTMobileApplication.getContext()).start();

		AlarmManager alarmManager = (AlarmManager) CTMobileAndroid.this
				.getSystemService(ALARM_SERVICE);
		if (alarmManager != null) {
			alarmManager.cancel(alarmIntent);
		}

		if (wakeLock != null) {
			if (wakeLock.isHeld()) {
				try {
					while (true)
						wakeLock.release();
				} catch (Exception ex) {
				}
			}
		}

		if (wifiLock != null) {
			if (wifiLock.isHeld()) {
				try {
					while (true)
						wifiLock.release();
				} catch (Exception ex) {
				}
			}
		}
	}

	public static synchronized void reportError(Exception e) {
		if (persistentData == null) {
			LogUtilCommon.getInstance().log(
					Log.ERROR,
					"Agent exception caught: "
							+ ExceptionUtilCommon.getExceptionMessage(e));
		} else {
			persistentData.logAndStoreException(e);
		}
	}

	public static synchronized void reportErrorToLog(Exception e) {
		if (persistentData == null) {
			LogUtilCommon.getInstance().log(
					Log.ERROR,
					"Agent exception caught: "
							+ ExceptionUtilCommon.getExceptionMessage(e));
		} else {
			persistentData.recordException(e);
		}
	}

	@Override
	public void update(Observable obs, Object arg) {
		sendStatus();
	}

	private static void startFeatures() {
		for (int i = 0; i < features.size(); i++) {
			Object obj = features.elementAt(i);
			if (obj instanceof ScheduledFeatureModule) {
				ScheduledFeatureModule feature = (ScheduledFeatureModule) obj;
				try {
					feature.startFeature();
				} catch (Exception ex) {
					reportError(ex);
				}
			}
		}
	}

	public static void propagateHostIp(String hostIpAddr) {
		for (int i = 0; i < features.size(); i++) {
			features.elementAt(i).setHostIpAddrForCalls(hostIpAddr);
		}
	}

	/**
	 * Lets every feature clean up before the agent is removed.
	 */
	public static void cleanUpFeatures() {
		for (int i = 0; i < features.size(); i++) {
			features.elementAt(i).cleanUpBeforeAgentRemoval();
		}
	}

	public final String getRegistrationId() {
		return core.getEsn();
	}

	public final byte[] getPublicKey() {
		return core.getEncryptionKey();
	}

	public final synchronized void callIn() {
		core.scheduleNow();
	}

	/** A new push registration goes to the server with the next call: call in now. */
	public final void onGcmRegistered() {
		callIn();
	}

	public static void clearSettings() {
		AgentSettings.getInstance().markGoodSettings();
	}

	boolean shutdownRequested = false;

	public final boolean isShutdownRequested() {
		return shutdownRequested;
	}

	final synchronized void sendStatus() {
		try {
			Intent statusIntent = new Intent();
			statusIntent.setAction(AgentConstants.ACTION_STATUS);
			statusIntent.putExtra(AgentConstants.EXTRA_AGENT_VERSION,
					getVersionCodeString());
			statusIntent.putExtra(AgentConstants.EXTRA_ESN, core.getEsn());
			statusIntent.putExtra(AgentConstants.EXTRA_LAST_CALL_TIME,
					core.getLastCallTimeLocal());
			statusIntent.putExtra(AgentConstants.EXTRA_NEXT_CALL_TIME,
					core.getScheduledTimeLocal());
			statusIntent
					.putExtra(AgentConstants.EXTRA_AGENT_STATUS_TEXT, core.getAgentStatusText());
			statusIntent.putExtra(AgentConstants.EXTRA_AGENT_STATUS_CODE,
					core.getAgentStatusCode());
			statusIntent.putExtra(AgentConstants.EXTRA_LAST_CALL_STATUS_CODE,
					core.getLastCallStatusCode());
			statusIntent.putExtra(AgentConstants.EXTRA_LAST_CALL_STATUS_TEXT,
					core.getLastCallStatusText());
			statusIntent
					.putExtra(AgentConstants.EXTRA_LOCATION_STORAGE_STATUS, timeFeature.getStatusText());
			statusIntent.putExtra(AgentConstants.EXTRA_LOCATION_LOG_SIZE, timeFeature.getLogSize());
			statusIntent.putExtra(AgentConstants.EXTRA_HOST_URL, core.getHostUrl());
			int prms[] = VersionHelper.getInstance().checkPermissions(
					CTMobileApplication.getContext(), requiredPermissions);
			ArrayList<Integer> permissionsGranted = new ArrayList<Integer>();
			ArrayList<Integer> permissionsDenied = new ArrayList<Integer>();
			if (prms != null) {
				for (int i = 0; i < prms.length; i++) {
					if (prms[i] == PackageManager.PERMISSION_GRANTED) {
						permissionsGranted.add(i);
					} else if (prms[i] == PackageManager.PERMISSION_DENIED) {
						permissionsDenied.add(i);
					}
				}
			} else {
				Common$PERMISSION_GROUP_IDS[] allPermissions = Common$PERMISSION_GROUP_IDS
						.values();
				for (int i = 0; i < requiredPermissions.length; i++) {
					permissionsGranted.add(allPermissions[i].getId());
				}
			}
			statusIntent.putIntegerArrayListExtra(
					AgentConstants.EXTRA_PERMISSIONS_GRANTED, permissionsGranted);
			statusIntent.putIntegerArrayListExtra(
					AgentConstants.EXTRA_PERMISSIONS_DENIED, permissionsDenied);

			Intent statusIntentCtes = new Intent(statusIntent);
			statusIntentCtes.setAction(AgentConstants.ACTION_CTES_STATUS);

			sendBroadcast(statusIntent);
			sendBroadcast(statusIntentCtes);
		} catch (Exception ex) {
			reportError(ex);
		}
	}

	final void sendErrorLog() {
		ArrayList<AgentError> errList = persistentData.getErrors();
		if (errList != null) {
			Intent errorsIntent = new Intent(AgentConstants.ACTION_ERROR_LOG);
			errorsIntent.putExtra(AgentConstants.EXTRA_ERRORS, errList);
			sendBroadcast(errorsIntent);
		}
	}

	// Sets up the agent on the first start intent, then handles the
	// intents that each start delivers.
	synchronized void handleStartIntent(Intent intent) {

		// The initialization intent carries the parent ESN and hostname
		if (intent != null
				&& intent.getAction().equals(AgentConstants.ACTION_INITIALIZE)) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				String newParentEsn = bundle
						.getString(AgentConstants.EXTRA_PARENT_ESN);
				String newHostName = bundle
						.getString(AgentConstants.EXTRA_HOSTNAME);
				if (newParentEsn != null && newHostName != null) {
					parentEsn = newParentEsn;
					hostname = newHostName;
					AgentSettings.getInstance().setConsumerAgent(
							bundle.getBoolean(
									AgentConstants.EXTRA_CONSUMER_AGENT, false));
					acceptBadSslCerts = false;
					AgentSettings.getInstance().setHostnameForCalls(hostname);
					AgentSettings.getInstance().setParentEsn(parentEsn);
					AgentSettings.getInstance()
							.setWatchdogPackageName(
									bundle.getString(AgentConstants.EXTRA_WATCHDOG_PACKAGE_NAME));
					AgentSettings.getInstance()
							.setWatchdogServiceName(
									bundle.getString(AgentConstants.EXTRA_WATCHDOG_SERVICE_NAME));

					this.sendBroadcast(new Intent(AgentConstants.ACTION_SETTINGS_UPDATED));
				}
			}
		}

		if (!started) {
			started = true;

			boolean validHostnameOrEsn = true;

			if (hostname != null
					&& parentEsn != null) {
				if (hostname.startsWith("https:")
						|| hostname.startsWith("http:")) {
					// good
					if (parentEsn.length() == 0) {
						validHostnameOrEsn = false;
						LogUtilCommon.getInstance().log(Log.ERROR,
								"Parent ESN empty.");
					}
				} else {
					validHostnameOrEsn = false;
					LogUtilCommon
							.getInstance()
							.log(Log.ERROR,
									"Hostname does not start with either http: or https. Hostname = "
											+ hostname);
				}
			} else {
				validHostnameOrEsn = false;
				LogUtilCommon.getInstance().log(Log.ERROR,
						"Hostname and/or ParentESN have invalid values. Hostname = "
								+ hostname + " ParentESN = " + parentEsn);
			}

			if (!validHostnameOrEsn) {
				LogUtilCommon
						.getInstance()
						.log(Log.ERROR,
								"Agent's Hostname and/or Parent ESN are invalid. Shutting down CTMobileAgent service.");
				stopSelf();
				return;
			}

			boolean forcedIntent = false;
			boolean bootIntent = false;

			if (intent != null) {
				forcedIntent = intent.getAction().equals(AgentConstants.ACTION_CALL_IN_ON_START);
				bootIntent = intent.getAction().equals(
						Intent.ACTION_BOOT_COMPLETED);
			}

			LogUtilCommon
					.getInstance()
					.log(Log.DEBUG,
							"Agent using hostname = "
									+ hostname
									+ ", parent ESN = "
									+ parentEsn
									+ ", Log XML = "
									+ logXml
									+ ", acceptBadSSLCerts = "
									+ acceptBadSslCerts
									+ ", acceptBadSSLCertsCTES = "
									+ AgentSettings.getInstance()
											.isAcceptBadSslCertsCtes()
									+ ", Enable ADB for DF = "
									+ AgentSettings.getInstance()
											.isEnableAbdForDf()
									+ ", HttpEstablishCnxnTimeout = "
									+ connectTimeout + ", HttpReadTimeout = "
									+ readTimeout + ", bootComplete = "
									+ bootIntent + ", callInOnStart = "
									+ forcedIntent
									+ ", WdogPackageName = "
									+ AgentSettings.getInstance()
											.getWatchdogPackageName()
									+ ", WdogServiceName = "
									+ AgentSettings.getInstance()
											.getWatchdogServiceName());

			if (!AgentSettings.getInstance().isAgentDisabled()
					&& !AgentUtils.isDeviceAdminActive()
					&& !PackageUtil.canSilentlyActivateDeviceAdmin(
							CTMobileApplication.getContext(),
							"com.ralnetix.android.agent")) {
				LogUtilCommon
						.getInstance()
						.log(Log.DEBUG,
								"Device Admin needs to be activated, broadcasting "
										+ AgentConstants.ACTION_ACTIVATE_DEVICE_ADMIN);
				Intent intentActivateDeviceAdmin = new Intent(
						AgentConstants.ACTION_ACTIVATE_DEVICE_ADMIN);
				intentActivateDeviceAdmin.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
				sendBroadcast(intentActivateDeviceAdmin);
			}else if (!AgentSettings.getInstance().isAgentDisabled()
					&& !AgentPSHelper.getInstance(
							CTMobileApplication.getContext()).isEnabled()
					&& VersionHelper.getInstance().hasDeniedPermissions(
							CTMobileApplication.getContext(),
							requiredPermissions)) {

				Intent intentAgentPermissions = new Intent(
						CTMobileApplication.getContext(),
						AgentRuntimePermissionsActivity.class);
				intentAgentPermissions.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
				CTMobileApplication.getContext().startActivity(
						intentAgentPermissions);
			}

			persistentData = new ErrorTrackingFeature(hostname, logXml,
					acceptBadSslCerts, userAgent, connectTimeout, readTimeout);
			persistentData.loadPersistentData();

			core = new Core(parentEsn, hostname, logXml, bootIntent, forcedIntent,
					acceptBadSslCerts, userAgent, connectTimeout, readTimeout);
			timeFeature = new LocationStorageModule(hostname, logXml, acceptBadSslCerts,
					userAgent, connectTimeout, readTimeout);
			locationFeature = new AssetTrackingFeature(hostname, logXml, acceptBadSslCerts,
					userAgent, connectTimeout, readTimeout);
			commandFeature = new CommandFeature(hostname, logXml, acceptBadSslCerts,
					userAgent, connectTimeout, readTimeout);
			if (AgentVersionHelper.getInstance().isManagedProfile()) {
				deviceLock = new DeviceLock(hostname, logXml,
						acceptBadSslCerts, userAgent, connectTimeout,
						readTimeout, bootIntent);
			}

			if (AgentVersionHelper.getInstance().isDeveloperMode()) {
				gcmFeature = new GCMFeature(hostname, logXml, acceptBadSslCerts,
						userAgent, connectTimeout, readTimeout);
			}
			wipeFeature = new CtesFeature(hostname, logXml, bootIntent,
					acceptBadSslCerts, userAgent, connectTimeout, readTimeout);

			if (AgentPSHelper.getInstance(CTMobileApplication.getContext())
					.isEnabled()) {
				remoteFeature = new ManageApsAgent(hostname, logXml,
						acceptBadSslCerts, userAgent, connectTimeout,
						readTimeout);
			}
			callbackFeature = new ClientMessaging(hostname, logXml,
					acceptBadSslCerts, userAgent, connectTimeout, readTimeout);

			Thread.setDefaultUncaughtExceptionHandler(new AgentUncaughtExceptionHandler(
					this));

			features = new Vector<AbstractFeature>();
			if (core != null) {
				features.addElement(core);
			}
			if (persistentData != null) {
				features.addElement(persistentData);
			}
			if (locationFeature != null) {
				features.addElement(locationFeature);
			}
			if (timeFeature != null) {
				features.addElement(timeFeature);
			}
			if (commandFeature != null) {
				features.addElement(commandFeature);
			}
			if (deviceLock != null) {
				features.addElement(deviceLock);
			}
			if (gcmFeature != null) {
				features.addElement(gcmFeature);
			}
			if (wipeFeature != null) {
				features.addElement(wipeFeature);
			}

			if (remoteFeature != null) {
				features.addElement(remoteFeature);
			}

			if (callbackFeature != null) {
				features.addElement(callbackFeature);
			}

			startFeatures();

			String existingVerCodeStr = AgentSettings.getInstance()
					.getAgentVersion();
			String curVerCodeStr = getVersionCodeString();

			if (existingVerCodeStr != null && existingVerCodeStr.length() > 0) {
				try {
					int existingVerCode = Integer
							.parseInt(existingVerCodeStr);
					int curVerCode = Integer.parseInt(curVerCodeStr);
					if (curVerCode < existingVerCode) {
						reportError(new Exception(
								"Error - Agent downgrade - current version="
										+ curVerCode + " expected version="
										+ existingVerCode));
					}
				} catch (NumberFormatException e) {
					// non-numeric versions are not compared
				}
			}

			AgentSettings.getInstance().setAgentVersion(curVerCodeStr);

			core.addObserver(this);
			timeFeature.addObserver(this);
			agentReceiver = new CTMobileAndroid$AgentReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction(AgentConstants.ACTION_STATUS_REQUEST);
			filter.addAction(AgentConstants.ACTION_LOG_REQUEST);
			filter.addAction(AgentConstants.ACTION_CALL_IN);
			filter.addAction("android.intent.action.ACTION_SHUTDOWN");

			registerReceiver(agentReceiver, filter);
			sendStatus();
		} else {
			LogUtilCommon
					.getInstance()
					.log(Log.DEBUG,
							"CTMobileAgent.handleStartIntent already started so just process the intent...");

			if (intent != null) {
				if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
					if (deviceLock != null) {
						deviceLock.reapplyLock();
					}
				} else if (intent.getAction().equals(AgentConstants.ACTION_START_CALL)) {
					core.startCall();
				} else if (intent.getAction().equals(AgentConstants.ACTION_START_FEATURES)) {
					startFeatures();
				}
			}

		}

		if (intent != null) {
			if (intent.getAction().equals(AgentConstants.ACTION_START_STATUS_REQUEST)) {
				sendStatus();
			} else if (intent.getAction().equals(AgentConstants.ACTION_START_LOG_REQUEST)) {
				sendErrorLog();
			} else if (intent.getAction().equals(AgentConstants.ACTION_GCM_REGISTRATION)) {
				if (gcmFeature != null) {
					acquireWakeLocks();
					gcmFeature.handleRegistrationIntent(intent);
					releaseWakeLocks();
				}
			} else if (intent.getAction().equals(AgentConstants.ACTION_GCM_MESSAGE)) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					String messageType = bundle
							.getString(AgentConstants.EXTRA_GCM_MESSAGE_TYPE);
					if (messageType != null) {
						if (messageType
								.compareToIgnoreCase(AgentConstants.GCM_MESSAGE_TYPE_CALL_IN) == 0) {
							acquireWakeLocks();
							core.scheduleNow();
							releaseWakeLocks();
						}
					}
				}
			} else if (intent.getAction().equals(Intent.ACTION_TIME_CHANGED)) {
				core.adjustStoredTimes();
				timeFeature.correctTimeOffset();
				if (wipeFeature != null) {
					wipeFeature.onTimeChanged();
				}
			} else if (intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED)) {

			}
		}
	}

	private static String getVersionCodeString() {
		return Integer.toString(PackageUtil.getVersionCode(CTMobileApplication.getContext(),
				CTMobileApplication.getContext().getPackageName()));
	}

	public static String[] requiredPermissions = {
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.READ_SMS,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_CONTACTS };

}
