/*
 * Checks under Robolectric that the agent's broadcast constants agree with the dashboard's
 * constants2 names, and that VersionHelper answers as its callers expect. The first two tests
 * build an agent reply intent, hand it to the dashboard's IntentReceiver and read the relayed
 * broadcast from the shadow application. The others set telephony, device policy and permission
 * state on shadows and then query the VersionHelper singleton.
 */
package com.ralnetix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import org.robolectric.RuntimeEnvironment;

import com.ralnetix.android.constants.AgentConstants;
import com.ralnetix.android.dashboardlib.IntentReceiver;
import com.ralnetix.android.versionhelper.VersionHelper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The agent and the dashboard talk by broadcasts named in two constants classes, and both call
 * one version helper whose method names were crossed between the two parts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlatformTest {

    /**
     * Every broadcast and shadow setting in these tests is read or set through this application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A status reply built as the agent builds it reaches the dashboard's screen keys. */
    @Test
    public void agentStatusReplyReachesDashboardKeys() {
        // the dashboard's request is what the agent listens for
        assertEquals(com.ralnetix.android.constants2.AgentConstants.ActionStatusRequestIntent,
                AgentConstants.ACTION_STATUS_REQUEST);
        // The agent's start-status action must equal the same dashboard request action, so both
        // agent names reach what the dashboard sends.
        assertEquals(com.ralnetix.android.constants2.AgentConstants.ActionStatusRequestIntent,
                AgentConstants.ACTION_START_STATUS_REQUEST);

        // Extras are named as the agent sets them; the receiver must copy each under the
        // dashboard's key, e.g. EXTRA_LOCATION_LOG_SIZE 7 arrives as GeoNrOfSamplesKey 7.
        Intent status = new Intent(AgentConstants.ACTION_STATUS);
        status.putExtra(AgentConstants.EXTRA_ESN, "ESN-1");
        status.putExtra(AgentConstants.EXTRA_AGENT_STATUS_TEXT, "Running");
        status.putExtra(AgentConstants.EXTRA_HOST_URL, "https://127.0.0.1/");
        status.putExtra(AgentConstants.EXTRA_LOCATION_LOG_SIZE, 7);
        // onReceive is called directly rather than through a registered receiver, so the
        // broadcasts recorded afterwards are only those it sends.
        new IntentReceiver().onReceive(app, status);

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Exactly one relayed intent: a second one would mean the receiver sent more than the
        // single screen update.
        assertEquals(1, sent.size());
        Intent relayed = sent.get(0);
        assertEquals(com.ralnetix.android.constants2.AgentConstants.ActionStatusUpdateName,
                relayed.getAction());
        Bundle b = relayed.getExtras();
        assertEquals("ESN-1", b.getString(com.ralnetix.android.constants2.AgentConstants.EsnKey));
        assertEquals("Running",
                b.getString(com.ralnetix.android.constants2.AgentConstants.AgentStatusKey));
        assertEquals("https://127.0.0.1/",
                b.getString(com.ralnetix.android.constants2.AgentConstants.MonitoringCenterKey));
        // Read with getInt, so the relayed extra must stay an int and not turn into a string.
        assertEquals(7, b.getInt(com.ralnetix.android.constants2.AgentConstants.GeoNrOfSamplesKey));
    }

    /** The agent's error log reply reaches the dashboard's log screen under its key. */
    @Test
    public void agentErrorLogReachesDashboardLogKey() {
        Intent log = new Intent(AgentConstants.ACTION_ERROR_LOG);
        // An empty list is enough, because only the presence of the errors key is checked.
        log.putExtra(AgentConstants.EXTRA_ERRORS, new java.util.ArrayList<String>());
        new IntentReceiver().onReceive(app, log);

        // get(0) relies on the relay being the first broadcast recorded in this test.
        Intent relayed = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(com.ralnetix.android.constants2.AgentConstants.ActionLogUpdateName,
                relayed.getAction());
        assertTrue(relayed.getExtras()
                .containsKey(com.ralnetix.android.constants2.AgentConstants.ErrorsKey));
    }

    /** getImei and hasImei give the IMEI (LogTabActivity), not airplane mode. */
    @Test
    public void imeiIsTheTelephonyDeviceId() {
        // The permission is granted up front so that only the device id set below varies.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        VersionHelper helper = VersionHelper.getInstance();

        // A null device id must give a null IMEI and hasImei false.
        shadowOf(tm).setDeviceId(null);
        assertNull(helper.getImei(app));
        assertFalse(helper.hasImei(app));

        // Any non-null id must come back unchanged and make hasImei true.
        shadowOf(tm).setDeviceId("490154203237518");
        assertEquals("490154203237518", helper.getImei(app));
        assertTrue(helper.hasImei(app));
    }

    /** DeviceAdminEnableListener's check follows the agent's device admin. */
    @Test
    public void agentDeviceAdminActiveFollowsPolicyManager() {
        VersionHelper helper = VersionHelper.getInstance();
        // With no active admin set yet, the check must be false.
        assertFalse(helper.isAgentDevicePolicyManagerActive(app));

        DevicePolicyManager dpm =
                (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // The admin is named by its class string inside the app's own package, so the helper must
        // look for exactly this component.
        shadowOf(dpm).setActiveAdmin(new ComponentName(app.getPackageName(),
                "com.ralnetix.android.agentlib.CTMobileAdminReceiver"));
        assertTrue(helper.isAgentDevicePolicyManagerActive(app));
    }

    /** The callers' hasPermissions meant: is any of these permissions still denied. */
    @Test
    public void deniedPermissionsAreReported() {
        // The same array is denied and then granted: true while denied, false once granted, so the
        // method reports denial and not possession.
        String[] perms = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        VersionHelper helper = VersionHelper.getInstance();
        shadowOf(app).denyPermissions(perms);
        assertTrue(helper.hasDeniedPermissions(app, perms));
        shadowOf(app).grantPermissions(perms);
        assertFalse(helper.hasDeniedPermissions(app, perms));
    }
}
