package com.ralnetix.android.dashboard.consumerlib.webservice;

import com.ralnetix.android.dashboard.consumerlib.DashboardConsumerLibraryApplication;
import com.ralnetix.android.dashboard.consumerlib.StringIds;

public class WebSvcSettings {

    private boolean enabled = false;

    private String appId = "1001";

    /**
     * Runs each time any setting is constructed. InstallerWebSvcHelper.context must already be
     * non-null, or getResources throws NullPointerException.
     */
    private String appName = InstallerWebSvcHelper.context.getResources()
            .getString(StringIds.defaultAppName);

    /**
     * This class only writes the key and never reads it.
     */
    private String sessionKey;

    /*
    * Get web service is enabled
    */
    public final boolean isEnabled() {
        return enabled;
    }

    /*
     * Set web service enabled/disabled
     */
    public final void setEnabled(final boolean p_bEnabled) {
        this.enabled = p_bEnabled;
    }

    /*
     * Get web service appId
     */
    public final String getAppId() {
        return appId;
    }

    /*
     * Set web service app Id
     */
    public final void setAppId(final String p_sAppId) {
        // An empty string keeps "1001". A null argument throws NullPointerException.
        if (p_sAppId.length() > 0) {
            this.appId = p_sAppId;
        }
    }

    /**
     * Set the sessionKey
     */
    public final void setSessionKey(final String p_sSessionKey) {
        this.sessionKey = p_sSessionKey;
    }

    /**
     * Set the app Name
     */
    public final void setAppName(final String p_sAppName) {
        // An empty name keeps the default. A null argument throws NullPointerException.
        if (p_sAppName.length() > 0) {
            this.appName = p_sAppName;

        }
    }
    /**
     * The format string receives appId first and appName second.
     */
    public final String formatLabel() {
        return String.format(DashboardConsumerLibraryApplication.getInstance()
        		.getString(StringIds.appLabelFormat), appId, appName);
    }

}
