/*
 * Carries out remote device-freeze commands: it fetches commands from one of two SOAP services,
 * applies or lifts a lock password, reports status back, and keeps the lock in force across
 * restarts and unlock attempts. getCommands picks the service that later handleCommand calls use.
 * DeviceFreeze goes through applyLockCommand, DeviceUnfreeze through unlockDevice, and
 * PutDeviceFreezeReport sends the current status. Lock state sits in fields that
 * membersToHashtable and hashtableToMembers map to storage, and the three receiver classes read
 * and rewrite those fields directly. While locked, broadcast receivers and settings observers
 * trigger relocks; unregisterReceivers removes them on unlock.
 */
package com.ralnetix.android.agentlib;

import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.ralnetix.android.agent.persistence.AgentPSHelper;
import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.DeviceUtil;
import com.ralnetix.android.common.utils.ExceptionUtilCommon;
import com.ralnetix.android.common.utils.PackageUtil;
import com.ralnetix.android.common.utils.SystemUtil;
import com.ralnetix.android.constants.AgentConstants;
import com.ralnetix.android.versionhelper.VersionHelper;
import com.ralnetix.ws.ElementDefinition;
import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.SOAPFaultException;
import com.ralnetix.ws.TypeDefinition;
import com.ralnetix.ws.gen.Command;
import com.ralnetix.ws.gen.CommandList;
import com.ralnetix.ws.gen.CommandWithArguments;
import com.ralnetix.ws.gen.DeviceLock2Service;
import com.ralnetix.ws.gen.DeviceLockReport;
import com.ralnetix.ws.gen.DeviceLockService;
import com.ralnetix.ws.gen.Session;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

public final class DeviceLock extends PersistentStore
{
    private final String setupWizardProperty;
    private final String finishState;
    private DeviceLockService deviceLockService;
    private DeviceLock2Service deviceLockService2;
    /**
     * Besides the constructor, only getCommands sets this. It is true after the second service
     * answered, and false after the fallback or any other fault. Every later SOAP call and the
     * unfreeze RequestID check follow it.
     */
    private boolean useSecondService;
    /**
     * The receiver fields are package-private so the receivers can null them after unregistering;
     * null means not registered.
     */
    DeviceLock$DeviceLockReceiver lockReceiver;
    DeviceLock$PasswordChangedReceiver passwordChangedReceiver;
    DeviceLock$DeviceAdminActivatedReceiver deviceAdminReceiver;
    /**
     * Persisted. After a lock it holds the result of isSelinuxEnforcing, not merely whether the
     * command succeeded.
     */
    boolean deviceLocked;
    /**
     * Set true only by an accepted USER_PRESENT. It is set false only in createDefaultProfile and
     * after a report is sent.
     */
    boolean deviceUnlockedByUser;
    String deviceLockedStatus;
    String lockFailReason;
    String userMessage;
    /**
     * An empty value means no password to apply. applyLockCommand may replace it with an override
     * passcode.
     */
    String lockPassword;
    /**
     * Passed to cancelAlarm in showLockScreen and to setTimestamp on unlock.
     */
    long timeToLock;
    /**
     * A repeat freeze is compared against this, ignoring case.
     */
    private String lockRequestId;
    private LockSettingObserver uriObserver;
    private LockSettingObserver secureSettingsObserver;
    private LockSettingObserver systemSettingsObserver;
    /**
     * This flag and the counter are not persisted, so after a restart they start at false and 0;
     * applyLockCommand also resets both.
     */
    boolean fmmPasswordOnDevice;
    int userPresentCount;
    /**
     * The constructor's OobeCompletionObserver and handleCommand's OobeRetryObserver share this
     * field; a non-null value stops the retry observer from being added.
     */
    ContentObserver oobeObserver;

    /**
     * The three calls run in this order, and every apply, reapply and relock path calls this
     * first.
     */
    static void clearLockState()
    {
        AgentPSHelper.getInstance(CTMobileApplication.getInstance()).unregisterReceiver();
        AgentVersionHelper.getInstance().refresh();
        AgentPSHelper.getInstance(CTMobileApplication.getInstance()).clear();
    }

    DeviceLock(String hostAddress, boolean useSsl, boolean useProxy, String proxyAddress, int proxyPort, int timeout, boolean bootComplete)
    {
        // The storage name; m_featureName is also the key for isFreshInstall below.
        super("DeviceLockStorage");
        setupWizardProperty = "persist.sys.setupwizard";
        finishState = "FINISH";
        useSecondService = false;
        m_featureName = "DeviceFreeze";
        deviceLockService = new DeviceLockService();
        CTMobileApplication.getInstance();
        // Both services get the same host, proxy and timeout, so the fallback in getCommands
        // reaches the same server.
        deviceLockService.initialize(hostAddress, useSsl, useProxy, proxyAddress, proxyPort, timeout);
        deviceLockService2 = new DeviceLock2Service();
        CTMobileApplication.getInstance();
        deviceLockService2.initialize(hostAddress, useSsl, useProxy, proxyAddress, proxyPort, timeout);
        // Must run before the checks below, which read the loaded fields.
        loadPersistentData();
        // An empty status, such as the one createDefaultProfile sets, is replaced with the
        // not-locked string and stored at once.
        if(deviceLockedStatus.length() == 0)
        {
            deviceLockedStatus = CTMobileAndroid.getInstance().getString(StringIds.lock_status_not_locked);
            storePersistentData();
        }
        // Only a persisted locked state is enforced at startup; otherwise no receiver or observer
        // is registered here.
        if(deviceLocked)
        {
            AgentPSHelper.getInstance(CTMobileApplication.getInstance()).clear();
            CTMobileAndroid.getInstance();
            boolean isFreshInstall = CTMobileAndroid.isFreshInstall(m_featureName);
            int deviceProvisioned = AgentVersionHelper.getInstance().getDeviceProvisioned(CTMobileAndroid.getInstance().getContentResolver(), 1);
            boolean bootWhileEncrypted = AgentPSHelper.getInstance(CTMobileApplication.getInstance()).isRunning();
            LogUtilCommon.getInstance().log(3, (new StringBuilder()).append("DeviceLock.ctor deviceProvisioned=").append(deviceProvisioned).append(" isFreshInstall=").append(isFreshInstall).append(" bootWhileEncrypted=").append(bootWhileEncrypted).append(" bootComplete=").append(bootComplete).toString());
            // Exactly one of three paths runs: screen-on-only receiver while isRunning, a wait for
            // provisioning while unprovisioned, or full receivers.
            if(bootWhileEncrypted)
            {
                registerScreenOnReceiver();
            } else
            if(deviceProvisioned == 0)
            {
                // While unprovisioned, the observer on the provisioned URI runs on the main
                // looper, and no receivers are registered now.
                oobeObserver = new OobeCompletionObserver(this, new Handler(Looper.getMainLooper()));
                CTMobileAndroid.getInstance().getContentResolver().registerContentObserver(AgentVersionHelper.getInstance().getProvisionedUri(), false, oobeObserver);
            } else
            {
                // The lock is reapplied only on a fresh install or a completed boot, but receivers
                // are registered in either case.
                if(isFreshInstall || bootComplete)
                    reapplyLock();
                registerReceivers();
            }
        }
    }

    /**
     * The fields are overwritten without unregistering earlier instances, which is why
     * applyLockCommand calls this only when lockReceiver is null.
     */
    final void registerReceivers()
    {
        lockReceiver = new DeviceLock$DeviceLockReceiver(this);
        IntentFilter lockFilter = new IntentFilter();
        lockFilter.addAction("android.intent.action.SCREEN_ON");
        lockFilter.addAction("android.intent.action.USER_PRESENT");
        lockFilter.addAction(AgentConstants.KEYGUARD_LOCKED_INTENT);
        CTMobileApplication.getInstance().registerReceiver(lockReceiver, lockFilter);
        passwordChangedReceiver = new DeviceLock$PasswordChangedReceiver(this);
        IntentFilter passwordFilter = new IntentFilter();
        passwordFilter.addAction(AgentConstants.PASSWORD_CHANGED_INTENT);
        // The password receiver goes to the local manager, so PASSWORD_CHANGED_INTENT must be sent
        // in-process to reach it.
        LocalBroadcastManager.getInstance(CTMobileAndroid.getInstance()).registerReceiver(passwordChangedReceiver, passwordFilter);
    }

    final void registerScreenOnReceiver()
    {
        // The lock screen is shown first, then a receiver that listens for screen-on only.
        showLockScreen();
        lockReceiver = new DeviceLock$DeviceLockReceiver(this);
        IntentFilter screenOnFilter = new IntentFilter();
        screenOnFilter.addAction("android.intent.action.SCREEN_ON");
        CTMobileApplication.getInstance().registerReceiver(lockReceiver, screenOnFilter);
    }

    @Override
    protected final void createDefaultProfile()
    {
        // These are starting values. The empty deviceLockedStatus is what the constructor replaces
        // with the not-locked string.
        deviceLocked = false;
        deviceUnlockedByUser = false;
        userMessage = "";
        deviceLockedStatus = "";
        lockFailReason = "";
        lockPassword = "";
        lockRequestId = "";
        timeToLock = 0L;
    }

    @Override
    protected final void membersToHashtable()
    {
        super.membersToHashtable();
        // The keys must match those read in hashtableToMembers; fmmPasswordOnDevice and
        // userPresentCount are not stored.
        m_memberStorage.put("DeviceLocked", deviceLocked);
        m_memberStorage.put("DeviceUnlockedByUser", deviceUnlockedByUser);
        m_memberStorage.put("DeviceLockedStatus", deviceLockedStatus);
        m_memberStorage.put("LockFailReason", lockFailReason);
        m_memberStorage.put("UserMessage", userMessage);
        m_memberStorage.put("LockPassword", lockPassword);
        m_memberStorage.put("LockPassword", lockPassword);
        m_memberStorage.put("LockRequestId", lockRequestId);
        m_memberStorage.put("TimeToLock", timeToLock);
    }

    @Override
    protected final void hashtableToMembers()
    {
        super.hashtableToMembers();
        // Every stored field is read back, and string values feed length() calls elsewhere.
        deviceLocked = getBooleanMember("DeviceLocked");
        deviceUnlockedByUser = getBooleanMember("DeviceUnlockedByUser");
        deviceLockedStatus = getStringMember("DeviceLockedStatus");
        lockFailReason = getStringMember("LockFailReason");
        userMessage = getStringMember("UserMessage");
        lockPassword = getStringMember("LockPassword");
        lockRequestId = getStringMember("LockRequestId");
        timeToLock = getLongMember("TimeToLock");
    }

    @Override
    public final void onDestroy()
    {
        // Only the three receivers are removed here; the settings observers and oobeObserver stay
        // registered.
        if(lockReceiver != null)
        {
            CTMobileApplication.getInstance().unregisterReceiver(lockReceiver);
            lockReceiver = null;
        }
        if(passwordChangedReceiver != null)
        {
            LocalBroadcastManager.getInstance(CTMobileAndroid.getInstance()).unregisterReceiver(passwordChangedReceiver);
            passwordChangedReceiver = null;
        }
        if(deviceAdminReceiver != null)
        {
            CTMobileApplication.getInstance().unregisterReceiver(deviceAdminReceiver);
            deviceAdminReceiver = null;
        }
    }

    @Override
    public final void handleCommand(Command command, Session session)
    {
        try
        {
            if(command.Name.equals("DeviceFreeze") || command.Name.equals("DeviceFreezeWithRequestID"))
            {
                String make = VersionHelper.getInstance().getManufacturer();
                // Any provisioned value other than 1 counts as during OOBE.
                boolean isDuringOobe = AgentVersionHelper.getInstance().getDeviceProvisioned(CTMobileAndroid.getInstance().getContentResolver(), 1) != 1;
                if(isDuringOobe)
                {
                    // The lock is deferred only when the agent package is a system app. Otherwise
                    // the command is logged and dropped, with no status stored.
                    if(PackageUtil.isSystemApp(CTMobileApplication.getInstance(), "com.ralnetix.android.agent"))
                    {
                        LogUtilCommon.getInstance().log(3, (new StringBuilder()).append("DeviceLock.handleCommand - deferring apply lock command - isDuringOOBE = true make = ").append(make).append(" m_deviceLocked = ").append(deviceLocked).toString());
                        // The server is told the lock failed during OOBE even though a retry is
                        // set up.
                        deviceLockedStatus = CTMobileAndroid.getInstance().getString(StringIds.lock_status_failed);
                        lockFailReason = CTMobileAndroid.getInstance().getString(StringIds.lock_fail_reason_during_oobe);
                        storePersistentData();
                        // If device admin can be activated silently, a retry observer waits for
                        // provisioning; otherwise a receiver waits for admin activation.
                        if(PackageUtil.canSilentlyActivateDeviceAdmin(CTMobileApplication.getInstance(), "com.ralnetix.android.agent"))
                        {
                            if(oobeObserver == null)
                            {
                                oobeObserver = new OobeRetryObserver(this, new Handler(Looper.getMainLooper()));
                                CTMobileAndroid.getInstance().getContentResolver().registerContentObserver(AgentVersionHelper.getInstance().getProvisionedUri(), false, oobeObserver);
                            }
                        } else
                        {
                            waitForAdminActivation();
                        }
                    } else
                    {
                        LogUtilCommon.getInstance().log(3, (new StringBuilder()).append("DeviceLock.handleCommand - skipping apply lock comnand - isDuringOOBE = true make = ").append(make).append(" m_deviceLocked = ").append(deviceLocked).toString());
                    }
                } else
                {
                    // DeviceFreeze commands must carry arguments. A plain Command would throw a
                    // ClassCastException, which is rethrown through sneakyThrow.
                    applyLockCommand((CommandWithArguments)command, session);
                }
            } else
            if(command.Name.equals("DeviceUnfreeze") || command.Name.equals("DeviceUnfreezeWithRequestID"))
            {
                // Only with the second service must an unfreeze carry a first argument named
                // RequestID; its value replaces lockRequestId.
                if(useSecondService)
                {
                    CommandWithArguments commandWithArguments = (CommandWithArguments)command;
                    if(commandWithArguments.Arguments.length == 0)
                    {
                        String message = String.format(CTMobileAndroid.getInstance().getString(StringIds.invalid_argument_count), new Object[] {
                            Integer.valueOf(commandWithArguments.Arguments.length), "DeviceUnfreeze"
                        });
                        Exception exception = new Exception(message);
                        CTMobileAndroid.reportError(exception);
                        storePersistentData();
                        throw exception;
                    }
                    if(commandWithArguments.Arguments.length > 0 && !commandWithArguments.Arguments[0].Name.equals("RequestID"))
                    {
                        Exception exception = new Exception(CTMobileAndroid.getInstance().getString(StringIds.missing_request_id_argument));
                        CTMobileAndroid.reportError(exception);
                        storePersistentData();
                        throw exception;
                    }
                    lockRequestId = commandWithArguments.Arguments[0].Value;
                }
                // With the first service the unfreeze runs without touching lockRequestId.
                unlockDevice();
            } else
            if(command.Name.equals("PutDeviceFreezeReport"))
            {
                try
                {
                    // This is the same monitor as the synchronized applyLockCommand, unlockDevice
                    // and relock, so the report reads a consistent snapshot.
                    synchronized(this)
                    {
                        DeviceLockReport deviceLockReport = new DeviceLockReport();
                        LogUtilCommon.getInstance().log(3, (new StringBuilder()).append("PutDeviceFreezeReport: dlr.Locked = ").append(deviceLocked).append(" dlr.m_deviceUnlockedByUser = ").append(deviceUnlockedByUser).append(" dlr.DeviceLockStatus = ").append(deviceLockedStatus).append(" dlr.LockFailReason = ").append(lockFailReason).append(" dlr.RequestID = ").append(lockRequestId).toString());
                        deviceLockReport.DeviceLockStatus = deviceLockedStatus;
                        deviceLockReport.LockFailReason = lockFailReason;
                        // RequestID is set on the report only for the second service.
                        if(useSecondService)
                        {
                            deviceLockReport.RequestID = lockRequestId;
                            DeviceLock2Service service2 = deviceLockService2;
                            ElementDefinition request = new ElementDefinition(new QualifiedName("http://soap.example/", "PutDeviceLockReport"));
                            request.setName("IDeviceLock2/");
                            request.addChild("session", session);
                            request.addChild("deviceLockReport", deviceLockReport);
                            ElementDefinition response = new ElementDefinition(new QualifiedName("http://soap.example/", "PutDeviceLockReportResponse"));
                            response.setValue(null);
                            service2.invoke(request, response);
                        } else
                        {
                            DeviceLockService service = deviceLockService;
                            ElementDefinition request = new ElementDefinition(new QualifiedName("http://soap.example/", "PutDeviceLockReport"));
                            request.setName("IDeviceLock/");
                            request.addChild("session", session);
                            request.addChild("deviceLockReport", deviceLockReport);
                            ElementDefinition response = new ElementDefinition(new QualifiedName("http://soap.example/", "PutDeviceLockReportResponse"));
                            response.setValue(null);
                            service.invoke(request, response);
                        }
                        // The reset runs only if invoke returned. If it throws, the catch reports
                        // and rethrows and the unlocked-by-user state stays for the next report.
                        if(deviceUnlockedByUser)
                        {
                            deviceLocked = false;
                            deviceUnlockedByUser = false;
                            deviceLockedStatus = CTMobileAndroid.getInstance().getString(StringIds.lock_status_not_locked);
                            lockFailReason = "";
                            lockRequestId = "";
                            userMessage = "";
                            lockPassword = "";
                            storePersistentData();
                        }
                    }
                }
                catch(Exception exception)
                {
                    CTMobileAndroid.reportError(exception);
                    throw exception;
                }
            } else
            {
                // Unsupported commands are reported but not thrown.
                CTMobileAndroid.reportError(new Exception((new StringBuilder()).append(CTMobileAndroid.getInstance().getString(StringIds.unsupported_command)).append(command.Name).toString()));
            }
        }
        catch(Throwable thrown)
        {
            // Checked exceptions from invoke and the Exceptions built above leave this method even
            // though it declares none.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final CommandList getCommands(Session session)
        throws SOAPFaultException
    {
        // Reset first, so a fault that is rethrown leaves the flag false.
        useSecondService = false;
        CommandList commandList;
        try
        {
            DeviceLock2Service service2 = deviceLockService2;
            ElementDefinition request = new ElementDefinition(new QualifiedName("http://soap.example/", "GetCommands"));
            request.setName("IDeviceLock2/");
            request.addChild("session", session);
            ElementDefinition response = new ElementDefinition(new QualifiedName("http://soap.example/", "GetCommandsResponse"));
            response.setValue(new CommandList());
            service2.invoke(request, response);
            commandList = (CommandList)response.getValue();
            useSecondService = true;
        }
        catch(SOAPFaultException soapFaultException)
        {
            // Only a fault code of "404", ignoring case, falls back to the first service; any
            // other fault propagates.
            if(soapFaultException.m_faultCode.compareToIgnoreCase("404") != 0)
                throw soapFaultException;
            DeviceLockService service = deviceLockService;
            ElementDefinition request = new ElementDefinition(new QualifiedName("http://soap.example/", "GetCommands"));
            request.setName("IDeviceLock/");
            request.addChild("session", session);
            ElementDefinition response = new ElementDefinition(new QualifiedName("http://soap.example/", "GetCommandsResponse"));
            response.setValue(new CommandList());
            service.invoke(request, response);
            // The fallback returns here, so useSecondService stays false.
            return (CommandList)response.getValue();
        }
        return commandList;
    }

    /**
     * Synchronized with unlockDevice, relock and the report. It validates the arguments, sets the
     * password with retries, and derives status, reason and deviceLocked, and it stores state on
     * every path that applies a lock.
     */
    private synchronized void applyLockCommand(CommandWithArguments commandWithArguments, Session session)
    {
        try
        {
            boolean lockSucceeded = true;
            // These resets come before validation, so a rejected or skipped command still leaves
            // deviceLocked false in memory.
            deviceLocked = false;
            fmmPasswordOnDevice = false;
            userPresentCount = 0;
            lockFailReason = "";
            // Arguments 0 and 1 must be named Passcode and Message. Each failure stores a failed
            // status with the invalid-command reason, reports it and throws.
            if(commandWithArguments.Arguments.length < 2)
            {
                deviceLockedStatus = CTMobileAndroid.getInstance().getString(StringIds.lock_status_failed);
                lockFailReason = CTMobileAndroid.getInstance().getString(StringIds.lock_fail_reason_invalid_command);
                String message = String.format(CTMobileAndroid.getInstance().getString(StringIds.invalid_argument_count), new Object[] {
                    Integer.valueOf(commandWithArguments.Arguments.length), commandWithArguments.Name
                });
                Exception exception = new Exception(message);
                CTMobileAndroid.reportError(exception);
                storePersistentData();
                throw exception;
            }
            if(!commandWithArguments.Arguments[0].Name.equals("Passcode"))
            {
                deviceLockedStatus = CTMobileAndroid.getInstance().getString(StringIds.lock_status_failed);
                lockFailReason = CTMobileAndroid.getInstance().getString(StringIds.lock_fail_reason_invalid_command);
                Exception exception = new Exception(CTMobileAndroid.getInstance().getString(StringIds.missing_passcode_argument));
                CTMobileAndroid.reportError(exception);
                storePersistentData();
                throw exception;
            }
            if(!commandWithArguments.Arguments[1].Name.equals("Message"))
            {
                deviceLockedStatus = CTMobileAndroid.getInstance().getString(StringIds.lock_status_failed);
                lockFailReason = CTMobileAndroid.getInstance().getString(StringIds.lock_fail_reason_invalid_command);
                Exception exception = new Exception(CTMobileAndroid.getInstance().getString(StringIds.missing_message_argument));
                CTMobileAndroid.reportError(exception);
                storePersistentData();
                throw exception;
            }
            // A third argument must be named RequestID and hold a non-empty value. With four or
            // more arguments none past the second is checked, and requestId stays empty.
            if(commandWithArguments.Arguments.length == 3 && !commandWithArguments.Arguments[2].Name.equals("RequestID"))
            {
                deviceLockedStatus = CTMobileAndroid.getInstance().getString(StringIds.lock_status_failed);
                lockFailReason = CTMobileAndroid.getInstance().getString(StringIds.lock_fail_reason_invalid_command);
                Exception exception = new Exception(CTMobileAndroid.getInstance().getString(StringIds.missing_request_id_argument));
                CTMobileAndroid.reportError(exception);
                storePersistentData();
                throw exception;
            }
            String requestId = "";
            if(commandWithArguments.Arguments.length == 3)
            {
                requestId = commandWithArguments.Arguments[2].Value;
                if(requestId == null || requestId.length() == 0)
                {
                    deviceLockedStatus = CTMobileAndroid.getInstance().getString(StringIds.lock_status_failed);
                    lockFailReason = CTMobileAndroid.getInstance().getString(StringIds.lock_fail_reason_invalid_command);
                    String message = String.format(CTMobileAndroid.getInstance().getString(StringIds.invalid_request_id), new Object[] {
                        requestId
                    });
                    Exception exception = new Exception(message);
                    CTMobileAndroid.reportError(exception);
                    storePersistentData();
                    throw exception;
                }
            }
            // A freeze the user already unlocked is skipped when it repeats the stored request ID,
            // ignoring case. Example: unlocked after request "A1"; "a1" is skipped and "B2" is
            // applied. An empty request ID matches an empty stored one.
            if(deviceUnlockedByUser && requestId.compareToIgnoreCase(lockRequestId) == 0)
            {
                LogUtilCommon.getInstance().log(3, "DF lock: Device unlocked by user and same DF cmd received - dont re-lock the device");
            } else
            {
                LogUtilCommon.getInstance().log(3, (new StringBuilder()).append("DF lock: Apply lock, deviceUnlockedByUser=").append(deviceUnlockedByUser).toString());
                // Argument values may be null; the finally block turns a null password into "".
                lockPassword = commandWithArguments.Arguments[0].Value;
                userMessage = commandWithArguments.Arguments[1].Value;
                lockRequestId = requestId;
                try
                {
                    clearLockState();
                    // An empty password is never applied and ends in the generic failure reason.
                    if(lockPassword.length() != 0)
                    {
                        if(AgentUtils.isDeviceAdminActive())
                        {
                            boolean passwordApplied = AgentVersionHelper.getInstance().hasPermission(lockPassword, 1);
                            int attempts = 0;
                            // Up to three attempts with an override passcode reported to the server
                            while(!passwordApplied && attempts < 3)
                            {
                                attempts++;
                                // Each attempt derives its override from the current lockPassword,
                                // which is the previous override after the first success there.
                                String overridePasscode = AgentVersionHelper.getInstance().resolveFilePath(lockPassword);
                                if(overridePasscode != null)
                                {
                                    // The override is sent to the server before it is applied, so
                                    // the server has it even if the next set fails.
                                    if(useSecondService)
                                    {
                                        DeviceLock2Service service2 = deviceLockService2;
                                        ElementDefinition request = new ElementDefinition(new QualifiedName("http://soap.example/", "SetPasscodeOverride"));
                                        request.setName("IDeviceLock2/");
                                        request.addChild("session", session);
                                        request.addChild("newPassCode", TypeDefinition.fromObject(overridePasscode));
                                        ElementDefinition response = new ElementDefinition(new QualifiedName("http://soap.example/", "SetPasscodeOverrideResponse"));
                                        response.setValue(null);
                                        service2.invoke(request, response);
                                    } else
                                    {
                                        DeviceLockService service = deviceLockService;
                                        ElementDefinition request = new ElementDefinition(new QualifiedName("http://soap.example/", "SetPasscodeOverride"));
                                        request.setName("IDeviceLock/");
                                        request.addChild("session", session);
                                        request.addChild("newPassCode", TypeDefinition.fromObject(overridePasscode));
                                        ElementDefinition response = new ElementDefinition(new QualifiedName("http://soap.example/", "SetPasscodeOverrideResponse"));
                                        response.setValue(null);
                                        service.invoke(request, response);
                                    }
                                    lockPassword = overridePasscode;
                                    passwordApplied = AgentVersionHelper.getInstance().hasPermission(lockPassword, 1);
                                }
                            }
                            if(passwordApplied)
                            {
                                deviceLockedStatus = CTMobileAndroid.getInstance().getString(StringIds.lock_status_locked);
                                // A return of 1 keeps the earlier timeToLock, 0 becomes the
                                // default 1800000, and any other value is stored as is. Example: 0
                                // gives timeToLock 1800000.
                                long lockTimeout = AgentVersionHelper.getInstance().getTotalMemory();
                                if(lockTimeout != 1L)
                                {
                                    timeToLock = lockTimeout;
                                    if(timeToLock == 0L)
                                        timeToLock = 1800000L;
                                }
                                AgentVersionHelper.getInstance().cancelAlarm(1L);
                                // If isSelinuxEnforcing returns false, a password that was set
                                // still ends as a failure with the not-locked reason.
                                deviceLocked = AgentVersionHelper.getInstance().isSelinuxEnforcing();
                                (new Handler(CTMobileApplication.getInstance().getMainLooper())).post(new WebViewInitRunnable(this));
                                if(deviceLocked)
                                {
                                    registerSettingsObservers();
                                    // Receivers are added only if none exist; settings observers
                                    // are idempotent.
                                    if(lockReceiver == null)
                                        registerReceivers();
                                } else
                                {
                                    deviceLockedStatus = CTMobileAndroid.getInstance().getString(StringIds.lock_status_failed);
                                    lockFailReason = CTMobileAndroid.getInstance().getString(StringIds.lock_fail_reason_not_locked);
                                    lockSucceeded = false;
                                }
                            } else
                            {
                                lockSucceeded = false;
                            }
                        } else
                        {
                            CTMobileAndroid.reportError(new Exception(CTMobileAndroid.getInstance().getString(StringIds.device_admin_not_active)));
                            lockSucceeded = false;
                        }
                    } else
                    {
                        lockSucceeded = false;
                    }
                    // This sets the final status; a success also clears any reason set earlier.
                    if(lockSucceeded)
                    {
                        deviceLockedStatus = CTMobileAndroid.getInstance().getString(StringIds.lock_status_locked);
                        lockFailReason = "";
                    } else
                    {
                        deviceLockedStatus = CTMobileAndroid.getInstance().getString(StringIds.lock_status_failed);
                        // A specific reason such as not-locked is kept, and any empty reason
                        // becomes the generic one.
                        if(lockFailReason.length() == 0)
                            lockFailReason = CTMobileAndroid.getInstance().getString(StringIds.lock_fail_reason_generic);
                    }
                    LogUtilCommon.getInstance().log(3, (new StringBuilder()).append("applyLockCommand:  m_deviceLockedStatus = ").append(deviceLockedStatus).append(" m_lockFailReason = ").append(lockFailReason).append(" m_deviceLocked = ").append(deviceLocked).toString());
                    // Called after every applied attempt. It registers a receiver only if the
                    // device is not locked, device admin is inactive, it cannot be activated
                    // silently, and no receiver exists yet.
                    waitForAdminActivation();
                }
                catch(Exception exception)
                {
                    CTMobileAndroid.reportError(exception);
                    throw exception;
                }
                finally
                {
                    // The finally block runs on success and on failure, so the attempt is always
                    // persisted.
                    if(lockPassword == null)
                        lockPassword = "";
                    storePersistentData();
                }
            }
        }
        catch(Throwable thrown)
        {
            // Rethrows validation exceptions unchanged, so the caller sees the same exception that
            // was reported.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void setHostIpAddrForCalls(String hostAddress)
    {
        // Both services move together, so getCommands can still fall back to the first one.
        deviceLockService.setHostIpAddr(hostAddress);
        deviceLockService2.setHostIpAddr(hostAddress);
    }

    /**
     * Synchronized with applyLockCommand. It lifts the lock, tears down every watcher and clears
     * the password.
     */
    private synchronized void unlockDevice()
    {
        // While unlocked by the user, the status stays unlocked by user until the next report
        // resets it.
        if(deviceUnlockedByUser)
        {
            LogUtilCommon.getInstance().log(3, "DF UnLock: Device unlocked by user - ignore cmd");
            return;
        }
        AgentPSHelper.getInstance(CTMobileApplication.getInstance()).clear();
        // The helper is stamped with the current timeToLock, as in the user-unlock path of
        // DeviceLockReceiver.
        AgentPSHelper.getInstance(CTMobileApplication.getInstance()).setTimestamp(timeToLock);
        // Watchers are removed before the fields are cleared, so none relocks against the cleared
        // state.
        unregisterReceivers();
        deviceLocked = false;
        deviceLockedStatus = CTMobileAndroid.getInstance().getString(StringIds.lock_status_unlocked);
        lockFailReason = "";
        userMessage = "";
        lockPassword = "";
        storePersistentData();
        if(DeviceUtil.isKindleDevice())
        {
            byte emptyWallpaper[] = new byte[0];
            ByteArrayInputStream wallpaperStream = null;
            try
            {
                wallpaperStream = new ByteArrayInputStream(emptyWallpaper);
                CTMobileApplication.getInstance().setWallpaper(wallpaperStream);
            }
            catch(IOException ioException)
            {
                CTMobileAndroid.reportError(ioException);
            }
            finally
            {
                // The stream is closed whether or not setWallpaper failed.
                SystemUtil.closeInputStream(wallpaperStream);
            }
        }
    }

    /**
     * Each entry is unregistered and nulled only if present, so repeat calls do nothing.
     * oobeObserver is left registered.
     */
    final void unregisterReceivers()
    {
        if(lockReceiver != null)
        {
            CTMobileApplication.getInstance().unregisterReceiver(lockReceiver);
            lockReceiver = null;
        }
        if(passwordChangedReceiver != null)
        {
            LocalBroadcastManager.getInstance(CTMobileAndroid.getInstance()).unregisterReceiver(passwordChangedReceiver);
            passwordChangedReceiver = null;
        }
        if(uriObserver != null)
        {
            CTMobileApplication.getInstance().getContentResolver().unregisterContentObserver(uriObserver);
            uriObserver = null;
        }
        if(secureSettingsObserver != null)
        {
            CTMobileApplication.getInstance().getContentResolver().unregisterContentObserver(secureSettingsObserver);
            secureSettingsObserver = null;
        }
        if(systemSettingsObserver != null)
        {
            CTMobileApplication.getInstance().getContentResolver().unregisterContentObserver(systemSettingsObserver);
            systemSettingsObserver = null;
        }
        if(deviceAdminReceiver != null)
        {
            CTMobileApplication.getInstance().unregisterReceiver(deviceAdminReceiver);
            deviceAdminReceiver = null;
        }
    }

    final void showLockScreen()
    {
        try
        {
            // The alarm is cancelled with timeToLock before the activity starts. Failures are only
            // logged, so the caller's relock steps still run.
            AgentVersionHelper.getInstance().cancelAlarm(timeToLock);
            Intent intent = (new Intent()).setClass(CTMobileApplication.getInstance(), LockScreenActivity.class);
            intent.addFlags(0x40000000);
            intent.addFlags(0x10000000);
            // Shows the message from the last applied freeze; it is empty after an unlock.
            intent.putExtra("UserMessage", userMessage);
            CTMobileApplication.getInstance().startActivity(intent);
        }
        catch(Exception exception)
        {
            LogUtilCommon.getInstance().log(6, (new StringBuilder()).append("Unable to display Lock Message. Exception: ").append(ExceptionUtilCommon.getExceptionMessage(exception)).toString());
        }
    }

    /**
     * Does nothing unless deviceLocked is set. It registers no receivers and posts no check; the
     * constructor registers receivers after calling it.
     */
    public final void reapplyLock()
    {
        if(deviceLocked)
        {
            clearLockState();
            showLockScreen();
            if(lockPassword.length() > 0)
                AgentVersionHelper.getInstance().hasPermission(lockPassword, 1);
            deviceLocked = AgentVersionHelper.getInstance().isSelinuxEnforcing();
            registerSettingsObservers();
            storePersistentData();
        }
    }

    /**
     * The receivers' relock: drops both receivers, reapplies the password and registers the
     * receivers again 2 s later.
     */
    final synchronized void relock()
    {
        // Runs under the DeviceLock monitor, unlike the inline copies in the receivers, which lock
        // only their own receiver.
        clearLockState();
        if(lockReceiver != null)
        {
            CTMobileApplication.getInstance().unregisterReceiver(lockReceiver);
            lockReceiver = null;
        }
        if(passwordChangedReceiver != null)
        {
            LocalBroadcastManager.getInstance(CTMobileAndroid.getInstance()).unregisterReceiver(passwordChangedReceiver);
            passwordChangedReceiver = null;
        }
        if(lockPassword.length() > 0)
            AgentVersionHelper.getInstance().hasPermission(lockPassword, 1);
        // The Handler posted next binds to the calling thread's looper, so that thread must have
        // one.
        deviceLocked = AgentVersionHelper.getInstance().isSelinuxEnforcing();
        registerSettingsObservers();
        storePersistentData();
        (new Handler()).postDelayed(new DeviceLockCheckRunnable(this), 2000L);
    }

    private void waitForAdminActivation()
    {
        // All four conditions must hold, so at most one admin receiver exists at a time and none
        // is made once locked.
        if(!deviceLocked && !AgentUtils.isDeviceAdminActive() && !PackageUtil.canSilentlyActivateDeviceAdmin(CTMobileApplication.getInstance(), "com.ralnetix.android.agent") && deviceAdminReceiver == null)
        {
            LogUtilCommon.getInstance().log(3, (new StringBuilder()).append("applyLockCommand:  creating receiver to wait for ").append(AgentConstants.DEVICE_ADMIN_ACTIVATED_INTENT).toString());
            deviceAdminReceiver = new DeviceLock$DeviceAdminActivatedReceiver(this);
            IntentFilter adminFilter = new IntentFilter(AgentConstants.DEVICE_ADMIN_ACTIVATED_INTENT);
            CTMobileApplication.getInstance().registerReceiver(deviceAdminReceiver, adminFilter);
        }
    }

    final void registerSettingsObservers()
    {
        // A null sync URI is skipped; the settings observers are registered anyway.
        Uri uri = AgentVersionHelper.getInstance().getSyncUri();
        if(uri != null && uriObserver == null)
        {
            uriObserver = new LockSettingObserver(this, new Handler(Looper.getMainLooper()));
            // Null checks make repeat calls do nothing. Each observer runs on the main looper and
            // also watches descendant URIs.
            CTMobileApplication.getInstance().getContentResolver().registerContentObserver(uri, true, uriObserver);
        }
        if(secureSettingsObserver == null)
        {
            secureSettingsObserver = new LockSettingObserver(this, new Handler(Looper.getMainLooper()));
            CTMobileApplication.getInstance().getContentResolver().registerContentObserver(Settings.Secure.CONTENT_URI, true, secureSettingsObserver);
        }
        if(systemSettingsObserver == null)
        {
            systemSettingsObserver = new LockSettingObserver(this, new Handler(Looper.getMainLooper()));
            CTMobileApplication.getInstance().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, systemSettingsObserver);
        }
    }

    // True when a non-empty FMM password key file is present on the device
    static boolean hasFmmPasswordFile()
    {
        // A missing file has length 0, so the result is false.
        boolean result = false;
        try
        {
            if(new File("/data/system/fmmpassword.key").length() > 0L)
                result = true;
        }
        catch(Exception exception)
        {
            // Any exception is logged and the method returns false.
            Log.e("CTMobile", (new StringBuilder()).append("fmmPasswordOnDevice.exception caught: ").append(ExceptionUtilCommon.getExceptionMessage(exception)).toString());
        }
        return result;
    }

    // Rethrows any throwable, including checked exceptions, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // Generics erase the cast, so any throwable passes unchecked. Callers write "throw
        // sneakyThrow(t)" so the compiler sees the branch end; no value is ever returned.
        throw (T)thrown;
    }
}
