package com.ralnetix.android.agentlib;

import com.ralnetix.android.dashboard.consumer.R;

/**
 * Array resource ids of the agent's screens.
 */
final class ResourceIdConstants {

    /** One rationale for each of CTMobileAndroid.requiredPermissions, in the same order. */
    static final int permissionRationales = R.array.agent_permission_rationales;

    private ResourceIdConstants() {
    }
}
