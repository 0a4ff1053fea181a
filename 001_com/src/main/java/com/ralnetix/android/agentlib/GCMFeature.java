/*
 * Keeps this agent's GCM push registration state (status, sender ID, registration ID, last error,
 * retry count and app version) and saves it through the feature module's member hashtable.
 * Registration with Google is driven by intents. getCommands sends the server a report of the
 * current state and returns its command list. handleCommand routes EnableGCM and DisableGCM, which
 * change the state and either schedule run or send an unregister intent. run sends the REGISTER
 * intent with the stored sender ID, and the answer arrives later through handleRegistrationIntent,
 * which records a new ID, an unregistration or an error.
 */
package com.ralnetix.android.agentlib;

import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import com.ralnetix.android.agent.settings.AgentSettings;
import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.PackageUtil;
import com.ralnetix.ws.ElementDefinition;
import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.SOAPFaultException;
import com.ralnetix.ws.gen.Command;
import com.ralnetix.ws.gen.CommandList;
import com.ralnetix.ws.gen.CommandWithArguments;
import com.ralnetix.ws.gen.GCMReport;
import com.ralnetix.ws.gen.Session;
import com.ralnetix.ws.gen.WebServiceClient;

public final class GCMFeature extends ScheduledFeatureModule {
	/**
	 * Sent to the server as its toString text; stays GSV_ENABLE_PENDING from an enable command
	 * until a registration ID arrives.
	 */
	private GCM_STATUS_VALUES gcmStatus;
	private String errorMessage;
	private String senderId;
	private String registrationId;
	/**
	 * Counts retried PHONE_REGISTRATION_ERROR replies; reset to 0 by each enable command, and once
	 * it reaches 5 the next such error becomes a hard failure.
	 */
	private int phoneRegErrorRecvCount;
	/**
	 * Version code saved with the profile; the constructor compares it with the installed version
	 * to throw away state saved by another version.
	 */
	private int appVersionNumber;
	private WebServiceClient webServiceClient;

	/**
	 * The toString texts are the GCMState values getCommands sends, so renaming them changes what
	 * the server receives.
	 */
	enum GCM_STATUS_VALUES {
		GSV_DISABLED {
			@Override
			public String toString() {
				return "Disabled";
			}
		},
		GSV_ENABLED {
			@Override
			public String toString() {
				return "Enabled";
			}
		},
		GSV_ENABLE_PENDING {
			@Override
			public String toString() {
				return "EnablePending";
			}
		},
		GSV_ERROR {
			@Override
			public String toString() {
				return "Error";
			}
		};
	}

	/**
	 * The client is configured before state is touched. Both branches leave the saved data
	 * matching the fields: for example, a stored version 12 with version 13 installed resets to
	 * defaults holding 13, so the next start loads without another reset.
	 */
	GCMFeature(String url, boolean acceptbadssl, boolean useProxy, String proxyAddr, int proxyPort, int timeOut) {
		super("GCMStorage", "GCM");
		webServiceClient = new WebServiceClient();
		CTMobileApplication.getInstance();
		webServiceClient.configure(url, acceptbadssl, useProxy, proxyAddr, proxyPort, timeOut);
		CTMobileAndroid.getInstance();
		if (CTMobileAndroid.isFreshInstall(m_featureName)) {
			createDefaultProfile();
			storePersistentData();
		}
		else {
			loadPersistentData();
			int versionCode = PackageUtil.getVersionCode(CTMobileApplication.getInstance(), CTMobileApplication.getInstance().getPackageName());
			if (versionCode != appVersionNumber) {
				LogUtilCommon.getInstance().log(3, "GCMFeature.onCreate: Version numbers changed: old version = " + appVersionNumber + " new version = " + versionCode);
				createDefaultProfile();
				storePersistentData();
			}
		}
	}

	@Override
	public final void run() {
		// A second run while one is active returns at once but still releases wake locks, as the
		// finally block does for a normal run.
		if (m_running.get()) {
			CTMobileAndroid.getInstance().releaseWakeLocks();
			return;
		}

		try {
			m_running.set(true);
			CTMobileAndroid.getInstance().beginSession();
			LogUtilCommon.getInstance().log(Log.DEBUG, "About to execute GCM - waiting for call to finish");
			CTMobileAndroid.flushCore();
			LogUtilCommon.getInstance().log(Log.DEBUG, "About to execute GCM - call finished");
			LogUtilCommon.getInstance().log(3, "GCMFeature.registerWithGoogle using intent: com.google.android.c2dm.intent.REGISTER");
			Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
			// The "app" extra carries a PendingIntent that identifies this application to the
			// registration service.
			registrationIntent.putExtra("app",  PendingIntent.getBroadcast(CTMobileApplication.getInstance(), 0, new Intent(), 0));
			registrationIntent.putExtra("sender", senderId);
			// The intent is pinned to the Play services package only when isAlarmSupported is
			// true; otherwise Android resolves it implicitly.
			if (AgentVersionHelper.getInstance().isAlarmSupported()) {
				registrationIntent.setPackage("com.google.android.gms");
			}
			CTMobileApplication.getInstance().startService(registrationIntent);
			if (AgentSettings.getInstance().isRestrictBgDataForCall()) {
				Thread.sleep(10000);// 10 seconds
			}
		}
		catch (Exception e) {
			CTMobileAndroid.reportError(e);
		}
		finally {
			// Runs even when registration throws: flags are cleared so later enable or retry
			// requests can schedule again, state is saved, and the session and wake locks are
			// released.
			m_scheduled = false;
			m_running.set(false);
			storePersistentData();
			CTMobileAndroid.getInstance().endSession();
			CTMobileAndroid.getInstance().releaseWakeLocks();
		}
	}

	@Override
	protected final void createDefaultProfile() {
		// An empty registration ID makes the first ID received compare unequal in
		// handleRegistrationIntent, so it is always recorded.
		registrationId = "";
		gcmStatus = GCM_STATUS_VALUES.GSV_DISABLED;
		errorMessage = "";
		senderId = "";
		phoneRegErrorRecvCount = 0;
		appVersionNumber = PackageUtil.getVersionCode(CTMobileApplication.getInstance(), CTMobileApplication.getInstance().getPackageName());
	}

	@Override
	protected final void membersToHashtable() {
		// These keys must match the ones read in hashtableToMembers; the status is stored as the
		// enum object itself.
		super.membersToHashtable();
		m_memberStorage.put("RegistrationId", registrationId);
		m_memberStorage.put("GCMStatus", gcmStatus);
		m_memberStorage.put("ErrorMessage", errorMessage);
		m_memberStorage.put("SenderID", senderId);
		m_memberStorage.put("PhoneRegErrorRecvCount", phoneRegErrorRecvCount);
		m_memberStorage.put("AppVersionNumber", appVersionNumber);
	}

	@Override
	protected final void hashtableToMembers() {
		// A missing status or version key keeps the field's current value, while a missing retry
		// count becomes 0.
		super.hashtableToMembers();
		registrationId = getStringMember("RegistrationId");
		Object tmpObj;
		tmpObj = m_memberStorage.get("GCMStatus");
		if (tmpObj != null) {
			gcmStatus = (GCM_STATUS_VALUES)tmpObj;
		}
		errorMessage = getStringMember("ErrorMessage");
		senderId = getStringMember("SenderID");
		Integer tmpInt;
		tmpInt = (Integer)m_memberStorage.get("PhoneRegErrorRecvCount");
		if (tmpInt == null) {
			phoneRegErrorRecvCount = 0;
		}
		else {
			phoneRegErrorRecvCount = tmpInt;
		}
		tmpInt = (Integer)m_memberStorage.get("AppVersionNumber");
		if (tmpInt != null) {
			appVersionNumber = tmpInt;
		}
	}

	public final void handleRegistrationIntent(Intent intent) {
		LogUtilCommon.getInstance().log(3, "GCMFeature.handleRegistrationIntent.intent = " + intent.getAction());
		String registration = intent.getStringExtra("registration_id");
		String error = intent.getStringExtra("error");
		String unregistered = intent.getStringExtra("unregistered");

		// Checked in order: error first, then unregistered, then a registration ID, so an intent
		// carrying both an error and an ID is handled as an error.
		if (error != null) {
			LogUtilCommon.getInstance().log(3, "RegistrationHandler.onReceive: error " + error);
			// Retry path: with a count of 4 the count becomes 5 and a run is scheduled in one
			// minute; the next such error, with count 5, goes to the failure branch. If a run is
			// active, only the scheduled flag is set.
			if (error.compareToIgnoreCase("PHONE_REGISTRATION_ERROR") == 0 && (phoneRegErrorRecvCount < 5)) {
				phoneRegErrorRecvCount++;
				storePersistentData();
				m_scheduled = true;
				if (!m_running.get()) {
					scheduleForNMinutes(1);
				}
			}
			else {
				// The status becomes GSV_ERROR with the error text, and both are reported on the
				// next getCommands.
				registrationId = "";
				senderId = "";
				errorMessage = error;
				gcmStatus = GCM_STATUS_VALUES.GSV_ERROR;
				storePersistentData();
				CTMobileAndroid.reportError(new Exception("GCM: registration failed: " + error));
			}
		}
		else if (unregistered != null) {

			LogUtilCommon.getInstance().log(3, "RegistrationHandler.onReceive: unregistered: " + unregistered);
			registrationId = "";
			errorMessage = "";
			senderId = "";
			gcmStatus = GCM_STATUS_VALUES.GSV_DISABLED;
			storePersistentData();
		}
		else if (registration != null) {
			// Receiving the same ID again, ignoring case, changes nothing, so onGcmRegistered is
			// called only when the ID changes.
			if (registrationId.compareToIgnoreCase(registration) != 0) {

				LogUtilCommon.getInstance().log(3, "RegistrationHandler.onReceive: registration ID " + registration);
				registrationId = registration;
				errorMessage = "";
				gcmStatus = GCM_STATUS_VALUES.GSV_ENABLED;
				storePersistentData();

				CTMobileAndroid.getInstance().onGcmRegistered();
			}
		}
	}

	@Override
	public final synchronized CommandList getCommands(Session session) {
		CommandList retVal = null;
		try {
			GCMReport report = new GCMReport();
			report.GCMSenderID = senderId;
			report.GCMState = gcmStatus.toString();
			report.ErrorDescription = errorMessage;
			report.RegistrationId = registrationId;
			LogUtilCommon.getInstance().log(3, "GCM report.senderId = " + senderId + " state = " + gcmStatus.toString() +
					" error description = " + errorMessage);

			ElementDefinition req = new ElementDefinition(new QualifiedName("http://ws.example/", "GetGCMCommands"));
			req.setName("IGCM/");
			req.addChild("session", session);
			req.addChild("GCMReport", report);
			ElementDefinition resp = new ElementDefinition(new QualifiedName("http://ws.example/", "GetGCMCommandsResponse"));
			resp.setValue(new CommandList());

			webServiceClient.invoke(req, resp);
			retVal = (CommandList)resp.getValue();
		}
		catch (Exception e) {

			// A SOAP fault with code 404 means an unknown end point and is ignored
			boolean forwardOn = true;
			if (e instanceof SOAPFaultException) {
				int code = 0;
				try {
					// A fault code that is not a number leaves code at 0, so that exception is
					// rethrown.
					code = Integer.parseInt(((SOAPFaultException)e).m_faultCode);
				}
				catch (Exception ex) { }

				if (code == 404) {
					LogUtilCommon.getInstance().log(Log.DEBUG, "GCMFeature: Unknown end point - ignore");
					forwardOn = false;
				}
			}

			if (forwardOn) {
				throw e;
			}
		}
		return retVal;
	}

	@Override
	public final void handleCommand(Command cmd, Session session) {
		// Any other command name is ignored. EnableGCM is cast to CommandWithArguments and its
		// first argument is read as the sender ID.
		if (cmd.Name.equals("EnableGCM")) {
			enableGCM((CommandWithArguments)cmd);
		}
		else if (cmd.Name.equals("DisableGCM")) {
			disableGCM();
		}
	}

	@Override
	public final void setHostIpAddrForCalls(String addr) {
		webServiceClient.setHostIpAddr(addr);
	}

	/**
	 * If GCM is already enabled with the same sender ID (ignoring case), only the unsaved retry
	 * count changes. A different sender ID unregisters first. Any other status always starts a
	 * pending enable. Pending enables schedule run with no delay unless a run is active.
	 */
	private synchronized void enableGCM(CommandWithArguments cmd) {
		String requestedSenderId = cmd.Arguments[0].Value;
		LogUtilCommon.getInstance().log(3, "GCM.enableGCM.senderId = " + requestedSenderId + " m_gcmStaus = " + gcmStatus);
		phoneRegErrorRecvCount = 0;
		if (gcmStatus == GCM_STATUS_VALUES.GSV_ENABLED) {
			if (senderId.compareToIgnoreCase(requestedSenderId) != 0) {
				unregisterFromGoogle();
				senderId = requestedSenderId;
				gcmStatus = GCM_STATUS_VALUES.GSV_ENABLE_PENDING;
				m_scheduled = true;
				if (!m_running.get()) {
					scheduleForNMinutes(0);
				}
				storePersistentData();
			}
		}
		else {
			senderId = requestedSenderId;
			gcmStatus = GCM_STATUS_VALUES.GSV_ENABLE_PENDING;
			m_scheduled = true;
			if (!m_running.get()) {
				scheduleForNMinutes(0);
			}
			storePersistentData();
		}
	}

	private synchronized void disableGCM() {
		// IDs are not cleared here; the unregistered reply later clears them in
		// handleRegistrationIntent.
		gcmStatus = GCM_STATUS_VALUES.GSV_DISABLED;
		unregisterFromGoogle();
		storePersistentData();
	}

	/**
	 * Unlike run, this always pins the intent to the Play services package.
	 */
	private static void unregisterFromGoogle() {
		LogUtilCommon.getInstance().log(3, "GCMFeature.unregisterFromGoogle using intent: com.google.android.c2dm.intent.UNREGISTER");
		Intent unregistrationIntent = new Intent("com.google.android.c2dm.intent.UNREGISTER");
		unregistrationIntent.putExtra("app",  PendingIntent.getBroadcast(CTMobileApplication.getInstance(), 0, new Intent(), 0));
		unregistrationIntent.setPackage("com.google.android.gms");
		CTMobileApplication.getInstance().startService(unregistrationIntent);
	}
}
