package com.ralnetix.android.agentlib;

import com.ralnetix.android.dashboard.consumer.R;

/**
 * String resource ids of the agent's features.
 */
final class Strings {

    static final int UNSUPPORTED_COMMAND = R.string.agent_core_unsupported_command;

    private Strings() {
    }
}
