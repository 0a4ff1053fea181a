/*
 * Handles the test-call dialog button for ConsumerAgentTabActivity: it reloads the activity's
 * rows, dismisses the dialog, broadcasts AgentConstants.CallInIntent and sends the A110 analytics
 * flow event.
 */
package com.ralnetix.android.dashboard.consumerlib;

import android.content.DialogInterface;
import android.content.Intent;

import com.ralnetix.android.constants2.AgentConstants;
import com.ralnetix.android.dashboard.consumerlib.analytic.AnalyticsTracker;

final class TestCallClickListener implements DialogInterface.OnClickListener {
    
    final ConsumerAgentTabActivity activity;
    
    TestCallClickListener(ConsumerAgentTabActivity inActivity) {
        activity = inActivity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ConsumerAgentTabActivity.reloadRows(activity);
        dialog.dismiss();
        activity.sendBroadcast(new Intent(AgentConstants.CallInIntent));
        AnalyticsTracker.newFlowEvent().setLabel("A110 - Test Call Made").send();
    }
}
