/*
 * Drives the real CTMobileAndroid service under Robolectric, starting it with the dashboard's
 * initialise intent and watching the broadcasts it sends back. start picks a free port, points
 * both the given host and the settings' fallback host at it, and waits for the first status
 * broadcast. broadcasts filters the shadow application's recorded intents by action, and waitFor
 * polls a condition for up to 20 seconds. The tests cover the feature list and status reply, an
 * error kept across a restart, and a call scheduled by minutes on the main looper's clock.
 */
package com.ralnetix.android.agentlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ralnetix.android.constants.AgentConstants;
import com.ralnetix.android.logdata.AgentError;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The agent service started by the dashboard: its features, its status and log answers, its schedule. */
@RunWith(RobolectricTestRunner.class)
public class AgentServiceTest {

    /**
     * Parent ESN sent in the initialise intent; the status reply must echo it.
     */
    private static final String ESN = "ESN-AGENT-7";

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the service with the dashboard's initialise intent, pointing (fallback too) at a port nobody listens on. */
    private ServiceController<CTMobileAndroid> start() throws Exception {
        int port;
        // Binding port 0 yields a free port, and closing the socket at once leaves nobody
        // listening there.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Intent init = new Intent(AgentConstants.ACTION_INITIALIZE);
        init.putExtra(AgentConstants.EXTRA_PARENT_ESN, ESN);
        init.putExtra(AgentConstants.EXTRA_HOSTNAME, "http://127.0.0.1:" + port);
        ServiceController<CTMobileAndroid> service = Robolectric.buildService(CTMobileAndroid.class, init)
                .create().startCommand(0, 1);
        // The service broadcasts a status once started; waiting for it lets startup finish before
        // the settings' host field is overwritten.
        waitFor(() -> broadcasts(AgentConstants.ACTION_STATUS).size() > 0);
        // the fallback host (agent.properties) is the stand-in's: nobody listens there either in this test
        org.robolectric.util.ReflectionHelpers.setField(com.ralnetix.android.agent.settings.AgentSettings.getInstance(),
                "hostIpAddrForCalls", "http://127.0.0.1:" + port);
        return service;
    }

    private List<Intent> broadcasts(String action) {
        List<Intent> found = new ArrayList<>();
        // Iterating a copy keeps a broadcast added by another thread during the loop from breaking
        // the iteration.
        for (Intent intent : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
            if (action.equals(intent.getAction())) {
                found.add(intent);
            }
        }
        return found;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    @Test
    public void startedServiceAnswersStatusRequestWithEsnAndVersion() throws Exception {
        ServiceController<CTMobileAndroid> service = start();
        // After start, both the core and the shared persistentData must be among the static
        // features.
        assertTrue(CTMobileAndroid.features.contains(service.get().core));
        assertTrue(CTMobileAndroid.features.contains(CTMobileAndroid.persistentData));

        // A second start command with the dashboard's start-status action; its reply is the second
        // ACTION_STATUS, after the one from startup, hence index 1 below.
        service.withIntent(new Intent(AgentConstants.ACTION_START_STATUS_REQUEST)).startCommand(0, 2);
        waitFor(() -> broadcasts(AgentConstants.ACTION_STATUS).size() > 1);

        Intent status = broadcasts(AgentConstants.ACTION_STATUS).get(1);
        assertEquals(ESN, status.getStringExtra(AgentConstants.EXTRA_ESN));
        // The version is the package's versionCode as a decimal string, e.g. versionCode 12 gives
        // "12".
        String version = Integer.toString(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), 0).versionCode);
        assertEquals(version, status.getStringExtra(AgentConstants.EXTRA_AGENT_VERSION));
    }

    @Test
    public void reportedErrorIsInLogAnswerAfterRestart() throws Exception {
        ServiceController<CTMobileAndroid> first = start();
        // reportError is static and is called before the first service is destroyed; finding the
        // message after a second start shows it outlived the restart.
        CTMobileAndroid.reportError(new Exception("disk on fire"));
        first.destroy();

        ServiceController<CTMobileAndroid> restarted = start();
        restarted.withIntent(new Intent(AgentConstants.ACTION_START_LOG_REQUEST)).startCommand(0, 2);
        // The log answer is an ACTION_ERROR_LOG broadcast carrying a serializable list of
        // AgentError.
        waitFor(() -> broadcasts(AgentConstants.ACTION_ERROR_LOG).size() > 0);

        @SuppressWarnings("unchecked")
        List<AgentError> errors = (List<AgentError>) broadcasts(AgentConstants.ACTION_ERROR_LOG).get(0)
                .getSerializableExtra(AgentConstants.EXTRA_ERRORS);
        boolean found = false;
        for (AgentError error : errors) {
            // String.valueOf turns a null message into "null" so contains cannot throw, and |=
            // keeps found true once any error matches.
            found |= String.valueOf(error.getMessage()).contains("disk on fire");
        }
        assertTrue(found);
    }

    @Test
    public void featureScheduledInMinutesRunsWhenClockReachesIt() throws Exception {
        Core core = start().get().core;
        String notSet = app.getString(StringIds.notSet);
        // The call is due five minutes ahead on the main looper's clock, which the test moves
        // forward with idleFor.
        core.scheduleForNMinutes(5);

        // After four minutes nothing may have run; the short sleep leaves time for work on another
        // thread to show in getLastCallTimeLocal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        Thread.sleep(200);
        assertEquals(notSet, core.getLastCallTimeLocal());

        // The fifth minute reaches the due time; the call then runs off the main thread, so the
        // test polls until a time is set and the call has ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        waitFor(() -> !notSet.equals(core.getLastCallTimeLocal()) && !core.getIsRunning());
        // the server is unreachable: the call is recorded as failed
        assertEquals(app.getString(StringIds.lastCallFailed), core.getLastCallStatusText());
    }
}
