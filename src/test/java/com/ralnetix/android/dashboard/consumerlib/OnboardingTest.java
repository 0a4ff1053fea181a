package com.ralnetix.android.dashboard.consumerlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ralnetix.android.dashboard.consumerlib.webservice.InstallerWebSvcHelper;
import com.ralnetix.android.dashboard.consumerlib.webservice.UserBillingInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The first screens, from the splash screen to the account screens, against the installer stand-in started here. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    private Process server;

    /** The settings point at the stand-in (also as the host that the splash screen checks) before the helper is built. */
    @Before
    public void startServer() throws Exception {
        forgetSettings();
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        File data = Files.createTempDirectory("installer").toFile();
        server = new ProcessBuilder("python3", "stubs/servers/installer/server.py", "--port", "" + port,
                "--data", data.getPath()).redirectErrorStream(true).redirectOutput(new File(data, "log")).start();
        for (int i = 0; i < 100; i++) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                break;
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
        ConsumerSettings settings = ConsumerSettings.getInstance();
        set(settings, ConsumerSettings.class, "m_installerWebService", "http://127.0.0.1:" + port);
        set(settings, ConsumerSettings.class, "m_hostnameForCalls", "http://127.0.0.1:" + port);
    }

    @After
    public void forgetSettings() throws Exception {
        if (server != null) {
            server.destroy();
        }
        set(null, ConsumerSettings.class, "instance", null);
        set(null, InstallerWebSvcHelper.class, "instance", null);
        set(null, InstallerWebSvcHelper.class, "context", null);
    }

    private static void set(Object o, Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    /** The screen that the activity's tasks open, waiting for the background request. */
    private static Intent next(Activity from) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no screen opened");
    }

    private static <T extends Activity> T open(Class<T> c, Intent intent) {
        assertEquals(c.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    @Test
    public void nextOpensTheAgreementFromTheServer() throws Exception {
        SplashScreenFirst splash = Robolectric.buildActivity(SplashScreenFirst.class).setup().get();
        assertEquals(3, ((android.widget.ListView) splash.findViewById(ViewIds.screenList)).getAdapter().getCount());
        splash.findViewById(ViewIds.nextButton).performClick();
        EusaActivity eusa = open(EusaActivity.class, next(splash));
        String text = ((TextView) eusa.findViewById(ViewIds.eusaText)).getText().toString();
        assertTrue(text, text.startsWith("END USER SERVICE AGREEMENT"));
    }

    @Test
    public void acceptingTheAgreementAsksForNewOrExistingUser() throws Exception {
        EusaActivity eusa = Robolectric.buildActivity(EusaActivity.class).setup().get();
        eusa.findViewById(ViewIds.acceptButton).performClick();
        assertEquals(5001, shadowOf(eusa).getResultCode());

        SplashScreenFirst splash = Robolectric.buildActivity(SplashScreenFirst.class).setup().get();
        splash.onActivityResult(1004, 5001, null);
        open(NewExistingUserActivity.class, next(splash));
        assertTrue(ConsumerSettings.getInstance().getSaAccepted());
    }

    @Test
    public void aNewAccountGoesOnToTheUserInfo() throws Exception {
        NewExistingUserActivity choice = Robolectric.buildActivity(NewExistingUserActivity.class).setup().get();
        choice.findViewById(ViewIds.newUserButton).performClick();
        CreateAccountActivity create = open(CreateAccountActivity.class, next(choice));
        create.emailField.setText("new@example.com");
        create.passwordField.setText("secret12");
        create.confirmField.setText("secret12");
        create.findViewById(ViewIds.createAccountButton).performClick();

        Intent intent = next(create);
        open(EnterUserInfoActivity.class, intent);
        assertEquals("new@example.com", ((UserBillingInfo) intent.getSerializableExtra("BillingInfo")).getEmailAddress());
    }

    @Test
    public void aWrongPasswordIsShown() throws Exception {
        UserBillingInfo account = new UserBillingInfo();
        account.setEmailAddress("old@example.com");
        account.setPassword("secret12");
        assertTrue(InstallerWebSvcHelper.getInstance().updateBillingInfo(account, "").isSuccess());

        NewExistingUserActivity choice = Robolectric.buildActivity(NewExistingUserActivity.class).setup().get();
        choice.findViewById(ViewIds.existingUserButton).performClick();
        LogIntoAccountActivity login = open(LogIntoAccountActivity.class, next(choice));
        login.emailInput.setText("old@example.com");
        login.passwordInput.setText("wrong123");
        login.findViewById(ViewIds.loginButton).performClick();

        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.contains("2002"));
        assertEquals("", login.passwordInput.getText().toString());
    }
}
