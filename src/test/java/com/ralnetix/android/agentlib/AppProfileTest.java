package com.ralnetix.android.agentlib;

import static org.junit.Assert.assertTrue;

import android.content.pm.PackageInstaller;
import android.os.Looper;

import com.ralnetix.android.agent.persistence.AgentPSHelper;
import com.ralnetix.android.persistence.ABTPersistenceManager;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** App profile commands of the host, through the real service and a registered persistence service. */
@RunWith(RobolectricTestRunner.class)
public class AppProfileTest extends AgentAgainstStandIn {

    private static final String ESN = "ESN-APPS-1";

    public AppProfileTest() {
        super(ESN);
    }

    @Override
    @Before
    public void startServiceAgainstStandIn() throws Exception {
        Shadows.shadowOf(app).setSystemService("ABTPersistenceService", new ABTPersistenceManager(app));
        forgetPSHelper();
        super.startServiceAgainstStandIn();
    }

    /** The helper is process-wide and picked once, by whether the service answers: later tests run without it. */
    @After
    public void removePersistence() throws Exception {
        Shadows.shadowOf(app).removeSystemService("ABTPersistenceService");
        forgetPSHelper();
    }

    private static void forgetPSHelper() throws Exception {
        Field f = AgentPSHelper.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void queuedInstallAppReachesPackageInstallerThroughPersistence() throws Exception {
        // made before the agent's thread asks: the package manager makes its installer once, unsynchronised
        PackageInstaller installer = app.getPackageManager().getPackageInstaller();
        queue(ESN, "InstallApp", "AppProfile=PackageName=com.example.fleet");
        callIn();
        // right after the agent's install, ManageAPS runs its commands 10 minutes later
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));

        waitFor(() -> installer.getAllSessions().stream().anyMatch(s -> "com.example.fleet".equals(s.getAppPackageName())));
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "ManageAPS".equals(t.getName())));
        File[] reports = reports("GetConfigChanges");
        assertTrue(Arrays.toString(reports), reports.length > 0);
        String sent = read(reports[reports.length - 1]);
        assertTrue(sent, sent.contains("persistenceReport>") && sent.contains("APSState>Enabled<") && sent.contains("APSVersion>1<"));
    }
}
