package com.ralnetix.android.agentlib;

import com.ralnetix.android.dashboard.consumer.R;

/**
 * Layout resource ids of the agent's screens.
 */
final class LayoutIdConstants {

    static final int kindleLockLayout = R.layout.agent_lock_kindle;
    static final int textLockLayout = R.layout.agent_lock_text;
    static final int webLockLayout = R.layout.agent_lock_web;
    static final int agentRemoval = R.layout.agent_removal;

    private LayoutIdConstants() {
    }
}
