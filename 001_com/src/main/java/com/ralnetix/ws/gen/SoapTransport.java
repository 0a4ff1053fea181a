/*
 * Sends SOAP requests over HTTP or HTTPS and decodes the replies into a caller's response element.
 * configure must run first: it stores the URL, timeouts and flags, and switches on HTTPS and gzip
 * when the scheme is https. invoke serializes the request through SoapCodec and POSTs it to the
 * alternate or server URL plus the service path. It then reads the reply body, gunzipping it when
 * gzip is on, and turns 500 replies into a SOAPFaultException where a fault can be parsed. Each
 * call also records the server's Date header, which getServerTimeStamp returns until the next
 * invoke resets it.
 */
package com.ralnetix.ws.gen;

import android.util.Log;

import com.ralnetix.android.common.dateutils.DateUtilsCommon;
import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.ExceptionUtilCommon;
import com.ralnetix.android.common.utils.SystemUtil;
import com.ralnetix.ws.ElementDefinition;
import com.ralnetix.ws.SOAPFaultException;
import com.ralnetix.ws.SoapCodec;
import com.ralnetix.ws.TypeRegistry;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

public class SoapTransport {

    /**
     * Path segment appended after '/' to the base URL on every call; it is protected, so a
     * subclass can point calls at another service path.
     */
    protected String ActionStatusRequestName;

    /**
     * Passed to every SoapCodec serialize, decode and fault-parse call made here.
     */
    protected TypeRegistry typeResolver = new SchemaTypeRegistry();

    /**
     * Package-private because ServiceHostnameVerifier reads it to find the host name to check.
     */
    String serverUrl;

    /**
     * When non-empty, replaces serverUrl as the base URL in invoke; null or empty falls back to
     * serverUrl.
     */
    private String alternateUrl;

    private String namespace;

    /**
     * Millis from the last reply's Date header; 0 means unknown and makes getServerTimeStamp
     * substitute the device time.
     */
    private long serverTimeStamp;

    private boolean debugLogging = false;

    /**
     * Set only by configure from the URL scheme; selects HttpsURLConnection and the custom
     * hostname verifier.
     */
    private boolean https = false;

    /**
     * Controls both gzipping the request body and gunzipping any reply body read, regardless of
     * the reply's own headers.
     */
    private boolean gzipEnabled = false;

    boolean skipHostnameCheck = false;

    /**
     * Both timeouts are in milliseconds; 60000 stays unless configure receives a non-zero value.
     */
    private int connectTimeout = 60000;

    private int readTimeout = 60000;

    /**
     * The agent's services share one endpoint on the host; the interface name in each element's
     * name (e.g. "ICore/") tells them apart in the SOAPAction.
     */
    public SoapTransport() {
        ActionStatusRequestName = "AgentManagement.svc";
    }

    /**
     * Configure the invoker with the web service URL, and whether to enable debug logging
     */
    public final void configure(String serviceUrl, boolean enableDebug, boolean skipCheck,
            String targetNamespace, int connectTimeout, int readTimeout) {
        this.serverUrl = serviceUrl;
        this.debugLogging = enableDebug;
        this.skipHostnameCheck = skipCheck;
        this.namespace = targetNamespace;
        // Zero means keep the current value, so passing 0 on first use keeps 60 seconds.
        if (connectTimeout != 0) {
            this.connectTimeout = connectTimeout;
        }
        if (readTimeout != 0) {
            this.readTimeout = readTimeout;
        }

        // serviceUrl must not be null. The scheme is the text before the first ':', compared
        // case-insensitively, so an uppercase HTTPS scheme also enables TLS and gzip, and a URL
        // with no ':' stays plain HTTP.
        int index = -1;
        if ((index = serverUrl.indexOf(":")) > -1) {
            String protocol = serverUrl.substring(0, index);
            if (protocol.equalsIgnoreCase("https")) {
                https = true;
                // gzip compression is only used over https
                gzipEnabled = true;
            }
        }
    }

    /**
     * configure, under the name the device lock, error tracking and ManageAPS services call it.
     */
    public final void initialize(String serviceUrl, boolean enableDebug, boolean skipCheck,
            String targetNamespace, int connectTimeout, int readTimeout) {
        configure(serviceUrl, enableDebug, skipCheck, targetNamespace, connectTimeout, readTimeout);
    }

    public final String getServerUrl() {
        return serverUrl;
    }

    public final void setAlternateUrl(String alternateUrl) {
        this.alternateUrl = alternateUrl;
    }

    public final Long getServerTimeStamp() {
        // The device time written here is kept, so later calls return that same value until invoke
        // clears the field again.
        if (serverTimeStamp == 0) {
            // if unset, fall back to the device time
            LogUtilCommon.getInstance().log(Log.DEBUG,
                    "m_serverTimeStamp = 0. Setting m_serverTimeStamp to device time. ");
            serverTimeStamp = DateUtilsCommon.getCurrentTimeUTC().getTimeInMillis();
        }

        return serverTimeStamp;
    }

    public final String getHostUrl() {
        return getServerUrl();
    }

    /**
     * The fallback URL (host given by IP address) for the calls; null goes back to the host URL.
     */
    public final void setHostIpAddr(String hostIpUrl) {
        setAlternateUrl(hostIpUrl);
    }

    /**
     * The server's time of the last call (its Date header), else the device time.
     */
    public final long getCurrentTimeMillis() {
        // The Long boxes a primitive field and is never null, so this unboxing cannot fail.
        return getServerTimeStamp();
    }

    /**
     * Perform a Web Service call
     *
     * @throws Exception
     */
    public final void invoke(ElementDefinition definition, ElementDefinition responseObject) {
        // Every failure leaves through rethrow below, so checked exceptions such as IOException
        // reach the caller although invoke declares none.
        try {
            String outgoingSoap = SoapCodec.serializeEnvelope(definition, this.typeResolver);

            // Cleared before the request so an earlier server time cannot survive a failed call;
            // the finally block sets it again from the reply.
            serverTimeStamp = 0;

            if (debugLogging) {
                // log the packet contents in chunks of 1000 characters
                int size = outgoingSoap.length();
                int chunkSize = 1000;
                String chunk = null;
                if (size < chunkSize) {
                    chunk = outgoingSoap;
                    LogUtilCommon.getInstance().log(Log.DEBUG, "packet outgoing contents : " + chunk);
                } else {
                    // Example: 2500 characters log as 0-1000, 1000-2000 and a 500-character tail;
                    // exactly 1000 characters log once, through the tail branch.
                    for (int index = 0; index < size; index += chunkSize) {
                        if (index + chunkSize < size) {
                            chunk = outgoingSoap.substring(index, index + chunkSize);
                            LogUtilCommon.getInstance().log(Log.DEBUG,
                                    "packet outgoing contents chunks : " + chunk);
                        } else {
                            chunk = outgoingSoap.substring(index);
                            LogUtilCommon.getInstance().log(Log.DEBUG,
                                    "packet outgoing contents chunks : " + chunk);
                        }
                    }
                }
            }

            HttpURLConnection connection = null;
            OutputStream os = null;
            GZIPOutputStream gzos = null;

            try {
                int responseCode = 0;
                URL url = null;
                // A non-empty alternate URL wins over serverUrl; in either case
                // ActionStatusRequestName follows a '/'.
                if (alternateUrl != null && alternateUrl.length() > 0) {
                    url = new URL(alternateUrl + "/" + ActionStatusRequestName);
                } else {
                    url = new URL(serverUrl + "/" + ActionStatusRequestName);
                }

                if (!https) {
                    connection = (HttpURLConnection) url.openConnection();
                } else {
                    HttpsURLConnection c = (HttpsURLConnection) url.openConnection();
                    // The verifier reads this transport's skipHostnameCheck and serverUrl at the
                    // moment the certificate is checked.
                    c.setHostnameVerifier(new ServiceHostnameVerifier(this));
                    connection = c;
                }
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Language", "en-US");
                connection.setDoOutput(true);
                connection.setConnectTimeout(connectTimeout);
                connection.setReadTimeout(readTimeout);

                // SOAPAction is the QName's namespace, the element name and the QName's action
                // suffix joined with no separator.
                String action = definition.getQName().getNamespace() + definition.getName();
                connection.setRequestProperty("SOAPAction", action + definition.getQName().getActionSuffix());

                // encode the envelope as UTF-8
                byte[] postData = outgoingSoap.getBytes("UTF-8");

                if (gzipEnabled) {
                    connection.setRequestProperty("Content-Type", "application/x-gzip");
                    connection.setRequestProperty("Content-Encoding", "gzip");
                    connection.setRequestProperty("Accept-Encoding", "gzip");

                    // create an output stream that will gzip the data
                    os = connection.getOutputStream();

                    // finish writes the gzip trailer before close; each stream is nulled once
                    // closed so the finally block does not close it a second time.
                    gzos = new GZIPOutputStream(os);
                    gzos.write(postData, 0, postData.length);
                    gzos.flush();
                    gzos.finish();
                    gzos.close();
                    gzos = null;
                    os.close();
                    os = null;
                } else {
                    connection.setRequestProperty("Content-Type", "text/xml");
                    os = connection.getOutputStream();
                    os.write(postData);
                    os.flush();
                    os.close();
                    os = null;
                }

                String incomingSOAP = null;
                try {
                    // Read before getInputStream so the catch below knows the status; if this call
                    // itself fails, responseCode stays 0 and the original IOException is rethrown.
                    responseCode = connection.getResponseCode();

                    // A 404 gets its own fault with code "404" instead of an attempt to read a
                    // body.
                    if (responseCode == 404) {
                        throw (new SOAPFaultException(String.valueOf(responseCode), "Unknown end point",
                                null));
                    }

                    InputStream is = connection.getInputStream();
                    incomingSOAP = readDataFromStream(is);
                } catch (IOException ioe) {
                    // Only a 500 reply is searched for a SOAP fault in the error stream; a failure
                    // with any other status rethrows the IOException.
                    if (responseCode == 500) {
                        // try to see if a soap fault was returned
                        InputStream es = null;
                        try {
                            es = connection.getErrorStream();
                            // readDataFromStream gunzips here too when gzip is on; any exception
                            // while reading is logged and leaves incomingSOAP null, which becomes
                            // the "no message" fault.
                            incomingSOAP = readDataFromStream(es);
                        } catch (Exception e) {
                            LogUtilCommon.getInstance().log(Log.ERROR,
                                    "Exception on readDataFromStream:"
                                            + ExceptionUtilCommon.getExceptionMessage(e));
                        }

                        if (incomingSOAP == null) {
                            throw (new SOAPFaultException("unknown", "no message", null));
                        }

                        SOAPFaultException soapFault = SoapCodec.parseFault(incomingSOAP,
                                this.typeResolver);

                        // if not able to parse a soap fault then just throw the original ioe
                        if (soapFault != null) {
                            throw (soapFault);
                        }
                    }
                    // this is unexpected or something other than a SOAP fault so throw the original
                    // exception
                    throw (ioe);
                }

                if (debugLogging) {
                    LogUtilCommon.getInstance().log(Log.DEBUG,
                            "packet incoming contents : " + incomingSOAP);
                }

                // process http response code
                if (responseCode == HttpURLConnection.HTTP_OK && incomingSOAP != null
                        && responseObject != null) {
                    SoapCodec.decodeEnvelope(incomingSOAP, responseObject, this.typeResolver);
                } else {
                    String error = "Http Error Code : " + responseCode;
                    throw new IOException(error);
                }

            } finally {
                // Closing opened streams here
                if (os != null) {
                    try {
                        os.close();
                    } catch (Exception e) {
                        LogUtilCommon.getInstance().log(Log.ERROR,
                                "ServiceTemplate.invoke: exception caught closing stream - os: "
                                        + ExceptionUtilCommon.getExceptionMessage(e));
                    }
                }
                if (gzos != null) {
                    try {
                        gzos.close();
                    } catch (Exception e) {
                        LogUtilCommon.getInstance().log(Log.ERROR,
                                "ServiceTemplate.invoke: exception caught closing stream - gzos: "
                                        + ExceptionUtilCommon.getExceptionMessage(e));
                    }
                }
                if (connection != null) {
                    try {
                        // getDate gives the reply's Date header in millis, or 0 when it is absent,
                        // which getServerTimeStamp later replaces with device time. This runs
                        // after failures too, once a connection exists.
                        serverTimeStamp = connection.getDate();
                    } catch (Exception e) {
                        // a missing date is ignored
                    }
                    connection.disconnect();
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Reads the whole stream into memory in 1024-byte reads and decodes it as UTF-8. Gunzipping
     * depends only on gzipEnabled, not on the reply's headers. The streams are closed before
     * returning, on failure as well.
     */
    private String readDataFromStream(InputStream is) throws IOException {
        String incomingData = null;

        ByteArrayOutputStream inxmlbuffer = null;
        GZIPInputStream gis = null;
        try {
            byte[] bytes = new byte[1024];
            int nRead = 0;
            inxmlbuffer = new ByteArrayOutputStream(bytes.length);

            if (gzipEnabled) {
                gis = new GZIPInputStream(is);

                // read the gzip data
                while ((nRead = gis.read(bytes)) != -1) {
                    inxmlbuffer.write(bytes, 0, nRead);
                }
            } else {
                // read the data
                while ((nRead = is.read(bytes)) != -1) {
                    inxmlbuffer.write(bytes, 0, nRead);
                }
            }
            incomingData = inxmlbuffer.toString("UTF-8");
        } finally {
            // The buffer goes to SystemUtil.closeOutputStream first, then the gzip wrapper is
            // closed, then the raw stream if it is still open.
            SystemUtil.closeOutputStream(inxmlbuffer);
            if (gis != null) {
                try {
                    gis.close();
                    // closing the gzip stream also closed the underlying stream
                    is = null;
                } catch (Exception e) {
                    LogUtilCommon.getInstance().log(Log.ERROR,
                            "ServiceTemplate.readDataFromStream: exception caught closing stream - gzis: "
                                    + ExceptionUtilCommon.getExceptionMessage(e));
                }
            }
            // Still closed here when closing the gzip wrapper failed, since is was not nulled in
            // that case.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    LogUtilCommon.getInstance().log(Log.ERROR,
                            "ServiceTemplate.readDataFromStream: exception caught closing stream - is: "
                                    + ExceptionUtilCommon.getExceptionMessage(e));
                }
            }
        }
        return incomingData;
    }

    // rethrows any exception, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
