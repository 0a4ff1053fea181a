/*
 * Decides whether a TLS session matches its host, accepting any session when the owning client
 * allows bad certificates and otherwise delegating to the platform default verifier.
 */
package com.ralnetix.android.soap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class CertHostnameVerifier implements HostnameVerifier {
    final ServiceClient client;

    CertHostnameVerifier(final ServiceClient client) {
        this.client = client;
    }

    @Override
    public final boolean verify(final String string, final SSLSession session) {
        // Returns before the session is examined.
        if(client.acceptBadCerts) return true;

        final String folder = client.baseUrl.substring(client.baseUrl.lastIndexOf("/") + 1, client.baseUrl.length());
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(folder, session);
    }
}
