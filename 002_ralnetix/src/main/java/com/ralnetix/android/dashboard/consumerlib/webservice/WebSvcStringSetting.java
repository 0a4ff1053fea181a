/*
 * Adds one String value to the shared web service settings; it stays null until set.
 */
package com.ralnetix.android.dashboard.consumerlib.webservice;

public final class WebSvcStringSetting extends WebSvcSettings {

    private String value;

    public final String getValue() {
        return value;
    }

    public final void setValue(final String p_sValue) {
        this.value = p_sValue;
    }

}
