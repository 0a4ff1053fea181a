/*
 * Builds token-authenticated HTTPS connections for the CTES endpoints and reads response bodies,
 * either as plain text or as the first entry of a zip. openConnection2 uses the expiry to decide
 * whether the token is still usable. When it is not, it calls refreshInvalidToken and returns
 * null; otherwise it sets the token header, the timeouts and a CTESHostnameVerifier bound to this
 * helper. SSL and timeout settings are read from AgentSettings once, when the helper is created.
 */
package com.ralnetix.android.agent.ctes.v2;

import android.util.Log;

import com.ralnetix.android.agent.settings.AgentSettings;
import com.ralnetix.android.agentlib.CTMobileAndroid;
import com.ralnetix.android.common.dateutils.DateUtilsCommon;
import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.SystemUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.net.ssl.HttpsURLConnection;

public final class CTESConnectionHelper
{
    /**
     * Package-private so CTESHostnameVerifier can read it.
     */
    boolean acceptBadSSLCerts = AgentSettings.getInstance().isAcceptBadSslCertsCtes();
    private int connectTimeout = AgentSettings.getInstance().getHttpConnectTimeout();
    private int readTimeout = AgentSettings.getInstance().getHttpReadTimeout();

    /**
     * Reads the whole stream as UTF-8; any exception gives null, and the input stream is closed in
     * every case.
     */
    public static String readStream(InputStream is) {
        ByteArrayOutputStream bo = null;
        try {
            byte[] b = new byte[1024];
            bo = new ByteArrayOutputStream(b.length);
            int bytesRead;
            while ((bytesRead = is.read(b)) != -1) {
                bo.write(b, 0, bytesRead);
            }
            return bo.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            SystemUtil.closeOutputStream(bo);
            SystemUtil.closeInputStream(is);
        }
    }

    /**
     * Only the first entry is read; a zip with no entries gives an empty string, and IO errors
     * propagate to the caller.
     */
    public static String readZipStream(InputStream instream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = null;
        ZipInputStream zipInputStream = null;

        try {
            byte[] buffer = new byte[1024];
            byteArrayOutputStream = new ByteArrayOutputStream(buffer.length);

            zipInputStream = new ZipInputStream(instream);
            ZipEntry zipEntry = zipInputStream.getNextEntry();
            if (zipEntry != null) {
                int bytesRead;
                while ((bytesRead = zipInputStream.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, bytesRead);
                }
            }
            return byteArrayOutputStream.toString("UTF-8");
        } finally {
            SystemUtil.closeOutputStream(byteArrayOutputStream);
            SystemUtil.closeInputStream(zipInputStream);
            SystemUtil.closeInputStream(instream);
        }
    }


    public final HttpURLConnection openConnection2(String securityToken, int expirySecs, String ctesURL, String baseURL) throws IOException {
        LogUtilCommon.getInstance().log(Log.DEBUG, "CTES: Try to connect to " + ctesURL);

        HttpURLConnection con = null;

        final String utcTimeString = CTMobileAndroid.getInstance().getDeviceEsn();

        // The token counts as usable only when expirySecs is positive and less time than that has
        // passed since the time decoded from the getDeviceEsn string. For example, expirySecs 3600
        // with 40 minutes elapsed uses the token.
        boolean useToken = false;
        if (expirySecs > 0) {
            Calendar cNow = DateUtilsCommon.getCurrentTimeUTC();
            Calendar cThen = DateUtilsCommon.decodeUTCDateAsCalendar(utcTimeString);
            long elapsedMs = cNow.getTimeInMillis() - cThen.getTimeInMillis();
            long expiryMs = expirySecs * 1000;
            if (elapsedMs < expiryMs) {
                useToken = true;
            }
        }
        if (!useToken) {
            // An unusable token triggers refreshInvalidToken, which forces an agent call at most
            // once per 24 hours.
            CTESTokenUtil.refreshInvalidToken();
        }


        if (useToken) {
            // The cast needs an https URL, because a plain http connection fails with
            // ClassCastException.
            con = (HttpsURLConnection) new URL(ctesURL).openConnection();
            ((HttpsURLConnection) con).setHostnameVerifier(new CTESHostnameVerifier(this, baseURL));
            con.setRequestProperty("DEVICE-TOKEN", securityToken);
            // The close header asks the server not to keep the socket open after the response.
            con.setRequestProperty("connection", "close");
            con.setConnectTimeout(connectTimeout);
            con.setReadTimeout(readTimeout);

        } else {
            LogUtilCommon.getInstance().log(Log.DEBUG, "CTES: getHttpURLConnection - could not create connection to  " + ctesURL);
        }

        // Null when the token was not used; each caller turns that into its own exception.
        return con;
    }
}
