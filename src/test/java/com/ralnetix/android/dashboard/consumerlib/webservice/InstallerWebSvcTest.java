package com.ralnetix.android.dashboard.consumerlib.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnetix.android.dashboard.consumerlib.StandIns;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The real installer helper, through the ksoap2 stand-in, against the installer stand-in server:
 * an account is created once, an e-mail already taken is an error, and the account is kept.
 * (A wrong password and a refused registration code are tested through the screens.)
 */
@RunWith(RobolectricTestRunner.class)
public class InstallerWebSvcTest {

    private static StandIns server;
    private InstallerWebSvcHelperReal helper;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandIns("installer", null);
    }

    @AfterClass
    public static void stopServer() {
        server.process.destroy();
    }

    @Before
    public void pointHelperAtServer() {
        InstallerWebSvcHelper.context = RuntimeEnvironment.getApplication();
        InstallerWebSvcHelperStub.webServiceHost = server.url + "/";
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
}
