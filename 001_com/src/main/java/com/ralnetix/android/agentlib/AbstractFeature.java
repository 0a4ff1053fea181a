package com.ralnetix.android.agentlib;

import com.ralnetix.ws.SOAPFaultException;
import com.ralnetix.ws.gen.Command;
import com.ralnetix.ws.gen.CommandList;
import com.ralnetix.ws.gen.Session;

import java.io.IOException;
import java.util.Observable;

/**
 * Base class for all features.
 * </p>
 * This class defines the default routines that can be overridden by sub
 * classes.
 */

abstract class AbstractFeature extends Observable {
	private static final String FEATURE_MODULE_NAME = "Abstract Feature";

	/**
	 * Stays "Abstract Feature" unless a subclass sets its own name.
	 */
	protected String m_featureName = FEATURE_MODULE_NAME;

	/**
	 * Sets the host address for the feature's calls. This can be used to set up
	 * the soap service.
	 */
	abstract public void setHostIpAddrForCalls(String pHostIpAddr);

	/**
	 * Called to get the list of commands from the feature
	 */
	public CommandList getCommands(Session pSession) throws IOException, SOAPFaultException {
		// The default null means the feature supplies no commands.
		return null;
	}

	public String getFeatureName() {
		return m_featureName;
	}

	/**
	 * Hook for releasing resources when the feature is destroyed.
	 */
	public void onDestroy() {

	}

	/**
	 * Called with a command. This allows the feature to execute a command in
	 * its own way.
	 *
	 * @param pCommand
	 * @param pSession
	 */
	public void handleCommand(Command pCommand, Session pSession) throws Exception {

	}

	/**
	 * Hook for cleaning up before the agent is removed.
	 */
	public void cleanUpBeforeAgentRemoval() {

	}
} // abstract class AbstractFeature
