package com.ralnetix.android.dashboard.consumerlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnetix.android.dashboard.consumerlib.webservice.InstallerWebSvcHelper;
import com.ralnetix.android.dashboard.consumerlib.webservice.UserBillingInfo;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The first screens, from the splash screen to the account screens, against the installer stand-in started here. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    private StandIns installer;

    @Before
    public void startServer() throws Exception {
        // Clearing comes before pointSettingsAt, because that goes through
        // ConsumerSettings.getInstance and would otherwise write into the instance an earlier test
        // left behind.
        StandIns.forgetSettings();
        installer = new StandIns("installer", null);
        StandIns.pointSettingsAt(installer.url, installer.url); // also the host that the splash screen checks
    }

    @After
    public void stopServer() throws Exception {
        installer.process.destroy();
        StandIns.forgetSettings();
    }

    /** Runs the UI thread's queue until the background request has left what is asked for. */
    private static <T> T await(int tries, Callable<T> what) throws Exception {
        T found = null;
        for (int i = 0; i < tries && found == null; i++) {
            // The first try does not wait and later tries wait 100 ms each, so 300 tries allow
            // about 30 seconds. If nothing turns up, null is returned, and
            // nextIsRefusedWhileAWatchdogIsInstalled relies on that.
            Thread.sleep(i == 0 ? 0 : 100);
            // Idling runs the tasks that background requests posted back to the UI thread.
            shadowOf(Looper.getMainLooper()).idle();
            found = what.call();
        }
        return found;
    }

    private static <T extends Activity> T open(Class<T> c, Activity from) throws Exception {
        // If no activity starts within about 30 seconds, intent is null and the next line fails
        // with a NullPointerException.
        Intent intent = await(300, () -> shadowOf(from).getNextStartedActivity());
        assertEquals(c.getName(), intent.getComponent().getClassName());
        // The started intent is reused, so the new screen gets the extras the previous screen put
        // in it, and setup takes it through create, start and resume.
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static void createOldAccount() {
        UserBillingInfo account = new UserBillingInfo();
        account.setEmailAddress("old@example.com");
        account.setPassword("secret12");
        assertTrue(InstallerWebSvcHelper.getInstance().updateBillingInfo(account, "").isSuccess());
    }

    private static CreateAccountActivity createAccount(String email) throws Exception {
        NewExistingUserActivity choice = Robolectric.buildActivity(NewExistingUserActivity.class).setup().get();
        // The click should start CreateAccountActivity, and open waits for it.
        choice.findViewById(ViewIds.newUserButton).performClick();
        CreateAccountActivity create = open(CreateAccountActivity.class, choice);
        create.emailField.setText(email);
        create.passwordField.setText("secret12");
        create.confirmField.setText("secret12");
        // The method returns right after the click, so callers wait themselves for the next screen
        // or a toast.
        create.findViewById(ViewIds.createAccountButton).performClick();
        return create;
    }

    @Test
    public void nextOpensTheAgreementFromTheServer() throws Exception {
        SplashScreenFirst splash = Robolectric.buildActivity(SplashScreenFirst.class).setup().get();
        // The splash screen's list is expected to hold three entries.
        assertEquals(3, ((ListView) splash.findViewById(ViewIds.screenList)).getAdapter().getCount());
        splash.findViewById(ViewIds.nextButton).performClick();
        TextView text = open(EusaActivity.class, splash).findViewById(ViewIds.eusaText);
        assertTrue(text.getText().toString().startsWith("END USER SERVICE AGREEMENT"));
    }

    @Test
    public void nextIsRefusedWhileAWatchdogIsInstalled() throws Exception {
        PackageInfo watchdog = new PackageInfo();
        watchdog.packageName = "com.ralnetix.android.watchdog";
        watchdog.versionCode = 3;
        SplashScreenFirst splash = Robolectric.buildActivity(SplashScreenFirst.class).setup().get();
        // The watchdog package is installed after setup but before the click, so it is present
        // when Next is pressed.
        shadowOf(splash.getPackageManager()).installPackage(watchdog);
        splash.findViewById(ViewIds.nextButton).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(com.ralnetix.android.dashboardlib.ViewIds.messageView);
        assertEquals(splash.getString(StringIds.notInstalledMessage), message.getText().toString());
        // Ten tries give about one second in which no screen may start.
        assertNull(await(10, () -> shadowOf(splash).getNextStartedActivity()));
    }

    @Test
    public void acceptingTheAgreementAsksForNewOrExistingUser() throws Exception {
        EusaActivity eusa = Robolectric.buildActivity(EusaActivity.class).setup().get();
        eusa.findViewById(ViewIds.acceptButton).performClick();
        // Accepting sets the result code 5001. Feeding the splash screen request code 1004 with
        // that result stands in for returning from the agreement screen.
        assertEquals(5001, shadowOf(eusa).getResultCode());
        SplashScreenFirst splash = Robolectric.buildActivity(SplashScreenFirst.class).setup().get();
        splash.onActivityResult(1004, 5001, null);
        open(NewExistingUserActivity.class, splash);
        assertTrue(ConsumerSettings.getInstance().getSaAccepted());
    }

    @Test
    public void aNewAccountGoesOnToTheUserInfo() throws Exception {
        EnterUserInfoActivity info = open(EnterUserInfoActivity.class, createAccount("new@example.com"));
        // The next screen receives the account's e-mail inside the "BillingInfo" extra.
        assertEquals("new@example.com", ((UserBillingInfo) info.getIntent().getSerializableExtra("BillingInfo")).getEmailAddress());
    }

    @Test
    public void anEmailAlreadyTakenIsShownAndGoesNoFurther() throws Exception {
        createOldAccount();
        CreateAccountActivity create = createAccount("old@example.com");
        // The toast is awaited first, for up to about 30 seconds.
        assertEquals(create.getString(StringIds.accountExistsMessage), await(300, ShadowToast::getTextOfLatestToast));
        // This await yields "" only once the password field is empty and null otherwise, so it
        // polls for up to about five seconds until the field is cleared.
        assertEquals("", await(50, () -> create.passwordField.length() == 0 ? "" : null));
        // No further screen is started.
        assertNull(shadowOf(create).getNextStartedActivity());
    }

    @Test
    public void aWrongPasswordIsShown() throws Exception {
        createOldAccount();
        NewExistingUserActivity choice = Robolectric.buildActivity(NewExistingUserActivity.class).setup().get();
        choice.findViewById(ViewIds.existingUserButton).performClick();
        LogIntoAccountActivity login = open(LogIntoAccountActivity.class, choice);
        login.emailInput.setText("old@example.com");
        login.passwordInput.setText("wrong123");
        login.findViewById(ViewIds.loginButton).performClick();
        String toast = await(300, ShadowToast::getTextOfLatestToast);
        // Using the toast as the assertion message shows its text if it lacks the code 2002.
        assertTrue(toast, toast.contains("2002"));
        // The password field is cleared after the refusal.
        assertEquals("", login.passwordInput.getText().toString());
    }
}
