/*
 * Tests push handling through GCMReceiver while the real service runs against the StandIns
 * monitoring server. push builds a message, hands it to GCMReceiver.onReceive and returns the next
 * service start recorded, or null if none. The tests check forwarding of a call-in push, the
 * EnableGCM command's registration request and report, and that a push without the call-in key
 * starts nothing.
 */
package com.ralnetix.android.agentlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralnetix.android.constants.AgentConstants;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Push messages through GCMReceiver to the real service, which calls in to the monitoring stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AgentAgainstStandIn {

    public PushTest() {
        super("ESN-PUSH-1");
    }

    @Before
    public void forgetStartedServices() {
        // The superclass's service start is recorded too; clearing the list after it makes
        // getNextStartedService return only what the receiver starts.
        Shadows.shadowOf(app).clearStartedServices();
    }

    private Intent push(String action, String key, String value) {
        Intent message = new Intent(action);
        message.putExtra(key, value);
        new GCMReceiver().onReceive(app, message);
        return Shadows.shadowOf(app).getNextStartedService();
    }

    @Test
    public void callInPushIsForwardedToServiceAndCallsIn() throws Exception {
        Intent forwarded = push(AgentConstants.c2dmReceiveIntent, AgentConstants.callInKey, AgentConstants.GCM_MESSAGE_TYPE_CALL_IN);
        assertEquals(CTMobileAndroid.class.getName(), forwarded.getComponent().getClassName());
        assertEquals(AgentConstants.ACTION_GCM_MESSAGE, forwarded.getAction());

        // The service's own first call-in must finish before sessions are counted, or it could
        // pass for the pushed one.
        idleUntil(() -> sessions() >= 1 && !core.getIsRunning());
        int before = sessions();
        // The shadow only records the start, so the forwarded intent is handed to the service
        // directly.
        service.onStartCommand(forwarded, 0, 2);
        idleUntil(() -> sessions() > before && !core.getIsRunning());
        assertEquals(app.getString(StringIds.lastCallCompletedSuccessfully), core.getLastCallStatusText());
    }

    @Test
    public void enableGcmRegistersWithSenderAndReportsTheRegistrationId() throws Exception {
        idleUntil(() -> sessions() >= 1 && !core.getIsRunning());
        queue(esn, "EnableGCM", "SenderID=4711");
        service.callIn();
        Intent[] register = new Intent[1];
        // A one-element array holds the intent because a lambda may capture only effectively final
        // locals; the poll skips other started services until a REGISTER appears.
        idleUntil(() -> (register[0] = Shadows.shadowOf(app).getNextStartedService()) != null
                && "com.google.android.c2dm.intent.REGISTER".equals(register[0].getAction()));
        assertEquals("4711", register[0].getStringExtra("sender"));
        assertEquals("com.google.android.gms", register[0].getPackage());

        Intent answer = push(AgentConstants.ACTION_GCM_REGISTRATION, "registration_id", "REG-ID-42");
        // The registration answer goes through the receiver and on to the service, which reports
        // the id with GetGCMCommands.
        service.onStartCommand(answer, 0, 2);
        idleUntil(() -> lastGcmReport().contains(">REG-ID-42<"));
        String sent = lastGcmReport();
        assertTrue(sent, sent.contains(">Enabled<") && sent.contains(">4711<"));
    }

    private String lastGcmReport() throws Exception {
        File[] kept = reports("GetGCMCommands");
        // An empty string until a report exists, so the poll's contains check stays false instead
        // of failing.
        return kept.length == 0 ? "" : read(kept[kept.length - 1]);
    }

    @Test
    public void pushWithoutCallInKeyIsNotForwarded() {
        // Without the call-in key the receiver must start no service.
        assertNull(push(AgentConstants.c2dmReceiveIntent, "other", "x"));
    }
}
