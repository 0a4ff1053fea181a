package com.ralnetix.android.dashboard.consumerlib.webservice;

/**
 * One country or state of the service's lists: its code, its name and (countries) its calling code.
 */
final class LocationItem {

    protected String code;

    protected String name;

    protected String callingCode;

    final InstallerWebSvcHelperReal helper;

    LocationItem(final InstallerWebSvcHelperReal p_helper, final byte p_unused) {
        this.helper = p_helper;
    }

}
