package com.ralnetix.android.agentlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.ralnetix.android.constants.AgentConstants;
import com.ralnetix.android.dashboard.consumerlib.StandIns;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** For tests: the real agent service started against the monitoring stand-in on a free port, commands queued there. */
public abstract class AgentAgainstStandIn {

    protected final Application app = RuntimeEnvironment.getApplication();
    protected final String esn;
    private final String[] serverArgs;
    protected StandIns server;
    protected CTMobileAndroid service;
    protected Core core;

    protected AgentAgainstStandIn(String esn, String... serverArgs) {
        this.esn = esn;
        this.serverArgs = serverArgs;
    }

    @Before
    public void startServiceAgainstStandIn() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        server = new StandIns("monitoring", null, serverArgs);
        Intent init = new Intent(AgentConstants.ACTION_INITIALIZE);
        init.putExtra(AgentConstants.EXTRA_PARENT_ESN, esn);
        init.putExtra(AgentConstants.EXTRA_HOSTNAME, server.url);
        service = Robolectric.buildService(CTMobileAndroid.class, init).create().startCommand(0, 1).get();
        waitFor(() -> service.core != null);
        core = service.core;
    }

    /** Lets a call-in still under way end against the stand-in, so that none runs on into the next test. */
    @After
    public void stopStandIn() throws Exception {
        waitFor(() -> !core.getIsRunning());
        service.onDestroy();
        server.process.destroy();
    }

    /** Runs the stand-in's operator command line on its data, e.g. --queue ESN NAME ARG=VALUE. */
    protected void standIn(String... words) throws Exception {
        List<String> all = new ArrayList<>(Arrays.asList("python3", "stubs/servers/monitoring/server.py", "--data", server.data.getPath()));
        all.addAll(Arrays.asList(words));
        assertEquals(0, new ProcessBuilder(all).redirectErrorStream(true).start().waitFor());
    }

    protected void queue(String... words) throws Exception {
        List<String> all = new ArrayList<>(Arrays.asList("--queue"));
        all.addAll(Arrays.asList(words));
        standIn(all.toArray(new String[0]));
    }

    /** Starts a call-in and waits until the stand-in has seen one more session and the call has ended well. */
    protected void callIn() throws Exception {
        int before = sessions();
        core.startCall();
        waitFor(() -> sessions() > before && !core.getIsRunning());
        assertEquals(app.getString(StringIds.lastCallCompletedSuccessfully), core.getLastCallStatusText());
    }

    protected int sessions() throws Exception {
        int count = 0;
        for (Matcher m = Pattern.compile("\"sessionCount\": (\\d+)").matcher(state()); m.find(); ) {
            count += Integer.parseInt(m.group(1));
        }
        return count;
    }

    protected String state() throws Exception {
        File state = new File(server.data, "state.json");
        return state.exists() ? new String(Files.readAllBytes(state.toPath()), "UTF-8") : "";
    }

    /** The reports of operation OP that the stand-in received, oldest first. */
    protected File[] reports(String op) {
        File[] reports = new File(server.data, "reports").listFiles((dir, name) -> name.endsWith("-" + op + ".xml"));
        Arrays.sort(reports);
        return reports;
    }

    protected static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    /** Waits while the main looper runs what is due (the service's first call-in, broadcasts, posted work). */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        waitFor(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            return condition.call();
        });
    }

    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
