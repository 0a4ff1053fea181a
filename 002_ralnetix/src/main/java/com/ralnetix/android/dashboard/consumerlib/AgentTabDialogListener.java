/*
 * Dialog click handler that calls the agent tab activity's onDialogConfirmed and then dismisses
 * the dialog. The button index is ignored, so every button it is attached to confirms.
 */
package com.ralnetix.android.dashboard.consumerlib;

import android.content.DialogInterface;

final class AgentTabDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.onDialogConfirmed();
        dialoginterface.dismiss();
    }

    final ConsumerAgentTabActivity activity;

    AgentTabDialogListener(ConsumerAgentTabActivity agentTabActivity)
    {
        super();
        activity = agentTabActivity;
    }
}
