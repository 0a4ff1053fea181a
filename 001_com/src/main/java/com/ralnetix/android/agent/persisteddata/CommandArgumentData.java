package com.ralnetix.android.agent.persisteddata;

import java.io.Serializable;

/**
 * One argument of a server command, kept in the feature's persisted log until the command is
 * carried out.
 */
public class CommandArgumentData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String argName;
    private String argValue;

    public String getArgName() {
        return argName;
    }

    public void setArgName(String argName) {
        this.argName = argName;
    }

    public String getArgValue() {
        return argValue;
    }

    public void setArgValue(String argValue) {
        this.argValue = argValue;
    }
}
