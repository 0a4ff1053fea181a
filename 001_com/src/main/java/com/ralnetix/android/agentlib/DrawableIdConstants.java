package com.ralnetix.android.agentlib;

import com.ralnetix.android.dashboard.consumer.R;

/**
 * Drawable resource ids of the agent's screens.
 */
final class DrawableIdConstants {

    static final int permissionsIcon = R.drawable.agent_permissions_icon;

    private DrawableIdConstants() {
    }
}
