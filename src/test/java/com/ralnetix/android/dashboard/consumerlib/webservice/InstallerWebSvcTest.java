package com.ralnetix.android.dashboard.consumerlib.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The real installer helper, through the ksoap2 stand-in, against the installer stand-in server:
 * accounts are kept, a taken e-mail and a wrong password are errors, a licence call is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallerWebSvcTest {

    private static Process server;
    private static int port;
    private InstallerWebSvcHelperReal helper;

    @BeforeClass
    public static void startServer() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        File data = Files.createTempDirectory("installer").toFile();
        server = new ProcessBuilder("python3", "stubs/servers/installer/server.py", "--port", "" + port,
                "--data", data.getPath()).redirectErrorStream(true).redirectOutput(new File(data, "log")).start();
        for (int i = 0; i < 100; i++) {
            try (Socket probe = new Socket("127.0.0.1", port)) {
                return;
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("installer stand-in did not start");
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Before
    public void pointHelperAtServer() {
        InstallerWebSvcHelper.context = RuntimeEnvironment.getApplication();
        InstallerWebSvcHelperStub.webServiceHost = "http://127.0.0.1:" + port + "/";
        helper = new InstallerWebSvcHelperReal();
    }

    private static UserBillingInfo user(String email, String password) {
        UserBillingInfo info = new UserBillingInfo();
        info.setEmailAddress(email);
        info.setPassword(password);
        info.setFirstName("Ann");
        info.setLastName("Lee");
        info.setCountry("US");
        return info;
    }

    @Test
    public void accountIsCreatedOnceAndKept() {
        assertTrue(helper.updateBillingInfo(user("ann@example.org", "secret1"), "").isSuccess());

        WebSvcStringSetting again = helper.updateBillingInfo(user("Ann@Example.org", "other"), "");
        assertFalse(again.isSuccess());
        assertEquals("2003", again.getErrorCode());
        assertTrue(again.getErrorMessage().contains("already exists"));

        WebSvcBillingSetting login = helper.getLicense("ann@example.org", "secret1");
        assertTrue(login.isSuccess());
        assertEquals("Lee", login.getBillingInfo().getLastName());
    }

    @Test
    public void wrongPasswordIsAnError() {
        helper.updateBillingInfo(user("bob@example.org", "right"), "");

        WebSvcBillingSetting login = helper.getLicense("bob@example.org", "wrong");
        assertFalse(login.isSuccess());
        assertEquals("2002", login.getErrorCode());
        assertTrue(login.getErrorMessage().contains("password does not match"));
    }

    @Test
    public void registrationCodeIsRefused() {
        UserBillingInfo carol = user("carol@example.org", "pw");
        helper.updateBillingInfo(carol, "");

        WebSvcAccountSettings status = helper.purchaseSubscriptionWithCode("ABCD-1234-EFGH", "<inventory/>", carol);
        assertFalse(status.isSuccess());
        assertEquals("3001", status.getErrorCode());
        assertEquals("", status.getEsn());
    }
}
