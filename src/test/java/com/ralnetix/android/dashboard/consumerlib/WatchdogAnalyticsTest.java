/*
 * Two Robolectric tests follow the app across its components. The first builds the splash and
 * install screens, and checks that the install screen starts the package installer for result 1001
 * with an archive. The test then installs that archive's package into the shadow package manager
 * and answers RESULT_OK, expecting the watchdog and then the agent service to start. Next it runs
 * the watchdog service, fires its repeating alarm, and expects the agent service to be started by
 * explicit component. The second test builds the dashboard's main tab screen and scans every
 * tracker's recorded hits for the launch event.
 */
package com.ralnetix.android.dashboard.consumerlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.ralnetix.android.constants2.AgentConstants;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

/** The install screen installing the agent and the watchdog restarting it, and a screen's analytics event, as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class WatchdogAnalyticsTest {

    /**
     * This application instance serves both the system services and the shadows that record
     * started services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theInstallScreenInstallsTheAgentAndTheWatchdogsAlarmStartsIt() throws Exception {
        // the splash screen reads the agent's archive in the assets; the install screen hands it to the installer
        Robolectric.buildActivity(SplashScreenFirst.class).setup();
        // The install screen asks for the installer during setup, so its request can be read right
        // after.
        InstallScreenActivity screen = Robolectric.buildActivity(InstallScreenActivity.class).setup().get();
        ShadowActivity.IntentForResult installer = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_VIEW, installer.intent.getAction());
        assertEquals("application/vnd.android.package-archive", installer.intent.getType());
        // 1001 is the request code under which the screen later receives the answer.
        assertEquals(1001, installer.requestCode);

        // the host installs the archive's package and answers
        PackageInfo agent = app.getPackageManager().getPackageArchiveInfo(installer.intent.getData().getPath(), 0);
        // The archive's version code equals the app's own, which makes the installed agent
        // current.
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode, agent.versionCode);
        shadowOf(app.getPackageManager()).installPackage(agent);
        // Delivering RESULT_OK stands in for the installer finishing, and idling runs whatever the
        // screen posted in response.
        shadowOf(screen).receiveResult(installer.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        // the installed version is current: the watchdog starts, then the agent
        assertEquals(AgentConstants.StartWatchdogIntent, shadowOf(app).getNextStartedService().getAction());
        assertEquals(AgentConstants.StartAgentServiceWithCallWithEsnIntent, shadowOf(app).getNextStartedService().getAction());
        // Running one start command, with flags 0 and start id 1, is what schedules the alarm read
        // below.
        Robolectric.buildService(CTMobileWatchdog.class).create().startCommand(0, 1);

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // 900000 ms is a 15-minute repeat.
        assertEquals(900000, alarm.getIntervalMs());
        // Sending the PendingIntent fires it as the alarm would, and idling delivers the broadcast
        // to its receiver.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        // no agent service runs: the alarm's receiver starts it
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AgentConstants.StartAgentServiceIntent, started.getAction());
        // The agent service is started by explicit component, so its class name is checked as well
        // as its action.
        assertEquals("com.ralnetix.android.agentlib.CTMobileAndroid", started.getComponent().getClassName());
    }

    @Test
    public void theDashboardsLaunchEventReachesTheAnalyticsStandIn() {
        Robolectric.buildActivity(ConsumerMainTabActivity.class).setup();

        boolean found = false;
        for (Tracker tracker : GoogleAnalytics.getInstance(app).getTrackers()) {
            for (Map<String, String> hit : tracker.getHits()) {
                // In Google Analytics hits, "&el" and "&ec" hold the event label and category. The
                // |= keeps found true once any hit of any tracker matches.
                found |= "A100 - Dashboard Launched".equals(hit.get("&el")) && "Android Flow".equals(hit.get("&ec"));
            }
        }
        assertTrue(found);
    }
}
