/*
 * Sends one SOAP request per invoke call over HTTP or HTTPS and decodes the reply into a
 * caller-supplied element. configure must run first to set baseUrl and the flags, and subclasses
 * set servicePath, which is appended to the URL. invoke serializes with the shared type registry,
 * posts the body (gzip-compressed under HTTPS), reads the reply through readResponse, turns HTTP
 * 500 bodies into SOAP faults, and records the server's Date header. The gzip flag governs both
 * the request encoding and how readResponse decodes.
 */
package com.ralnetix.android.soap;

import android.util.Log;

import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.ExceptionUtilCommon;
import com.ralnetix.android.common.utils.SystemUtil;
import com.ralnetix.ws.ElementDefinition;
import com.ralnetix.ws.SOAPDecodeException;
import com.ralnetix.ws.SOAPEncodeException;
import com.ralnetix.ws.SOAPFaultException;
import com.ralnetix.ws.SoapCodec;
import com.ralnetix.ws.TypeRegistry;
import com.ralnetix.ws.gen.CtMobileTypeRegistry;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

public abstract class ServiceClient {
	private boolean logContents = false;
	private boolean useHttps = false;
	private boolean gzipEnabled = false;
	boolean acceptBadCerts = false;
	String baseUrl;
	private String overrideUrl;
	protected String servicePath; // set by subclasses
	private String cachedEndpoint;
	private long responseDate;
	protected TypeRegistry binding = new CtMobileTypeRegistry();
	private int connectTimeout = 60000;
	private int readTimeout = 60000;

	public final void configure(final String url, final boolean logContent, final boolean badCerts) {
		this.baseUrl = url;
		this.logContents = logContent;
		acceptBadCerts = badCerts;
		cachedEndpoint = null;
		if (baseUrl.contains(":") && baseUrl.substring(0, baseUrl.indexOf(":")).equalsIgnoreCase("https")) {
			useHttps = true;
			gzipEnabled = true;
		}
	}

	public final void invoke(final ElementDefinition inputElement, final ElementDefinition outputElement)
			throws IOException, SOAPFaultException, SOAPEncodeException, SOAPDecodeException {
		final String soapRequest = SoapCodec.serializeEnvelope(inputElement, binding);
		// Reset first so a failed call leaves 0 unless the finally block reads a Date header.
		responseDate = 0;
		if (logContents) {
			if (soapRequest.length() < 1000) {
				LogUtilCommon.getInstance().log(Log.DEBUG, "packet outgoing contents : " + soapRequest);
			} else {
				// Logs in 1000-character pieces: a 2500-character request logs 0–1000, 1000–2000
				// and 2000 to the end. Exactly 1000 characters takes this branch and logs as one
				// piece.
				for (int i = 0; i < soapRequest.length();) {
					if (i + 1000 < soapRequest.length()) {
						LogUtilCommon.getInstance().log(Log.DEBUG, "packet outgoing contents chunks : " + soapRequest.substring(i, i + 1000));
					} else {
						LogUtilCommon.getInstance().log(Log.DEBUG, "packet outgoing contents chunks : " + soapRequest.substring(i));
					}
					i = i + 1000;
				}
			}
		}
		HttpURLConnection conn = null;
		OutputStream os = null;
		GZIPOutputStream gzos = null;

		int statusCode = 0;
		String soapResponse = null;
		try {
			URL urlConn = null;
			// A non-empty overrideUrl takes precedence over baseUrl; both get "/" plus servicePath
			// appended.
			if (overrideUrl != null && overrideUrl.length() > 0) {
				urlConn = new URL(overrideUrl + "/" + servicePath);
			} else {
				urlConn = new URL(baseUrl + "/" + servicePath);
			}
			if (!useHttps) {

				conn = (HttpURLConnection) urlConn.openConnection();
			} else {
				HttpsURLConnection httpsConn = (HttpsURLConnection) urlConn.openConnection();
				// Replaces the default hostname check for this connection with
				// CertHostnameVerifier.
				httpsConn.setHostnameVerifier(new CertHostnameVerifier(this));
				conn = httpsConn;
			}

			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Language", "en-US");
			conn.setDoOutput(true);
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			// The SOAPAction header is the element's namespace, then its name, then the QName
			// suffix, joined with no separators.
			String sopapAction = inputElement.getQName().getNamespace() + inputElement.getName();
			conn.setRequestProperty("SOAPAction", sopapAction + inputElement.getQName().getSuffix());

			byte[] data = soapRequest.getBytes("UTF-8");

			if (gzipEnabled) {
				conn.setRequestProperty("Content-Type", "application/x-gzip");
				conn.setRequestProperty("Content-Encoding", "gzip");
				conn.setRequestProperty("Accept-Encoding", "gzip");
				os = conn.getOutputStream();
				gzos = new GZIPOutputStream(os);
				gzos.write(data, 0, data.length);
				gzos.flush();
				// finish writes the gzip trailer. Closing gzos also closes os, and gzos is nulled
				// so the finally block does not close it again.
				gzos.finish();
				gzos.close();
				gzos = null;
			} else {
				conn.setRequestProperty("Content-Type", "text/xml");
				os = conn.getOutputStream();
				os.write(data);
				os.flush();
			}

			os.close();
			os = null;

			// May throw IOException before any code is known, leaving statusCode at 0, so the 500
			// handling below is skipped.
			statusCode = conn.getResponseCode();

			if (statusCode == HttpURLConnection.HTTP_NOT_FOUND) {
				// A 404 is reported as a fault naming the unknown end point rather than read as a
				// body.
				throw new SOAPFaultException(Integer.toString(statusCode), "Unknown end point", null);
			}

			InputStream is = conn.getInputStream();
			soapResponse = readResponse(is);

		} catch (IOException e) {
			// Only a 500 status tries the error body as a SOAP fault. If the body cannot be read,
			// a generic fault is thrown; if it does not parse to a fault, the original IOException
			// is rethrown.
			if (statusCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
				String error = null;
				try {
					InputStream errorStream = conn.getErrorStream();
					error = readResponse(errorStream);
				} catch (Exception e1) {
					LogUtilCommon.getInstance().log(Log.ERROR, "Exception on readDataFromStream:" + ExceptionUtilCommon.getExceptionMessage(e1));
				}
				if (error == null) {
					throw new SOAPFaultException("unknown", "no message", null);
				}

				SOAPFaultException fault = SoapCodec.parseFault(error, binding);
				if (fault != null) {
					throw fault;
				}
			}
			throw e;
		} finally {
			if (null != os) {
				try {
					os.close();
				} catch (Exception e) {
					LogUtilCommon.getInstance().log(Log.ERROR,
							"ServiceTemplate.invoke: exception caught closing stream - os: " + ExceptionUtilCommon.getExceptionMessage(e));
				}
			}
			if (null != gzos) {
				try {
					gzos.close();
				} catch (Exception e) {
					LogUtilCommon.getInstance().log(Log.ERROR,
							"ServiceTemplate.invoke: exception caught closing stream - gzos: " + ExceptionUtilCommon.getExceptionMessage(e));
				}
			}
			if (conn != null) {
				try {
					// Records the response Date header whatever the outcome; any exception there
					// leaves 0.
					responseDate = conn.getDate();
				} catch (Exception e) {
					responseDate = 0;
				}
				conn.disconnect();
			}
		}
		if (logContents) {
			LogUtilCommon.getInstance().log(Log.DEBUG, "packet incoming contents : " + soapResponse);
		}

		// Any status other than 200, a missing body, or no output element ends as an IOException;
		// for example, a 204 reply gives "Http Error Code : 204".
		if (statusCode != HttpURLConnection.HTTP_OK || soapResponse == null || outputElement == null) {
			final String errorMessage = "Http Error Code : " + statusCode;
			throw new IOException(errorMessage);
		}

		SoapCodec.decodeEnvelope(soapResponse, outputElement, binding);
	}

	/**
	 * Reads the whole stream into memory in 1024-byte reads and decodes it as UTF-8. When
	 * gzipEnabled is set, it decompresses first, whatever the response headers say.
	 */
	private String readResponse(InputStream is) throws IOException {
		ByteArrayOutputStream individualOutStream = null;
		GZIPInputStream gzipStream = null;
		String responseStr;
		try {
			byte[] buffer = new byte[1024];
			individualOutStream = new ByteArrayOutputStream(1024);
			if (gzipEnabled) {
				gzipStream = new GZIPInputStream(is);
				int amount = -1;
				while ((amount = gzipStream.read(buffer)) != -1) {
					individualOutStream.write(buffer, 0, amount);
				}
			} else {
				int amount = -1;
				while ((amount = is.read(buffer)) != -1) {
					individualOutStream.write(buffer, 0, amount);
				}
			}
			responseStr = individualOutStream.toString("UTF-8");
		} finally {
			SystemUtil.closeOutputStream(individualOutStream);
			if (gzipStream != null) {
				try {
					gzipStream.close();
					// closing the gzip stream also closed the wrapped stream
					is = null;
				} catch (Exception e) {
					LogUtilCommon.getInstance().log(Log.ERROR,
							"ServiceTemplate.readDataFromStream: exception caught closing stream - gzis: " + ExceptionUtilCommon.getExceptionMessage(e));
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					LogUtilCommon.getInstance().log(Log.ERROR,
							"ServiceTemplate.readDataFromStream: exception caught closing stream - is: " + ExceptionUtilCommon.getExceptionMessage(e));
				}

			}
		}
		return responseStr;
	}
}
