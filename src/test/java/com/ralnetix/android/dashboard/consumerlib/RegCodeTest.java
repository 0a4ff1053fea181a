package com.ralnetix.android.dashboard.consumerlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ralnetix.android.dashboard.consumerlib.webservice.CTMWebSvcHelper;
import com.ralnetix.android.dashboard.consumerlib.webservice.InstallerWebSvcHelper;
import com.ralnetix.android.dashboard.consumerlib.webservice.UserBillingInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The registration code screen against the installer and monitoring stand-ins, started here on free ports. */
@RunWith(RobolectricTestRunner.class)
public class RegCodeTest {

    private final List<Process> servers = new ArrayList<Process>();

    private String start(String name, String state) throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        File data = Files.createTempDirectory(name).toFile();
        Files.write(new File(data, "state.json").toPath(), state.getBytes("UTF-8"));
        servers.add(new ProcessBuilder("python3", "stubs/servers/" + name + "/server.py", "--port", "" + port,
                "--data", data.getPath()).redirectErrorStream(true).redirectOutput(new File(data, "log")).start());
        for (int i = 0; i < 100; i++) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                break;
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
        return "http://127.0.0.1:" + port;
    }

    /** The settings and the helpers are process-wide: each test starts and leaves them unbuilt. */
    @Before
    @After
    public void forgetSettingsAndHelpers() throws Exception {
        for (Process p : servers) {
            p.destroy();
        }
        set(ConsumerSettings.class, null, "instance", null);
        set(InstallerWebSvcHelper.class, null, "instance", null);
        set(InstallerWebSvcHelper.class, null, "context", null);
        set(CTMWebSvcHelper.class, null, "instance", null);
    }

    private static void set(Class<?> c, Object o, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    @Test
    public void aRegistrationCodeIsRefused() throws Exception {
        // the settings point at the stand-ins before the helpers are built; the monitoring centre
        // knows this device (by the hardware id the dashboard sends) and its inventory
        ConsumerSettings settings = ConsumerSettings.getInstance();
        set(ConsumerSettings.class, settings, "m_installerWebService", start("installer", "{}"));
        set(ConsumerSettings.class, settings, "m_hostnameForCalls", start("monitoring",
                "{\"devices\": {\"00000000000000000000\": {\"inventoryXml\": \"<Inventory/>\"}}}"));

        UserBillingInfo billing = new UserBillingInfo();
        billing.setEmailAddress("user@example.com");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HaveRegCodeActivity.class).putExtra("BillingInfo", billing);
        HaveRegCodeActivity screen = Robolectric.buildActivity(HaveRegCodeActivity.class, intent).setup().get();
        screen.regCodeInput.setText("ABCD-1234-EFGH");
        screen.findViewById(ViewIds.submitRegCodeButton).performClick();

        // the request runs on its own thread and shows its answer on the UI thread
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("3001", screen.regStatus.getErrorCode());
        assertEquals(screen.regStatus.getErrorMessage(), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
