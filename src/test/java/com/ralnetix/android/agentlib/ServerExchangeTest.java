/*
 * Runs call-ins of the real service's Core against the StandIns monitoring server, queueing
 * commands there and reading back the state, call log and report files the server keeps. Each test
 * queues one or more commands, calls in and checks either the device side (ESN, device policy
 * password, lock screen, location samples, error log) or the XML reports received. sampleCount
 * takes the location log size from the last status broadcast, and lockReport returns the newest
 * device lock report after checking how many exist.
 */
package com.ralnetix.android.agentlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.ralnetix.android.dashboard.consumerlib.ConsumerAgentTabActivity;
import com.ralnetix.android.dashboard.consumerlib.ViewIds;
import com.ralnetix.android.logdata.AgentError;

import com.ralnetix.android.constants.AgentConstants;

import java.io.File;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Call-ins of the real service's Core against the monitoring stand-in, with commands queued there. */
@RunWith(RobolectricTestRunner.class)
public class ServerExchangeTest extends AgentAgainstStandIn {

    private static final String ESN = "ESN-EXCHANGE-1";

    public ServerExchangeTest() {
        super(ESN);
    }

    @Test
    public void callInRecordsSessionAndAppliesQueuedEsn() throws Exception {
        // SetESN changes the core's ESN; state.json then records one session, its end and the
        // command by name.
        queue(ESN, "SetESN", "ESN=ESN-EXCHANGE-2");
        callIn();

        assertEquals("ESN-EXCHANGE-2", core.getEsn());
        String state = state();
        assertTrue(state, state.contains("\"sessionCount\": 1"));
        assertTrue(state, state.contains("\"lastSessionEnded\""));
        assertTrue(state, state.contains("\"name\": \"SetESN\""));
    }

    @Test
    public void dashboardTestCallMakesTheAgentCallIn() throws Exception {
        ConsumerAgentTabActivity tab = Robolectric.buildActivity(ConsumerAgentTabActivity.class).setup().get();
        // Waiting out the service's first call-in gives a stable baseline, so only the click's
        // session raises the count.
        idleUntil(() -> sessions() >= 1 && !core.getIsRunning()); // the service's first call-in
        int before = sessions();
        tab.findViewById(ViewIds.testCallButton).performClick();
        // The test call button opens a confirmation dialog whose positive button, found by the
        // dashboardlib id, starts the call.
        ShadowDialog.getLatestDialog().findViewById(com.ralnetix.android.dashboardlib.ViewIds.positiveButton).performClick();

        idleUntil(() -> sessions() > before && !core.getIsRunning());
        assertEquals(app.getString(StringIds.lastCallCompletedSuccessfully), core.getLastCallStatusText());
    }

    @Test
    public void queuedDeleteDataAndTrackLocationComeBackAsReports() throws Exception {
        // Both commands go in one call-in; report files end in -OPERATION.xml, so the names list
        // shows each was answered.
        queue(ESN, "DeleteData", "Calls=true", "Contacts=true", "Email=false", "RemoveableStorage=false", "NonRemoveableStorage=false");
        queue(ESN, "TrackLocation", "Enabled=true", "SampleInterval=1");
        callIn();

        String[] reports = new File(server.data, "reports").list();
        String names = Arrays.toString(reports);
        assertTrue(names, names.contains("-PutDataDeleteReport.xml"));
        assertTrue(names, names.contains("-PutLocationReport3.xml"));
    }

    @Test
    public void trackedLocationIsSampledEachIntervalAndTheSamplesReportedTogether() throws Exception {
        // The location permission and a last known GPS position at 52.5, 13.4 give the tracker
        // something to sample.
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.5);
        fix.setLongitude(13.4);
        Shadows.shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        queue(ESN, "TrackLocation", "Enabled=true", "SampleInterval=3");
        callIn();
        // The call-in itself sends one PutLocationReport3.
        assertEquals(1, reports("PutLocationReport3").length);

        // Two three-minute steps of the main looper clock, matching SampleInterval=3, take two
        // samples.
        for (int i = 0; i < 2; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        }
        assertEquals(2, sampleCount());
        // The next call-in sends the stored samples; report [1] is the second, holding both.
        callIn();
        String sent = read(reports("PutLocationReport3")[1]);
        Matcher times = Pattern.compile("TimeStamp>([^<]+)<").matcher(sent);
        List<Long> taken = new ArrayList<>();
        while (times.find()) {
            taken.add(Instant.parse(times.group(1)).toEpochMilli());
        }
        assertEquals(sent, 2, taken.size());
        // Three minutes apart means 180000 ms between the timestamps, allowed to differ by 1000
        // ms.
        assertEquals(180000L, taken.get(1) - taken.get(0), 1000L);
        // Sending the samples empties the location log, so the latest status shows 0.
        assertEquals(0, sampleCount());
    }

    /** The location log's size that the agent's last status gives (GeoNrOfSamples on the dashboard). */
    private int sampleCount() {
        Intent last = null;
        for (Intent i : Shadows.shadowOf(app).getBroadcastIntents()) {
            // Keeps the last ACTION_STATUS in the recorded order; getIntExtra gives -1 if the
            // extra is absent.
            last = AgentConstants.ACTION_STATUS.equals(i.getAction()) ? i : last;
        }
        return last.getIntExtra(AgentConstants.EXTRA_LOCATION_LOG_SIZE, -1);
    }

    @Test
    public void reportedErrorIsSentWithPutErrorReportAndLogCleared() throws Exception {
        // Recorded before the call-in; once PutErrorReport is sent the persistent error list must
        // be null or empty.
        CTMobileAndroid.reportError(new Exception("disk on fire"));
        queue(ESN, "PutErrorReport");
        callIn();

        File[] reports = reports("PutErrorReport");
        assertEquals(1, reports.length);
        String sent = read(reports[0]);
        assertTrue(sent, sent.contains("disk on fire"));
        List<AgentError> left = CTMobileAndroid.persistentData.getErrors();
        assertTrue(String.valueOf(left), left == null || left.isEmpty());
    }

    @Test
    public void queuedPutAssetReportSendsHardwareAndSoftware() throws Exception {
        queue(ESN, "PutAssetReport");
        callIn();

        File[] reports = reports("PutAssetReport");
        assertEquals(1, reports.length);
        String sent = read(reports[0]);
        // The ':' prefix matches namespaced element names such as Version and ExecutableName in
        // the asset XML.
        assertTrue(sent, sent.contains("Android Display") && sent.contains(":Version>" + android.os.Build.VERSION.RELEASE + "<"));
        assertTrue(sent, sent.contains(":ExecutableName>" + app.getPackageName() + "<"));
    }

    @Test
    public void assetReportGoesToFirstServiceWhenSecondAnswers404() throws Exception {
        // The server answers 404 for IAssetTracking2; the command is queued on IAssetTracking, and
        // one report must still arrive through that interface.
        standIn("--without", "IAssetTracking2");
        queue(ESN, "PutAssetReport", "@IAssetTracking");
        callIn();

        assertEquals(1, reports("PutAssetReport").length);
        String calls = read(new File(server.data, "calls.jsonl"));
        assertTrue(calls, calls.contains("\"interface\": \"IAssetTracking\", \"op\": \"PutAssetReport\""));
    }

    private String lockReport(int count) throws Exception {
        // Report names sort oldest first, so the last of exactly count files is the newest.
        File[] reports = reports("PutDeviceLockReport");
        assertEquals(count, reports.length);
        return read(reports[count - 1]);
    }

    @Test
    public void queuedFreezeLocksAndUnfreezeUnlocksEachReported() throws Exception {
        DevicePolicyManager dpm = app.getSystemService(DevicePolicyManager.class);
        // The agent's admin receiver is made active before the freeze is queued.
        Shadows.shadowOf(dpm).setActiveAdmin(new ComponentName(app, CTMobileAdminReceiver.class));
        queue(ESN, "DeviceFreeze", "Passcode=4711", "Message=Call IT");
        queue(ESN, "PutDeviceFreezeReport");
        callIn();

        // The freeze sets the queued passcode and a maximum time to lock of 1.
        assertEquals("4711", Shadows.shadowOf(dpm).getLastSetPassword());
        assertEquals(1L, dpm.getMaximumTimeToLock(null));
        String locked = lockReport(1);
        assertTrue(locked, locked.contains(">" + app.getString(StringIds.lock_status_locked) + "<"));
        // A secure keyguard plus a screen-on broadcast must make the agent start
        // LockScreenActivity with the freeze message.
        Shadows.shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent lockScreen = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), lockScreen.getComponent().getClassName());
        assertEquals("Call IT", lockScreen.getStringExtra("UserMessage"));

        // Unfreeze and a second report; the second report must show the unlocked status.
        queue(ESN, "DeviceUnfreeze", "RequestID=2");
        queue(ESN, "PutDeviceFreezeReport");
        callIn();

        String unlocked = lockReport(2);
        assertTrue(unlocked, unlocked.contains(">" + app.getString(StringIds.lock_status_unlocked) + "<"));
    }

    @Test
    public void passcodeRefusedByPolicyIsOverriddenAndSentToServer() throws Exception {
        DevicePolicyManager dpm = app.getSystemService(DevicePolicyManager.class);
        ComponentName admin = new ComponentName(app, CTMobileAdminReceiver.class);
        Shadows.shadowOf(dpm).setActiveAdmin(admin);
        // Complex quality with at least one upper case letter and one symbol refuses 4711; the
        // agent appends A and # to give 4711A#, sets it and records it in the server state as
        // passcodeOverride.
        dpm.setPasswordQuality(admin, DevicePolicyManager.PASSWORD_QUALITY_COMPLEX);
        dpm.setPasswordMinimumUpperCase(admin, 1);
        dpm.setPasswordMinimumSymbols(admin, 1);
        queue(ESN, "DeviceFreeze", "Passcode=4711", "Message=Call IT");
        callIn();

        assertEquals("4711A#", Shadows.shadowOf(dpm).getLastSetPassword());
        assertTrue(state(), state().contains("\"passcodeOverride\": \"4711A#\""));
    }
}
