package com.ralnetix.android.agentlib;

import android.content.Context;

import com.ralnetix.android.agent.persisteddata.CommandArgumentData;
import com.ralnetix.android.agent.persisteddata.CommandWithArgsData;
import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.PackageUtil;
import com.ralnetix.android.common.utils.SystemUtil;
import com.ralnetix.android.persistence.ABTPersistenceManager;
import com.ralnetix.android.persistence.AppProfile;
import com.ralnetix.android.pshelper.CommonPSHelper;
import com.ralnetix.ws.ElementDefinition;
import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.gen.APSAppProfile;
import com.ralnetix.ws.gen.Command;
import com.ralnetix.ws.gen.CommandArgument;
import com.ralnetix.ws.gen.CommandList;
import com.ralnetix.ws.gen.CommandWithArguments;
import com.ralnetix.ws.gen.ManageApsService;
import com.ralnetix.ws.gen.PersistenceReport;
import com.ralnetix.ws.gen.Session;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

public class ManageApsAgent extends ScheduledFeatureModule {
    private boolean useLongSchedule;
    int installCommandCount;
    private ManageApsService webService = new ManageApsService();
    private boolean persistenceAvailable;
    boolean clearedVerifyApps;
    private boolean upgradeAgent;

    ManageApsAgent(String aHostURL, boolean aHostHTTPS, boolean debugWeb, String aClientIP, int aConnectTimeout, int aReadTimeout) {
        super("ManageAPSStorage", "ManageAPS");
        CTMobileApplication.getInstance();
        webService.initialize(aHostURL, aHostHTTPS, debugWeb, aClientIP, aConnectTimeout, aReadTimeout);
        try{
            persistenceAvailable = false;

            ABTPersistenceManager abtPersistMgr = (ABTPersistenceManager)CTMobileApplication.getInstance().getSystemService("ABTPersistenceService");
            if(abtPersistMgr != null){
                abtPersistMgr.getVersion(); // just to make sure it's working
                persistenceAvailable = true;
            }
        }catch(Exception e){
            // persistence service not available
        }

        FileInputStream  fis   = null;
        ObjectInputStream ois  = null;
        try {
            clearedVerifyApps = false;
            upgradeAgent = false;
            if (persistenceAvailable) {

                fis = CTMobileApplication.getInstance().openFileInput("ManageAPSSettings");
                ois = new ObjectInputStream(fis);
                Hashtable<String, Object> settingsHashtable = (Hashtable<String, Object>) ois.readObject();
                while (ois.read() != -1) {
                }
                if (settingsHashtable.containsKey("ClearedVerifyApps")) {
                    Boolean valueMaybe = (Boolean) settingsHashtable.get("ClearedVerifyApps");
                    if (valueMaybe != null)
                        clearedVerifyApps = valueMaybe;
                }
                if (settingsHashtable.containsKey("UpgradeAgent")) {
                    Boolean valueMaybe = (Boolean) settingsHashtable.get("UpgradeAgent");
                    if (valueMaybe != null)
                        upgradeAgent = valueMaybe;
                }
            }

        } catch (FileNotFoundException fnfe) {
            // ignored: the settings file has not been written yet
        } catch (Exception e) {
            CTMobileAndroid.reportError(e);
        } finally {
            SystemUtil.closeInputStream(fis);
            SystemUtil.closeInputStream(ois);
        }

        if (upgradeAgent) {
            if (clearedVerifyApps) {
                CommonPSHelper.getInstance(CTMobileApplication.getInstance()).setVerifyAppsOnDevice(CTMobileApplication.getInstance(), 1);
                clearedVerifyApps = false;
                upgradeAgent = false;
                saveSettings();
            }
        }
    }

    @Override
    public void setHostIpAddrForCalls(String ip) {
        webService.setHostIpAddress(ip);
    }

    final void saveSettings() {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            if (persistenceAvailable) {
                Hashtable<String, Object> settingsHashtable = new Hashtable<String, Object>();
                settingsHashtable.put("ClearedVerifyApps", new Boolean(clearedVerifyApps));
                settingsHashtable.put("UpgradeAgent", new Boolean(upgradeAgent));
                fos = CTMobileApplication.getInstance().openFileOutput("ManageAPSSettings", Context.MODE_PRIVATE);
                oos = new ObjectOutputStream(fos);
                oos.writeObject(settingsHashtable);
                oos.flush();
            }
        } catch (Exception e) {
            CTMobileAndroid.reportError(e);
        } finally {
            SystemUtil.closeOutputStream(oos);
        }
    }

    /**
     * Executes the queued ManageAPS commands against the persistence service.
     */
    @Override
    public void run() {
        if (m_running.get()) {
            CTMobileAndroid.getInstance().releaseWakeLocks();
        } else {
            clearedVerifyApps = false;
            upgradeAgent = false;
            saveSettings();
            try {
                m_running.set(true);
                InstallResultReceiver installResult = new InstallResultReceiver(this);

                CTMobileAndroid.getInstance().beginSession();
                LogUtilCommon.getInstance().log(3, "About to execute ManageAPSService - waiting for call to finish");
                CTMobileAndroid.flushCore();
                LogUtilCommon.getInstance().log(3, "About to execute ManageAPSService - call finished");

                if(m_logData!=null){
                    ABTPersistenceManager abtPersistMgr = (ABTPersistenceManager)CTMobileApplication.getInstance().getSystemService("ABTPersistenceService");
                    if( abtPersistMgr==null)
                        throw new Exception("ManageAPS.run abtPersistMgr == null");

                    installCommandCount = 0;
                    for(int i=0; i<m_logData.size(); ++i){
                        CommandWithArgsData commandData = (CommandWithArgsData)m_logData.get(i);
                        if(commandData.getCommandName().equalsIgnoreCase("InstallApp")||commandData.getCommandName().equalsIgnoreCase("UpdateApp"))
                            installCommandCount++;
                    }

                    boolean firstInstall = true;
                    for(int i=0; i<m_logData.size(); ++i){
                        CommandWithArgsData commandData = (CommandWithArgsData)m_logData.get(i);

                        if(commandData.getCommandName().equalsIgnoreCase("InstallApp")||commandData.getCommandName().equalsIgnoreCase("UpdateApp")){
                            String appProfile = getArgumentValue(commandData.getArguments(), "AppProfile");
                            if(appProfile == null)
                                throw new Exception("ManageAPS.run "+commandData.getCommandName() + " command appProfile == null");

                            AppProfile profile = parseAppProfile(appProfile);
                            LogUtilCommon.getInstance().log(3, "ManageAPS: command = " + commandData.getCommandName()+
                                    " for package = " + profile.getPackageName() + " appProfileAsString="+appProfile);
                            if (firstInstall) {
                                // turn off app verification on the device while the installs run;
                                // it is turned back on once all installs have reported their result
                                int verifyApps = CommonPSHelper.getInstance(CTMobileApplication.getInstance()).getVerifyAppsOnDevice(CTMobileApplication.getInstance());
                                if (verifyApps == 1) {
                                    CommonPSHelper.getInstance(CTMobileApplication.getInstance()).setVerifyAppsOnDevice(CTMobileApplication.getInstance(), 0);
                                    clearedVerifyApps = true;
                                }
                                firstInstall = false;
                            }
                            if (targetsOwnPackage(commandData)) {
                                upgradeAgent = true;
                            }
                            saveSettings();
                            abtPersistMgr.install(profile, null, installResult);
                        }else if(commandData.getCommandName().equalsIgnoreCase("ModifyAppProfile")){
                            String appProfile = getArgumentValue(commandData.getArguments(), "AppProfile");
                            if(appProfile == null)
                                throw new Exception("ManageAPS.run "+commandData.getCommandName() + " command appProfile == null");
                            AppProfile profile = parseAppProfile(appProfile);
                            LogUtilCommon.getInstance().log(3, "ManageAPS: command = " + commandData.getCommandName()+
                                    " for package = " + profile.getPackageName());
                            abtPersistMgr.setApplicationProfile(profile);

                        }else if(commandData.getCommandName().equalsIgnoreCase("RemoveApp")){
                            CommandArgumentData arguments[] = commandData.getArguments();
                            String packageName = getArgumentValue(arguments, "PackageName");
                            if(packageName == null)
                                throw new Exception("ManageAPS.run Remove command packageName == null");

                            LogUtilCommon.getInstance().log(3,"ManageAPS: command = " + commandData.getCommandName()
                                    + " for package = " + packageName);
                            if (PackageUtil.getVersionCode(CTMobileApplication.getInstance(), packageName) == 0) {
                                LogUtilCommon.getInstance().log(3, "The following package is not installed on the device. Skipping request to remove it: " + packageName);
                            }
                            else {
                                String removePersistentDataStr = getArgumentValue(arguments, "RemovePersistentData");

                                boolean removePersistentData = true;

                                // persistent data is removed when the argument is absent
                                if (removePersistentDataStr != null)
                                    removePersistentData = Boolean.parseBoolean(removePersistentDataStr);

                                abtPersistMgr.uninstall(packageName, removePersistentData, null);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                CTMobileAndroid.reportError(e);
            } finally {
                m_scheduled = false;
                m_running.set(false);
                clearLog();
                storePersistentData();
                CTMobileAndroid.getInstance().endSession();
                CTMobileAndroid.getInstance().releaseWakeLocks();
            }
        }
    }

    @Override
    protected void createDefaultProfile() {
        m_maxLogCapacity = 500;
        m_scheduled = false;
    }

    /**
     * Queues a supported ManageAPS command from the host and schedules a run for it.
     */
    @Override
    public void handleCommand(Command command, Session session) {
        CommandWithArguments commandWithArgs = (CommandWithArguments) command;
        if (commandWithArgs.Name.compareToIgnoreCase("InstallApp") == 0 ||
                commandWithArgs.Name.compareToIgnoreCase("UpdateApp") == 0 ||
                commandWithArgs.Name.compareToIgnoreCase("ModifyAppProfile") == 0 ||
                commandWithArgs.Name.compareToIgnoreCase("RemoveApp") == 0) {
            CommandWithArgsData data = new CommandWithArgsData();
            data.setCommandName(commandWithArgs.Name);
            CommandArgument args[] = commandWithArgs.Arguments;
            if (args != null) {
                CommandArgumentData argsData[] = new CommandArgumentData[args.length];
                for (int i = 0; i < args.length; ++i) {
                    argsData[i] = new CommandArgumentData();
                    argsData[i].setArgName(args[i].Name);
                    argsData[i].setArgValue(args[i].Value);
                }
                data.setArguments(argsData);
            }
            // commands concerning the agent's own package are run last
            if (targetsOwnPackage(data)) {
                logItemAtEnd(data);
            }
            else {
                logItem(data);
            }
            if (!m_running.get() && !m_scheduled) {
                m_scheduled = true;
                if (useLongSchedule) {
                    int intervalMinutes = 10;
                    scheduleForNMinutes(intervalMinutes);
                } else {
                    scheduleForNMinutes(0);
                }
            }
            storePersistentData();
        } else {
            CTMobileAndroid.reportError(new Exception(CTMobileAndroid.getInstance().getString(StringIds.UNSUPPORTED_COMMAND) + commandWithArgs.Name));
        }
    }



    /**
     * Sends the persistence report to the host and returns the commands it answers with.
     */
    @Override
    public CommandList getCommands(Session session) {
        clearLog();
        m_scheduled = false;
        CTMobileAndroid.getInstance();
        useLongSchedule = CTMobileAndroid.isFreshInstall(m_featureName);
        storePersistentData();

        // Call the web service
        ManageApsService ws = webService;
        PersistenceReport persReport = generatePersistenceReport();

        ElementDefinition getConfigChanges = new ElementDefinition(new QualifiedName("http://service.example/", "GetConfigChanges"));
        getConfigChanges.setName("IManageAPS/");
        getConfigChanges.addChild("session", session);
        getConfigChanges.addChild("persistenceReport", persReport);

        ElementDefinition getConfigChangesResponse = new ElementDefinition(new QualifiedName("http://service.example/", "GetConfigChangesResponse"));
        CommandList ret = new CommandList();
        getConfigChangesResponse.setValue(ret);
        ws.call(getConfigChanges,getConfigChangesResponse);
        ret = (CommandList) getConfigChangesResponse.getValue();

        return ret;
    }

    // Whether the command concerns this agent's own package.
    private static boolean targetsOwnPackage(CommandWithArgsData commandData) {
        ByteArrayInputStream in = null;
        try {
            if (commandData.getCommandName().equalsIgnoreCase("InstallApp") || commandData.getCommandName().equalsIgnoreCase("UpdateApp") || commandData.getCommandName().equalsIgnoreCase("ModifyAppProfile")) {
                CommandArgumentData args[] = commandData.getArguments();

                assert (args.length != 0);

                String argString = args[0].getArgValue();
                in = new ByteArrayInputStream(argString.getBytes("UTF-8"));
                Properties props = new Properties();
                props.load(in);
                String packageName = props.getProperty("PackageName");
                return packageName.contains(CTMobileApplication.getInstance().getPackageName());
            } else if (commandData.getCommandName().equalsIgnoreCase("RemoveApp")) {
                CommandArgumentData args[] = commandData.getArguments();

                assert (args.length != 0);

                return args[0].getArgValue().equalsIgnoreCase(CTMobileApplication.getInstance().getPackageName());
            }
        } catch (Exception ex) {
            CTMobileAndroid.reportError(ex);
        } finally {
            SystemUtil.closeInputStream(in);
        }
        return false;
    }

    private static PersistenceReport generatePersistenceReport() {
        PersistenceReport persReport = null;
        try{
            ABTPersistenceManager abtPersistMgr = (ABTPersistenceManager)CTMobileApplication.getInstance().getSystemService("ABTPersistenceService");
            if(abtPersistMgr == null)
                throw new Exception("ManageAPS.generatePersistenceReport.abtistMgr == null");

            persReport = new PersistenceReport();
            int state = abtPersistMgr.getState();
            String stateStr;
            switch(state){
                case 0:
                default:
                    stateStr = "NotPresent";
                    break;
                case 1:
                    stateStr = "Enabled";
                    break;
                case 2:
                    stateStr = "Disabled";
                    break;
                case 3:
                    stateStr = "PermanentlyDisabled";
                    break;
            }
            persReport.APSState = stateStr;
            persReport.APSVersion = abtPersistMgr.getVersion();

            AppProfile appProfiles[] = abtPersistMgr.getAllApplicationProfiles();
            if(appProfiles != null){
                persReport.AppProfiles = new APSAppProfile[appProfiles.length];
                int i = 0;
                for(AppProfile appProfile : appProfiles) {
                    LogUtilCommon.getInstance().log(3, "GenerateistenceReport: app profile exists for: " + appProfile.getPackageName());
                    persReport.AppProfiles[i++] = toAppProfileString(appProfile);
                }
            }else
                persReport.AppProfiles = new APSAppProfile[0];

            LogUtilCommon.getInstance().log(3, "GenerateistenceReport: APSState = "+persReport.APSState+" APSVersion = "+persReport.APSVersion);

        }catch(Exception e){
            CTMobileAndroid.reportError(e);
        }
        return persReport;
    }
    private static AppProfile parseAppProfile(String appProfileStr){
        AppProfile appProfile = null;
        ByteArrayInputStream in = null;
        try {
            Properties props = new Properties();
            in = new ByteArrayInputStream(appProfileStr.getBytes("UTF-8"));
            props.load(in);
            String packageName = props.getProperty("PackageName");
            String versionCodeStr = props.getProperty("VersionCode");
            int versionCode = parseIntOrZero(versionCodeStr);
            String updateUrl = props.getProperty("UpdateUrl");
            String updateIpAddress = props.getProperty("UpdateIpAddress");
            String accessKey = props.getProperty("AccessKey");
            int maxUpdateAttempts = parseIntOrZero(props.getProperty("MaxUpdateAttempts"));
            int updateRetryMinutes = parseIntOrZero(props.getProperty("UpdateRetryMinutes"));
            boolean isPersisted = Boolean.parseBoolean(props.getProperty("Persist"));
            boolean startOnInstall = Boolean.parseBoolean(props.getProperty("StartOnInstall"));
            String startOnInstallIntent = props.getProperty("StartOnInstallIntent");
            String restartIntent = props.getProperty("RestartIntent");
            boolean isMonitored = Boolean.parseBoolean(props.getProperty("Monitor"));
            int checkRunningSeconds = parseIntOrZero(props.getProperty("CheckRunningSecs"));
            String hostSPKIHash = props.getProperty("UpdateHostSPKIHash");
            int maxRestartAttempts = parseIntOrZero(props.getProperty("MaxRestartAttempts"));
            String monitorIntentsStr = props.getProperty("MonitorIntents");
            String monitorIntents[] = null;
            if(monitorIntentsStr != null){
                ArrayList<String> intents = new ArrayList<String>();
                String monIntStrArray[] = monitorIntentsStr.split(",");
                for(String intent : monIntStrArray){
                    if(intent.length()>0)
                        intents.add(intent);
                }
                if(!intents.isEmpty())
                    monitorIntents = intents.toArray(new String[0]);
            }
            appProfile = new AppProfile(packageName, versionCode, updateUrl, updateIpAddress,
                        accessKey, maxUpdateAttempts, updateRetryMinutes, isPersisted,
                        startOnInstall, startOnInstallIntent, restartIntent, isMonitored,
                        monitorIntents, checkRunningSeconds, maxRestartAttempts,
                        null);

            if(hostSPKIHash != null) {
                Map<String, Object> extras = new HashMap<String, Object>();
                extras.put("UpdateHostSPKIHash", hostSPKIHash);
                appProfile.setExtras(extras);
            }
        } catch (Exception ex) {
            CTMobileAndroid.reportError(ex);
        } finally{
            SystemUtil.closeInputStream(in);
        }
        return appProfile;
    }

    private static APSAppProfile toAppProfileString(AppProfile appProfile){
        APSAppProfile ts = new APSAppProfile();
        StringBuilder sb = new StringBuilder();

        sb.append("PackageName=").append(appProfile.getPackageName()).append("\n");
        sb.append("VersionCode=").append(appProfile.getVersion()).append("\n");
        sb.append("UpdateUrl=").append(appProfile.getUpdateUrl()).append("\n");
        sb.append("UpdateIpAddress=").append(appProfile.getUpdateIpAddress()).append("\n");
        sb.append("AccessKey=").append(appProfile.getAccessKey()).append("\n");
        sb.append("MaxUpdateAttempts=").append(appProfile.getMaxUpdateAttempts()).append("\n");
        sb.append("UpdateRetryMinutes=").append(appProfile.getUpdateRetryMinutes()).append("\n");
        sb.append("Persist=").append(appProfile.getIsPersisted()).append("\n");
        sb.append("StartOnInstall=").append(appProfile.getStartOnInstall()).append("\n");
        sb.append("StartOnInstallIntent=").append(appProfile.getStartOnInstallIntent()).append("\n");
        sb.append("RestartIntent=").append(appProfile.getRestartIntent()).append("\n");
        sb.append("Monitor=").append(appProfile.getIsMonitored()).append("\n");
        sb.append("CheckRunningSecs=").append(appProfile.getCheckRunningSecs()).append("\n");
        sb.append("MaxRestartAttempts=").append(appProfile.getMaxRestartAttempts()).append("\n");

        StringBuilder intentSB = new StringBuilder();
        String intents[] = appProfile.getMonitorIntents();
        if(intents!=null){
            for(String intent : intents){
                if(intentSB.length()>0)
                    intentSB.append(",");
                intentSB.append(intent);
            }
        }
        sb.append("MonitorIntents=").append(intentSB).append("\n");

        ts.AppProfileString = sb.toString();

        return ts;
    }

    private static String getArgumentValue(CommandArgumentData arguments[], String argId){
        if(arguments == null)
            return null;

        for(int i=0; i<arguments.length; ++i){
            if(arguments[i].getArgName().compareToIgnoreCase(argId)==0)
                return arguments[i].getArgValue();
        }
        return null;
    }

    private static int parseIntOrZero(String intStr) {
        int ret = 0;
        if (intStr != null) {
            try {
                if (intStr.length() > 0)
                    ret = Integer.parseInt(intStr);
            } catch (Exception ex) {
                // ignore
            }
        }
        return ret;
    }

}
