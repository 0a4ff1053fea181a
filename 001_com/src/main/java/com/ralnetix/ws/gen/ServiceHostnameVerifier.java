/*
 * Checks an HTTPS peer's certificate through the platform's default HostnameVerifier, using the
 * flag and URL of the owning SoapTransport, which installs a new instance on each HTTPS
 * connection.
 */
package com.ralnetix.ws.gen;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Class to handle hostname verifications on SSL certificates
 *
 */
final class ServiceHostnameVerifier implements HostnameVerifier {

    final SoapTransport owner;

    ServiceHostnameVerifier(SoapTransport parent) {
        owner = parent;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();

        // With the flag set, the host the connection actually used is the one checked.
        if (owner.skipHostnameCheck) {
            return hv.verify(hostname, session);
        }

        String certHost;

        // Otherwise the name checked is all text after the last '/' of serverUrl, even when the
        // call went to the alternate URL.
        certHost = owner.serverUrl.substring(owner.serverUrl.lastIndexOf("/") + 1,
                owner.serverUrl.length());

        return hv.verify(certHost, session);
    }
}
