package com.ralnetix.android.dashboard.consumerlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowAlarmManager;

/** The watchdog restarting the agent, and a screen's analytics event, as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class WatchdogAnalyticsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theWatchdogsAlarmStartsTheAgentService() throws Exception {
        // the agent is installed, so the watchdog sets its alarm
        PackageInfo agent = new PackageInfo();
        agent.packageName = "com.ralnetix.android.agent";
        agent.versionCode = 1;
        shadowOf(app.getPackageManager()).installPackage(agent);
        Robolectric.buildService(CTMobileWatchdog.class).create().startCommand(0, 1);

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(900000, alarm.getIntervalMs());
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        // no agent service runs: the alarm's receiver starts it
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AgentConstants.StartAgentServiceIntent, started.getAction());
        assertEquals("com.ralnetix.android.agentlib.CTMobileAndroid", started.getComponent().getClassName());
    }

    @Test
    public void theDashboardsLaunchEventReachesTheAnalyticsStandIn() {
        Robolectric.buildActivity(ConsumerMainTabActivity.class).setup();

        boolean found = false;
        for (Tracker tracker : GoogleAnalytics.getInstance(app).getTrackers()) {
            for (Map<String, String> hit : tracker.getHits()) {
                found |= "A100 - Dashboard Launched".equals(hit.get("&el")) && "Android Flow".equals(hit.get("&ec"));
            }
        }
        assertTrue(found);
    }
}
