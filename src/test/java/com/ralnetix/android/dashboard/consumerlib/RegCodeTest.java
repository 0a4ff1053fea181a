package com.ralnetix.android.dashboard.consumerlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ralnetix.android.dashboard.consumerlib.webservice.UserBillingInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The registration code screen against the installer and monitoring stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class RegCodeTest {

    private StandIns installer;
    private StandIns monitoring;

    @Before
    public void startServers() throws Exception {
        StandIns.forgetSettings();
        installer = new StandIns("installer", null);
        // a fresh device: the monitoring centre has had no asset report from it
        monitoring = new StandIns("monitoring", null);
        StandIns.pointSettingsAt(installer.url, monitoring.url);
    }

    @After
    public void stopServers() throws Exception {
        installer.process.destroy();
        monitoring.process.destroy();
        StandIns.forgetSettings();
    }

    @Test
    public void aRegistrationCodeIsRefused() throws Exception {
        UserBillingInfo billing = new UserBillingInfo();
        billing.setEmailAddress("user@example.com");
        // The screen is started the way the flow would start it, with the billing info holding the
        // e-mail under "BillingInfo".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HaveRegCodeActivity.class).putExtra("BillingInfo", billing);
        HaveRegCodeActivity screen = Robolectric.buildActivity(HaveRegCodeActivity.class, intent).setup().get();
        screen.regCodeInput.setText("ABCD-1234-EFGH");
        screen.findViewById(ViewIds.submitRegCodeButton).performClick();

        // the request runs on its own thread and shows its answer on the UI thread
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
            // The loop allows up to 300 waits of 100 ms, about 30 seconds, and idles after each
            // sleep so the answer posted to the UI thread gets shown. It stops as soon as any
            // toast exists.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("3001", screen.regStatus.getErrorCode());
        assertEquals(screen.regStatus.getErrorMessage(), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
