/*
 * Starts an HTTPS server on a free loopback port with a freshly generated self-signed RSA key for
 * localhost, then checks how SslUtilCommon.trustOurHost changes what HttpsURLConnection accepts.
 * Before each test, keytool from the running JDK writes a PKCS12 keystore into a temporary folder.
 * That keystore is loaded into a server-side SSLContext, and the server answers every path with an
 * empty 200. Each test calls trustOurHost and then connects through get, naming the host either as
 * the configured "localhost" or as the bare address. Teardown stops the server and restores the
 * process-wide default socket factory saved before the test, so a factory installed here does not
 * reach later tests.
 */
package com.ralnetix.android.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocketFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A web service host whose certificate no trusted authority signed (self-signed for "localhost") is
 * reached only when the accept-bad-certificates flag is set, and only for that host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the check needs none of the app
public class SslUtilCommonTest {

    /**
     * One password serves both the store and the key, because keytool receives it for -storepass
     * and -keypass and KeyManagerFactory.init takes a single password for both.
     */
    private static final char[] PASSWORD = "changeit".toCharArray();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpsServer server;
    private SSLSocketFactory originalFactory;

    @Before
    public void startSelfSignedServer() throws Exception {
        // Saved before any test code runs, so that stopServer can put back exactly this default.
        originalFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        File keyStoreFile = new File(folder.getRoot(), "host.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool",
                "-genkeypair", "-alias", "host", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                "-keystore", keyStoreFile.getPath(), "-storetype", "PKCS12",
                "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        // Draining the merged output keeps keytool from blocking on a full pipe. The exit code of
        // 0 then confirms the keystore file was written before it is loaded.
        keytool.getInputStream().readAllBytes();
        assertEquals(0, keytool.waitFor());

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        SSLContext serverContext = SSLContext.getInstance("TLS");
        // With null trust managers, the server only presents its own key and asks nothing of the
        // client.
        serverContext.init(keys.getKeyManagers(), null, null);

        // Port 0 lets the system pick a free port, which the tests read back through
        // getAddress().getPort(). A backlog of 0 means the system default.
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        server.createContext("/", exchange -> {
            // A length of -1 means no body, so 200 is the only thing a client sees.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
        HttpsURLConnection.setDefaultSSLSocketFactory(originalFactory);
    }

    private int get(String host) throws Exception {
        HttpsURLConnection connection = (HttpsURLConnection) new URL(
                "https://" + host + ":" + server.getAddress().getPort() + "/AgentManagement.svc").openConnection();
        try {
            // The response code forces the connection and the TLS handshake, so a refused
            // certificate surfaces here as SSLHandshakeException, and the finally block still
            // disconnects.
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    @Test
    public void untrustedCertificateOfOurHostIsAcceptedOnlyWithTheFlag() throws Exception {
        SslUtilCommon sslUtil = new SslUtilCommon(RuntimeEnvironment.getApplication(), "CTMobile");
        String hostUrl = "https://localhost:" + server.getAddress().getPort();

        // With the flag off, the self-signed certificate must still fail the handshake.
        sslUtil.trustOurHost(hostUrl, null, false);
        try {
            get("localhost");
            fail("a self-signed certificate must be refused without the flag");
        } catch (SSLHandshakeException expected) {
        }

        // The same instance is called again with the flag on, and this time the request to
        // "localhost" must come back as 200.
        sslUtil.trustOurHost(hostUrl, null, true);
        assertEquals(200, get("localhost"));
    }

    @Test
    public void flagDoesNotAcceptUntrustedCertificateOfAnotherHost() throws Exception {
        new SslUtilCommon(RuntimeEnvironment.getApplication(), "CTMobile")
                .trustOurHost("https://localhost:" + server.getAddress().getPort(), null, true);

        // This is the same server and certificate, but the host name differs from the configured
        // "localhost", so the flag must not apply.
        try {
            get("127.0.0.1");
            fail("only the configured host's certificate may skip the check");
        } catch (SSLHandshakeException expected) {
        }
    }
}
