package com.ralnetix.android.common.utils;

import android.content.Context;
import android.util.Log;

import com.ralnetix.android.common.logutil.LogUtilCommon;

import java.net.Socket;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Sets the certificate check of this process's HTTPS connections for the web service host.
 */
public class SslUtilCommon {

	private final String name;

	/**
	 * name labels this user's log lines (e.g. "CTMobile").
	 */
	public SslUtilCommon(Context context, String name) {
		this.name = name;
	}

	/**
	 * host (a URL or a host name) and fallbackHost (may be null) are the web service's hosts. With
	 * acceptBadCerts their certificates are accepted even when no trusted authority signed them;
	 * without it, and for every other host, only the system's trusted authorities count.
	 */
	public void trustOurHost(String host, String fallbackHost, boolean acceptBadCerts) {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			X509TrustManager system = null;
			for (TrustManager tm : factory.getTrustManagers()) {
				if (tm instanceof X509TrustManager) {
					system = (X509TrustManager) tm;
					break;
				}
			}
			TrustManager trust = system;
			if (acceptBadCerts) {
				Set<String> ourHosts = new HashSet<String>();
				addHost(ourHosts, host);
				addHost(ourHosts, fallbackHost);
				trust = new OurHostTrustManager(system, ourHosts);
			}
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, new TrustManager[] { trust }, null);
			HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
		}
		catch (GeneralSecurityException e) {
			LogUtilCommon.getInstance().log(Log.ERROR, name + " SslUtilCommon.trustOurHost: exception caught: "
					+ ExceptionUtilCommon.getExceptionMessage(e));
		}
	}

	private static void addHost(Set<String> hosts, String hostOrUrl) {
		if (hostOrUrl == null || hostOrUrl.length() == 0) {
			return;
		}
		String host = hostOrUrl;
		try {
			if (hostOrUrl.contains("://")) {
				host = new URL(hostOrUrl).getHost();
			}
		}
		catch (Exception e) {
			// not a URL: taken as the host name itself
		}
		hosts.add(host.toLowerCase());
	}

	/**
	 * Accepts any certificate from the given hosts; asks the system for all others.
	 */
	private static final class OurHostTrustManager extends X509ExtendedTrustManager {
		private final X509TrustManager system;
		private final Set<String> hosts;

		OurHostTrustManager(X509TrustManager system, Set<String> hosts) {
			this.system = system;
			this.hosts = hosts;
		}

		private boolean isOurs(String peerHost) {
			return peerHost != null && hosts.contains(peerHost.toLowerCase());
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
			String peerHost = socket instanceof SSLSocket && ((SSLSocket) socket).getHandshakeSession() != null
					? ((SSLSocket) socket).getHandshakeSession().getPeerHost() : null;
			if (!isOurs(peerHost)) {
				system.checkServerTrusted(chain, authType);
			}
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
			if (!isOurs(engine.getPeerHost())) {
				system.checkServerTrusted(chain, authType);
			}
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			system.checkServerTrusted(chain, authType);
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
			system.checkClientTrusted(chain, authType);
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
			system.checkClientTrusted(chain, authType);
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			system.checkClientTrusted(chain, authType);
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return system.getAcceptedIssuers();
		}
	}
}
