/*
 * Base holder that the other setting types extend, keeping a success flag, an app id, an app name
 * and a session key. getErrorMessage combines the id and the name through a localized format
 * string.
 */
package com.ralnetix.android.dashboard.consumerlib.webservice;

import com.ralnetix.android.dashboard.consumerlib.DashboardConsumerLibraryApplication;
import com.ralnetix.android.dashboard.consumerlib.StringIds;

public class WebSvcSettings {

    private boolean enabled = false;

    private String appId = "1001";

    /**
     * Read from InstallerWebSvcHelper.context while each instance is built, so that context must
     * be set before any subclass is instantiated.
     */
    private String appName = InstallerWebSvcHelper.context.getResources()
            .getString(StringIds.defaultAppName);

    private String sessionKey;

    /*
    * Get web service is enabled
    */
    public final boolean isSuccess() {
        return enabled;
    }

    /*
     * Set web service enabled/disabled
     */
    public final void setSuccess(final boolean p_bEnabled) {
        this.enabled = p_bEnabled;
    }

    /*
     * Get web service appId
     */
    public final String getErrorCode() {
        return appId;
    }

    /*
     * Set web service app Id
     */
    public final void setErrorCode(final String p_sAppId) {
        // An empty id keeps the current one, initially "1001"; a null argument throws from
        // length().
        if (p_sAppId.length() > 0) {
            this.appId = p_sAppId;
        }
    }

    /**
     * Set the sessionKey
     */
    public final void setErrorMessage(final String p_sSessionKey) {
        this.sessionKey = p_sSessionKey;
    }

    /**
     * Set the app Name
     */
    public final void setUserMessage(final String p_sAppName) {
        // Empty names are ignored, as in setErrorCode.
        if (p_sAppName.length() > 0) {
            this.appName = p_sAppName;

        }
    }
    public final String getErrorMessage() {
        return String.format(DashboardConsumerLibraryApplication.getInstance()
        		.getString(StringIds.appLabelFormat), appId, appName);
    }

}
