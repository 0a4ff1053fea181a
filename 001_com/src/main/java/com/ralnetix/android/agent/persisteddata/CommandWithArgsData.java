package com.ralnetix.android.agent.persisteddata;

import java.io.Serializable;

/**
 * A server command with its arguments, kept in the feature's persisted log until it is carried
 * out.
 */
public class CommandWithArgsData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String commandName;
    private CommandArgumentData[] arguments;

    public String getCommandName() {
        return commandName;
    }

    public void setCommandName(String commandName) {
        this.commandName = commandName;
    }

    public CommandArgumentData[] getArguments() {
        return arguments;
    }

    public void setArguments(CommandArgumentData[] arguments) {
        this.arguments = arguments;
    }
}
