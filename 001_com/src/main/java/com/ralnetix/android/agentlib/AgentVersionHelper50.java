/*
 * Declares that alarm scheduling is supported at this level and in every subclass.
 */
package com.ralnetix.android.agentlib;

public class AgentVersionHelper50 extends AgentVersionHelper44 {
    @Override
    public final boolean isAlarmSupported() {
        return true;
    }
}
