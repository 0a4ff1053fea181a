/*
 * Groups an endpoint, SOAP action and request body, all null until assigned, with an
 * InstallerWebSvcHelperReal fixed at construction.
 */
package com.ralnetix.android.dashboard.consumerlib.webservice;

/**
 * Encapsulates a web service request.
 */
final class WebSvcRequest {

    protected String endpoint;

    protected String soapAction;

    protected String requestBody;

    final InstallerWebSvcHelperReal helper;

    WebSvcRequest(final InstallerWebSvcHelperReal p_helper) {
        this.helper = p_helper;
    }

}
