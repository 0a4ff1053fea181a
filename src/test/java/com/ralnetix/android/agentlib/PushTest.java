package com.ralnetix.android.agentlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.ralnetix.android.constants.AgentConstants;
import com.ralnetix.android.dashboard.consumerlib.StandIns;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Push messages through GCMReceiver to the real service, which calls in to the monitoring stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StandIns server;
    private CTMobileAndroid service;

    @Before
    public void startServiceAgainstStandIn() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        server = new StandIns("monitoring", null);
        Intent init = new Intent(AgentConstants.ACTION_INITIALIZE);
        init.putExtra(AgentConstants.EXTRA_PARENT_ESN, "ESN-PUSH-1");
        init.putExtra(AgentConstants.EXTRA_HOSTNAME, server.url);
        service = Robolectric.buildService(CTMobileAndroid.class, init).create().startCommand(0, 1).get();
        waitFor(() -> service.core != null);
        Shadows.shadowOf(app).clearStartedServices();
    }

    @After
    public void stopStandIn() {
        server.process.destroy();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private Intent push(String key, String value) {
        Intent message = new Intent(AgentConstants.c2dmReceiveIntent);
        message.putExtra(key, value);
        new GCMReceiver().onReceive(app, message);
        return Shadows.shadowOf(app).getNextStartedService();
    }

    @Test
    public void callInPushIsForwardedToServiceAndCallsIn() throws Exception {
        Intent forwarded = push(AgentConstants.callInKey, AgentConstants.GCM_MESSAGE_TYPE_CALL_IN);
        assertEquals(CTMobileAndroid.class.getName(), forwarded.getComponent().getClassName());
        assertEquals(AgentConstants.ACTION_GCM_MESSAGE, forwarded.getAction());

        waitFor(() -> state().contains("\"sessionCount\": 1") && !service.core.getIsRunning());
        service.onStartCommand(forwarded, 0, 2);
        waitFor(() -> state().contains("\"sessionCount\": 2") && !service.core.getIsRunning());
        assertEquals(app.getString(StringIds.lastCallCompletedSuccessfully), service.core.getLastCallStatusText());
    }

    private String state() throws Exception {
        File state = new File(server.data, "state.json");
        return state.exists() ? new String(Files.readAllBytes(state.toPath()), "UTF-8") : "";
    }

    @Test
    public void pushWithoutCallInKeyIsNotForwarded() {
        assertNull(push("other", "x"));
    }
}
