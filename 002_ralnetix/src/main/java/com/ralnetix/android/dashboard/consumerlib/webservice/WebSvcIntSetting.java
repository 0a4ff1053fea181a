/*
 * Adds one int value to the shared web service settings; it reads 0 until set.
 */
package com.ralnetix.android.dashboard.consumerlib.webservice;

public final class WebSvcIntSetting extends WebSvcSettings {

    private int value;

    public final int getValue() {
        return value;
    }

    public final void setValue(final int p_iValue) {
        this.value = p_iValue;
    }

}
