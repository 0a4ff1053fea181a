/*
 * Stand-in for the device persistence service (part of certain devices' firmware, not of this
 * app, and served by no registry). Only the members the app calls are declared; on a device
 * without that firmware, getSystemService("ABTPersistenceService") returns null and the app's own
 * "none" helpers run.
 */
package com.ralnetix.android.persistence;

import java.util.Map;

/** How the service installs, updates, starts and monitors one app package. */
public class AppProfile {
    private final String packageName;
    private final int version;
    private final String updateUrl;
    private final String updateIpAddress;
    private final String accessKey;
    private final int maxUpdateAttempts;
    private final int updateRetryMinutes;
    private final boolean isPersisted;
    private boolean startOnInstall;
    private String startOnInstallIntent;
    private final String restartIntent;
    private final boolean isMonitored;
    private final String[] monitorIntents;
    private final int checkRunningSecs;
    private final int maxRestartAttempts;
    private Map<String, Object> extras;

    public AppProfile(String packageName, int version, String updateUrl, String updateIpAddress,
            String accessKey, int maxUpdateAttempts, int updateRetryMinutes, boolean isPersisted,
            boolean startOnInstall, String startOnInstallIntent, String restartIntent,
            boolean isMonitored, String[] monitorIntents, int checkRunningSecs,
            int maxRestartAttempts, Map<String, Object> extras) {
        this.packageName = packageName;
        this.version = version;
        this.updateUrl = updateUrl;
        this.updateIpAddress = updateIpAddress;
        this.accessKey = accessKey;
        this.maxUpdateAttempts = maxUpdateAttempts;
        this.updateRetryMinutes = updateRetryMinutes;
        this.isPersisted = isPersisted;
        this.startOnInstall = startOnInstall;
        this.startOnInstallIntent = startOnInstallIntent;
        this.restartIntent = restartIntent;
        this.isMonitored = isMonitored;
        this.monitorIntents = monitorIntents;
        this.checkRunningSecs = checkRunningSecs;
        this.maxRestartAttempts = maxRestartAttempts;
        this.extras = extras;
    }

    public String getPackageName() { return packageName; }

    public int getVersion() { return version; }

    public String getUpdateUrl() { return updateUrl; }

    public String getUpdateIpAddress() { return updateIpAddress; }

    public String getAccessKey() { return accessKey; }

    public int getMaxUpdateAttempts() { return maxUpdateAttempts; }

    public int getUpdateRetryMinutes() { return updateRetryMinutes; }

    public boolean getIsPersisted() { return isPersisted; }

    public boolean getStartOnInstall() { return startOnInstall; }

    public void setStartOnInstall(boolean startOnInstall) { this.startOnInstall = startOnInstall; }

    public String getStartOnInstallIntent() { return startOnInstallIntent; }

    public void setStartOnInstallIntent(String intent) { this.startOnInstallIntent = intent; }

    public String getRestartIntent() { return restartIntent; }

    public boolean getIsMonitored() { return isMonitored; }

    public String[] getMonitorIntents() { return monitorIntents; }

    public int getCheckRunningSecs() { return checkRunningSecs; }

    public int getMaxRestartAttempts() { return maxRestartAttempts; }

    public void setExtras(Map<String, Object> extras) { this.extras = extras; }
}
