package com.ralnetix.android.dashboard.consumerlib.webservice;

import java.util.ArrayList;

/**
 * Encapsulates any web service setting that has a list of values.
 */
final class WebSvcListSetting extends WebSvcSettings {

    /**
     * Starts null. The helper reference is fixed at construction.
     */
    protected ArrayList items;

    final InstallerWebSvcHelperReal helper;

    WebSvcListSetting(final InstallerWebSvcHelperReal p_helper, final byte p_unused) {
        this.helper = p_helper;
    }

}
