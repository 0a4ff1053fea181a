/*
 * Tests the agent's EnableCTES command against the StandIns monitoring server started with an
 * extra HTTPS port. Before each test the port is probed until it accepts connections, the server's
 * certificate is trusted through Device.trustStandIn, and a scan policy listing two SDK fields is
 * loaded into the server; after each test the trust store property is cleared. enableCtesAndCallIn
 * queues the command and calls in, and awaitResults idles the main looper until the server holds
 * enough result files.
 */
package com.ralnetix.android.agentlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.ralnetix.android.start.Device;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** EnableCTES from the monitoring stand-in: the HDC policy is fetched over HTTPS, scanned and its results posted. */
@RunWith(RobolectricTestRunner.class)
public class CtesExchangeTest extends AgentAgainstStandIn {

    private final int httpsPort;
    private final String ctesUrl;

    public CtesExchangeTest() {
        // The port must be known before super runs, since it is part of the server arguments; a
        // field cannot be set before super, so it goes through a private constructor parameter.
        this(freePort());
    }

    private CtesExchangeTest(int httpsPort) {
        super("ESN-CTES-1", "--https-port", "" + httpsPort);
        this.httpsPort = httpsPort;
        ctesUrl = "https://127.0.0.1:" + httpsPort;
    }

    /**
     * Port 0 lets the system pick a free port; the socket is closed again so the server process
     * can bind it.
     */
    private static int freePort() {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void setPolicyAndTrustStandIn() throws Exception {
        // The superclass's @Before runs first, so server and its data directory already exist
        // here.
        trustStandInCertificate(httpsPort);
        File policy = new File(server.data, "policy-in.json");
        Files.write(policy.toPath(), ("{\"fullScanIntervalMins\": 60, \"fullScanAfterRestart\": false, \"uploadOverWifiOnly\": false,"
                + " \"scanFields\": [\"SDK.build_model\", \"SDK.build_manufacturer\"]}").getBytes("UTF-8"));
        standIn("--ctes-policy", policy.getPath());
    }

    /** Once the stand-in serves HTTPS, the device trusts its self-signed certificate as a system authority. */
    private void trustStandInCertificate(int httpsPort) throws Exception {
        // Polls until a TCP connection succeeds, taken as the sign that the server is serving
        // HTTPS.
        waitFor(() -> {
            try (Socket probe = new Socket("127.0.0.1", httpsPort)) {
                return true;
            } catch (Exception notYet) {
                return false;
            }
        });
        Device.trustStandIn(new File(server.data, "server.crt"));
    }

    @After
    public void forgetTrustStore() {
        // Removes the javax.net.ssl.trustStore system property so it does not carry over to later
        // tests in the same JVM.
        System.clearProperty("javax.net.ssl.trustStore");
    }

    private void enableCtesAndCallIn() throws Exception {
        // BaseURL with ConfigurationUrl and ResultUrl gives the policy and result addresses; the
        // first test checks that /ctes/results and the token reach the server.
        queue(esn, "EnableCTES", "BaseURL=" + ctesUrl, "SecurityToken=tok-42", "ExpirySeconds=3600",
                "ConfigurationUrl=/ctes/policy", "ResultUrl=/ctes/results");
        callIn();
    }

    /** Runs what is due on the main looper (the scheduled scans) until the stand-in holds n posted results. */
    private void awaitResults(int n) throws Exception {
        File dir = new File(server.data, "ctes/results");
        waitFor(() -> {
            // Scans are scheduled on the main looper, so it is idled inside the poll for any
            // result to be posted.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            return dir.list((d, name) -> name.endsWith(".json")).length >= n;
        });
    }

    @Test
    public void enableCtesFetchesPolicyAndPostsScanWithToken() throws Exception {
        enableCtesAndCallIn();
        awaitResults(1);
        // 0001.json is the first result file; it must carry the result path, the token, the
        // inventory config name and this device's model.
        String sent = read(new File(server.data, "ctes/results/0001.json"));
        assertTrue(sent, sent.contains("\"path\": \"/ctes/results\"") && sent.contains("\"token\": \"tok-42\"")
                && sent.contains("HWinventoryConfig.json") && sent.contains(android.os.Build.MODEL));
    }

    @Test
    public void quotaRefusalDropsScanAndRestartsWithFullScan() throws Exception {
        // The server answers 403 with a quota reason and ExecuteFullScan; the scan is dropped and
        // the policy fetched again, so calls.jsonl must hold two CTES GET entries.
        standIn("--ctes-answer", "403", "{\"reason\": \"DataQuotaRestriction\", \"action\": \"ExecuteFullScan\"}");
        enableCtesAndCallIn();
        awaitResults(2);
        String calls = read(new File(server.data, "calls.jsonl"));
        // split with limit -1 keeps trailing empty pieces, so pieces minus one counts matches,
        // e.g. two matches give three pieces.
        assertEquals(2, calls.split("\"CTES GET\"", -1).length - 1);
    }
}
