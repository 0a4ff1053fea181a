package com.ralnetix.android.agent.persistence;

import android.content.Context;

/**
 * The helper when the agent is a system app: calls that need the system's rights are made with
 * the system context.
 */
public class AgentPSHelperSystemApp extends AgentPSHelper {

    protected final Context getSystemContext() {
        return getContext();
    }
}
