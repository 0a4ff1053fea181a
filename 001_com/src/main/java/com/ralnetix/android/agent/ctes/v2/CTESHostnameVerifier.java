package com.ralnetix.android.agent.ctes.v2;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class CTESHostnameVerifier implements HostnameVerifier
{
    final CTESConnectionHelper connectionHelper;
    /**
     * Holds the base URL passed by openConnection2, not the full request URL.
     */
    final String requestHost;

    CTESHostnameVerifier(CTESConnectionHelper connectionHelper, String requestUrl) {
        this.connectionHelper = connectionHelper;
        this.requestHost = requestUrl;
    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        if (connectionHelper.acceptBadSSLCerts) {
            // Bad certificates are accepted by configuration
            return true;
        }

        // Strip off any extraneous protocol information in the string.
        final String serverName = requestHost.substring(
                requestHost.lastIndexOf("/")+1, requestHost.length());

        return HttpsURLConnection.getDefaultHostnameVerifier().verify(
                serverName, session);
    }
}
