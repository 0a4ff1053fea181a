/*
 * Holds a label alongside the shared web service settings, stored upper-cased; null or empty input
 * keeps the previous label.
 */
package com.ralnetix.android.dashboard.consumerlib.webservice;

public final class UpperCaseLabel extends WebSvcSettings {

    private String label = "";

    public final String getLabel() {
        return label;
    }

    public final void setLabel(final String p_sLabel) {
        if (p_sLabel != null) {
            if (p_sLabel.length() > 0) {
                this.label = p_sLabel.toUpperCase();
            }
        }
    }

}
