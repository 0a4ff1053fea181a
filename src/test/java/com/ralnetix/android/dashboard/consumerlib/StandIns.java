package com.ralnetix.android.dashboard.consumerlib;

import com.ralnetix.android.dashboard.consumerlib.webservice.CTMWebSvcHelper;
import com.ralnetix.android.dashboard.consumerlib.webservice.InstallerWebSvcHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** For tests: a stand-in server of stubs/servers on a free port, and the process-wide settings pointed at it. */
public final class StandIns {

    public final Process process;
    public final String url;
    public final File data;

    /** Starts stubs/servers/NAME/server.py with a fresh data directory (holding state.json when given) and waits for it. */
    public StandIns(String name, String stateJson) throws Exception {
        this(name, stateJson, new String[0]);
    }

    /** The same, with more arguments for the server (e.g. --https-port N). */
    public StandIns(String name, String stateJson, String... args) throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        url = "http://127.0.0.1:" + port;
        data = Files.createTempDirectory(name).toFile();
        if (stateJson != null) {
            Files.write(new File(data, "state.json").toPath(), stateJson.getBytes("UTF-8"));
        }
        List<String> command = new ArrayList<>(Arrays.asList("python3", "stubs/servers/" + name + "/server.py",
                "--port", "" + port, "--data", data.getPath()));
        command.addAll(Arrays.asList(args));
        process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(new File(data, "log")).start();
        for (int i = 0; i < 100; i++) {
            try (Socket probe = new Socket("127.0.0.1", port)) {
                return;
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException(name + " stand-in did not start");
    }

    /** Points the settings at the installer and monitoring hosts; the helpers are built from them on first use. */
    public static void pointSettingsAt(String installerUrl, String hostnameForCalls) throws Exception {
        set(ConsumerSettings.getInstance(), ConsumerSettings.class, "m_installerWebService", installerUrl);
        set(ConsumerSettings.getInstance(), ConsumerSettings.class, "m_hostnameForCalls", hostnameForCalls);
    }

    /** The settings and the helpers are process-wide: forgets them so that the next test builds its own. */
    public static void forgetSettings() throws Exception {
        set(null, ConsumerSettings.class, "instance", null);
        set(null, InstallerWebSvcHelper.class, "instance", null);
        set(null, InstallerWebSvcHelper.class, "context", null);
        set(null, CTMWebSvcHelper.class, "instance", null);
    }

    private static void set(Object o, Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }
}
