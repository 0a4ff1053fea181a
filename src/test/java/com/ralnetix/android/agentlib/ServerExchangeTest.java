package com.ralnetix.android.agentlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;

import com.ralnetix.android.constants.AgentConstants;
import com.ralnetix.android.dashboard.consumerlib.StandIns;
import com.ralnetix.android.logdata.AgentError;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Call-ins of the real service's Core against the monitoring stand-in, with commands queued there. */
@RunWith(RobolectricTestRunner.class)
public class ServerExchangeTest {

    private static final String ESN = "ESN-EXCHANGE-1";

    private final Application app = RuntimeEnvironment.getApplication();
    private StandIns server;
    private Core core;

    @Before
    public void startServiceAgainstStandIn() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        server = new StandIns("monitoring", null);
        Intent init = new Intent(AgentConstants.ACTION_INITIALIZE);
        init.putExtra(AgentConstants.EXTRA_PARENT_ESN, ESN);
        init.putExtra(AgentConstants.EXTRA_HOSTNAME, server.url);
        CTMobileAndroid service = Robolectric.buildService(CTMobileAndroid.class, init).create().startCommand(0, 1).get();
        waitFor(() -> service.core != null);
        core = service.core;
    }

    @After
    public void stopStandIn() {
        server.process.destroy();
    }

    private void queue(String... words) throws Exception {
        String[] command = {"python3", "stubs/servers/monitoring/server.py", "--data", server.data.getPath(), "--queue"};
        String[] all = Arrays.copyOf(command, command.length + words.length);
        System.arraycopy(words, 0, all, command.length, words.length);
        assertEquals(0, new ProcessBuilder(all).redirectErrorStream(true).start().waitFor());
    }

    private void callIn() throws Exception {
        String notSet = app.getString(StringIds.notSet);
        core.startCall();
        waitFor(() -> !notSet.equals(core.getLastCallTimeLocal()) && !core.getIsRunning());
        assertEquals(app.getString(StringIds.lastCallCompletedSuccessfully), core.getLastCallStatusText());
    }

    private String state() throws Exception {
        return new String(Files.readAllBytes(new File(server.data, "state.json").toPath()), "UTF-8");
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    @Test
    public void callInRecordsSessionAndAppliesQueuedEsn() throws Exception {
        queue(ESN, "SetESN", "ESN=ESN-EXCHANGE-2");
        callIn();

        assertEquals("ESN-EXCHANGE-2", core.getEsn());
        String state = state();
        assertTrue(state, state.contains("\"sessionCount\": 1"));
        assertTrue(state, state.contains("\"lastSessionEnded\""));
        assertTrue(state, state.contains("\"name\": \"SetESN\""));
    }

    @Test
    public void queuedDeleteDataAndTrackLocationComeBackAsReports() throws Exception {
        queue(ESN, "DeleteData", "Calls=true", "Contacts=true", "Email=false", "RemoveableStorage=false", "NonRemoveableStorage=false");
        queue(ESN, "TrackLocation", "Enabled=true", "SampleInterval=1");
        callIn();

        String[] reports = new File(server.data, "reports").list();
        String names = Arrays.toString(reports);
        assertTrue(names, names.contains("-PutDataDeleteReport.xml"));
        assertTrue(names, names.contains("-PutLocationReport3.xml"));
    }

    @Test
    public void reportedErrorIsSentWithPutErrorReportAndLogCleared() throws Exception {
        CTMobileAndroid.reportError(new Exception("disk on fire"));
        queue(ESN, "PutErrorReport");
        callIn();

        File[] reports = new File(server.data, "reports").listFiles((dir, name) -> name.endsWith("-PutErrorReport.xml"));
        assertEquals(1, reports.length);
        String sent = new String(Files.readAllBytes(reports[0].toPath()), "UTF-8");
        assertTrue(sent, sent.contains("disk on fire"));
        List<AgentError> left = CTMobileAndroid.persistentData.getErrors();
        assertTrue(String.valueOf(left), left == null || left.isEmpty());
    }

    @Test
    public void queuedPutAssetReportSendsHardwareAndSoftware() throws Exception {
        queue(ESN, "PutAssetReport");
        callIn();

        File[] reports = new File(server.data, "reports").listFiles((dir, name) -> name.endsWith("-PutAssetReport.xml"));
        assertEquals(1, reports.length);
        String sent = new String(Files.readAllBytes(reports[0].toPath()), "UTF-8");
        assertTrue(sent, sent.contains("Android Display") && sent.contains(":Version>" + android.os.Build.VERSION.RELEASE + "<"));
        assertTrue(sent, sent.contains(":ExecutableName>" + app.getPackageName() + "<"));
    }

    private String lockReport(int count) throws Exception {
        File[] reports = new File(server.data, "reports").listFiles((dir, name) -> name.endsWith("-PutDeviceLockReport.xml"));
        assertEquals(count, reports.length);
        Arrays.sort(reports);
        return new String(Files.readAllBytes(reports[count - 1].toPath()), "UTF-8");
    }

    @Test
    public void queuedFreezeLocksAndUnfreezeUnlocksEachReported() throws Exception {
        DevicePolicyManager dpm = app.getSystemService(DevicePolicyManager.class);
        Shadows.shadowOf(dpm).setActiveAdmin(new ComponentName(app, CTMobileAdminReceiver.class));
        queue(ESN, "DeviceFreeze", "Passcode=4711", "Message=Call IT");
        queue(ESN, "PutDeviceFreezeReport");
        callIn();

        assertEquals("4711", Shadows.shadowOf(dpm).getLastSetPassword());
        assertEquals(1L, dpm.getMaximumTimeToLock(null));
        String locked = lockReport(1);
        assertTrue(locked, locked.contains(">" + app.getString(StringIds.lock_status_locked) + "<"));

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
        dpm.setPasswordQuality(admin, DevicePolicyManager.PASSWORD_QUALITY_COMPLEX);
        dpm.setPasswordMinimumUpperCase(admin, 1);
        dpm.setPasswordMinimumSymbols(admin, 1);
        queue(ESN, "DeviceFreeze", "Passcode=4711", "Message=Call IT");
        callIn();

        assertEquals("4711A#", Shadows.shadowOf(dpm).getLastSetPassword());
        assertTrue(state(), state().contains("\"passcodeOverride\": \"4711A#\""));
    }
}
