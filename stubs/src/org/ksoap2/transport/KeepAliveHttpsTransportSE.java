// Stand-in for ksoap2-android's org.ksoap2.transport.KeepAliveHttpsTransportSE (not served by Maven
// Central): posts the envelope to https://host:port/file, or, when host is itself a base URL
// ("http://127.0.0.1:8081"), to that URL + file, and reads the answer into the envelope.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class KeepAliveHttpsTransportSE {

    private final String url;
    private final int timeout;

    public KeepAliveHttpsTransportSE(String host, int port, String file, int timeout) {
        this.url = (host.contains("://") ? host : "https://" + host + ":" + port) + file;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
        byte[] data = envelope.createRequestData();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "keep-alive");
            // The Content-Type is always text/xml in this stub, whatever envelope.version says,
            // unlike ksoap2, which sends application/soap+xml for a SOAP 1.2 envelope.
            conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            conn.setFixedLengthStreamingMode(data.length);
            OutputStream out = conn.getOutputStream();
            out.write(data);
            out.close();
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in == null) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            try {
                envelope.parseResponse(in);
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }
}
