package com.ralnetix.android.agentlib;

import com.ralnetix.android.dashboard.consumer.R;

/**
 * View ids of the agent's screens.
 */
final class ViewIds {

    static final int lockMessage = R.id.agent_lock_message;
    static final int closeButton = R.id.agent_lock_close;
    static final int versionText = R.id.agent_removal_version;
    static final int packageList = R.id.agent_removal_packages;
    static final int removeButton = R.id.agent_removal_remove;
    static final int okButton = R.id.agent_removal_ok;

    private ViewIds() {
    }
}
