/*
 * Adds to the shared web service settings one UserBillingInfo reference, null until set and stored
 * exactly as passed.
 */
package com.ralnetix.android.dashboard.consumerlib.webservice;

public final class WebSvcBillingSetting extends WebSvcSettings {

    private UserBillingInfo billingInfo;
    
    public final UserBillingInfo getBillingInfo() {
        return billingInfo;
    }

    public final void setBillingInfo(final UserBillingInfo p_bi) {
        this.billingInfo = p_bi;
    }

}
