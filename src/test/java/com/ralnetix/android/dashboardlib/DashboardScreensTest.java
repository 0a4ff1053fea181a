/*
 * Runs the dashboard's activities in Robolectric with DashboardApplication as the application,
 * with the test playing the agent's part. It passes status and log intents straight to
 * IntentReceiver.onReceive, idles the main looper, and reads what the screens show through their
 * list adapters. The DashboardSettings singleton is cleared by reflection before each test and
 * once in the middle of the password test, so the password is read back from storage.
 * broadcastSent scans every broadcast the shadow application recorded, and rowTexts flattens
 * adapter rows that are maps into their values' strings.
 */
package com.ralnetix.android.dashboardlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ralnetix.android.common.utils.ExceptionUtilCommon;
import com.ralnetix.android.constants2.AgentConstants;
import com.ralnetix.android.logdata.AgentError;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The dashboard's main screens as the app joins them: the agent tab and the log tab fed by the
 * agent's broadcasts, the dashboard password, the watchdog's alarm, and the analytics events.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DashboardApplication.class)
public class DashboardScreensTest {

    /**
     * This application is the one the shadows use to record broadcasts, started services and
     * granted permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshPasswordSettings() throws Exception {
        // the settings holder is a process-wide single instance: each test reads its own files
        Field instance = DashboardSettings.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // A null static instance makes the next getInstance build the settings afresh.
        instance.set(null, null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every broadcast recorded since the start, or since the last clearBroadcastIntents, is
     * scanned, so order and repeats do not matter.
     */
    private boolean broadcastSent(String action) {
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each item is cast to a Map and only its values are kept, so the keys and column order are
     * ignored. An item that is not a Map would throw ClassCastException.
     */
    private static List<String> rowTexts(ListAdapter adapter) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            for (Object v : ((Map<?, ?>) adapter.getItem(i)).values()) {
                texts.add(String.valueOf(v));
            }
        }
        return texts;
    }

    @Test
    public void agentTabShowsTheValuesOfTheAgentsStatusBroadcast() {
        AgentTabActivity tab = Robolectric.buildActivity(AgentTabActivity.class).setup().get();
        // Setting up the tab must already have sent the status request.
        assertTrue(broadcastSent(AgentConstants.ActionStatusRequestIntent));

        // the agent's answer, as the dashboard's IntentReceiver hands it on to the screens
        Intent status = new Intent(AgentConstants.ActionStatusUpdateIntent);
        status.putExtra(AgentConstants.AgentStatusKey, "Idle");
        status.putExtra(AgentConstants.EsnKey, "ESN-4711");
        status.putExtra(AgentConstants.NextCallTimeKey, "2026-12-20 10:00");
        status.putExtra(AgentConstants.LastCallTimeKey, "2026-12-19 10:00");
        status.putExtra(AgentConstants.LastCallStatusKey, "Call OK");
        status.putExtra(AgentConstants.AgentVersionKey, "9.8.7");
        status.putExtra(AgentConstants.LocationTrackingKey, "Off");
        // Calling onReceive directly skips broadcast delivery, and idling lets the updates posted
        // to the screens run.
        new IntentReceiver().onReceive(app, status);
        idle();

        List<String> shown = rowTexts(((ListView) tab.findViewById(ViewIds.agentList)).getAdapter());
        for (String value : new String[] {"Idle", "ESN-4711", "2026-12-20 10:00", "2026-12-19 10:00",
                "Call OK", "9.8.7", "Off"}) {
            // A contains check means the row and column positions of each value do not matter, and
            // the message lists everything shown.
            assertTrue(value + " in " + shown, shown.contains(value));
        }
    }

    private static AgentError error(String message) {
        AgentError e = new AgentError();
        // The entry is stamped with the current time, and only the message text is checked later.
        e.setTimeStamp(Calendar.getInstance());
        e.setMessage(message);
        return e;
    }

    @Test
    public void logTabListsTheErrorsOfALogBroadcastMailsThemAndClearsThem() throws Exception {
        Robolectric.buildActivity(AgentTabActivity.class).setup();
        LogTabActivity tab = Robolectric.buildActivity(LogTabActivity.class).setup().get();
        assertTrue(broadcastSent(AgentConstants.ActionLogRequestIntent));

        // the agent's error entries carry its exceptions as ExceptionUtilCommon words them
        ArrayList<AgentError> errors = new ArrayList<AgentError>();
        // The wording checked below is "java.io.IOException, host not reachable", which is the
        // class name, a comma and the message.
        errors.add(error(ExceptionUtilCommon.getExceptionMessage(new java.io.IOException("host not reachable"))));
        errors.add(error(ExceptionUtilCommon.getExceptionMessage(new NullPointerException())));
        Intent log = new Intent(AgentConstants.ActionLogUpdateIntent);
        log.putExtra(AgentConstants.ErrorsKey, errors);
        new IntentReceiver().onReceive(app, log);
        idle();

        List<String> shown = rowTexts(tab.getListAdapter());
        // Two errors must give exactly two rows.
        assertEquals(2, tab.getListAdapter().getCount());
        assertTrue(shown.toString(), shown.contains("java.io.IOException, host not reachable"));

        // "Send logs" mails the zip it wrote, with the errors in the mail's text
        shadowOf(app).grantPermissions(DashboardApplication.REQUIRED_PERMISSIONS);
        shadowOf(tab).clickMenuItem(1000);
        Intent chooser = null;
        // The loop polls every 20 ms for up to 20 seconds, idling each time. If no chooser starts,
        // chooser stays null and the next line throws.
        for (long end = System.currentTimeMillis() + 20000; chooser == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            chooser = shadowOf(tab).getNextStartedActivity();
        }
        // The chooser wraps the actual mail intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The attachment must be the very file the screen wrote, given as a file URI.
        assertEquals(Uri.fromFile(tab.logFile), mail.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(tab.logFile.length() > 0);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("java.io.IOException, host not reachable"));

        // clearing asks the agent again; it answers with its emptied log
        shadowOf(app).clearBroadcastIntents();
        // Menu item 1001 clears the log, and the assertion below checks it asked the agent again.
        shadowOf(tab).clickMenuItem(1001);
        assertTrue(broadcastSent(AgentConstants.ActionLogRequestIntent));
        // The same log intent is reused with its errors extra replaced by an empty list.
        log.putExtra(AgentConstants.ErrorsKey, new ArrayList<AgentError>());
        new IntentReceiver().onReceive(app, log);
        idle();
        // The empty list must leave no rows.
        assertEquals(0, tab.getListAdapter().getCount());
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void passwordIsCreatedAWrongOneRefusedAndTheRightOneOpensTheTabs() {
        PasswordCreationActivity create = Robolectric.buildActivity(PasswordCreationActivity.class).setup().get();
        // Setting up the password creation screen starts the agent service, which must be in this
        // app's own package.
        Intent agent = shadowOf(app).getNextStartedService();
        assertEquals(AgentConstants.StartAgentServiceIntent, agent.getAction());
        assertEquals(app.getPackageName(), agent.getComponent().getPackageName());

        type(create, ViewIds.newPasswordView, "harbour42");
        type(create, ViewIds.confirmPasswordView, "harbour42");
        create.findViewById(ViewIds.createPasswordButton).performClick();
        // Matching passwords are stored, and the main tabs open.
        assertEquals(MainTabActivity.class.getName(),
                shadowOf(create).getNextStartedActivity().getComponent().getClassName());

        // After clearing, the entry screen must find "harbour42" in storage rather than in memory.
        freshPasswordSettingsQuietly();
        PasswordEntryActivity entry = Robolectric.buildActivity(PasswordEntryActivity.class).setup().get();
        type(entry, ViewIds.passwordView, "harbour43");
        entry.findViewById(ViewIds.unlockButton).performClick();
        // The wrong password starts nothing and shows the invalid-password toast.
        assertNull(shadowOf(entry).getNextStartedActivity());
        assertEquals(entry.getString(StringIds2.invalidPasswordMessage), ShadowToast.getTextOfLatestToast());

        type(entry, ViewIds.passwordView, "harbour42");
        entry.findViewById(ViewIds.unlockButton).performClick();
        assertEquals(MainTabActivity.class.getName(),
                shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The checked exception is wrapped as an AssertionError, because the calling test method
     * declares no exceptions.
     */
    private void freshPasswordSettingsQuietly() {
        // the password is read back from its file, not from the creating screen's memory
        try {
            freshPasswordSettings();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void passwordShorterThanEightIsRefused() {
        PasswordCreationActivity create = Robolectric.buildActivity(PasswordCreationActivity.class).setup().get();
        // "short7!" has seven characters, one below the minimum of eight.
        type(create, ViewIds.newPasswordView, "short7!");
        type(create, ViewIds.confirmPasswordView, "short7!");
        create.findViewById(ViewIds.createPasswordButton).performClick();
        assertNull(shadowOf(create).getNextStartedActivity());
        assertEquals(create.getString(StringIds2.passwordTooShortMessage), ShadowToast.getTextOfLatestToast());
        // Nothing is stored, so the stored password stays "".
        assertEquals("", DashboardSettings.getInstance().getPassword());
    }
}
