package com.ralnetix.android.agentlib;

import com.ralnetix.android.common.dateutils.DateUtilsCommon;
import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.ExceptionUtilCommon;
import com.ralnetix.android.logdata.AgentError;
import com.ralnetix.ws.ElementDefinition;
import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.TypeDefinition;
import com.ralnetix.ws.gen.Command;
import com.ralnetix.ws.gen.CommandList;
import com.ralnetix.ws.gen.ErrorReport;
import com.ralnetix.ws.gen.Session;

import java.util.ArrayList;

/**
 * <p>
 * Keeps a log of errors recorded by the agent. On the PutErrorReport command
 * the errors are uploaded to the back end and the local log is cleared once
 * the upload has succeeded.
 * </p>
 * <p>
 * The log capacity is 500 entries.
 * </p>
 */
public class ErrorTrackingFeature extends PersistentStore {

	private com.ralnetix.ws.gen.ErrorTrackingService soapService = null;

	ErrorTrackingFeature(String pMobileAgentURL, boolean pByPassCA, boolean pDoNotVerifyHostname,
			String pAgentCertKeyFile, int pServiceTimeout, int pReadTimeout) {
		super("ErrorTrackingStorage");

		m_featureName = "ErrorTracking";
		// Capacity is 500 entries; createDefaultProfile restores the same value.
		m_maxLogCapacity = 500;

		soapService = new com.ralnetix.ws.gen.ErrorTrackingService();

		CTMobileApplication.getInstance();

		soapService.initialize(pMobileAgentURL, pByPassCA, pDoNotVerifyHostname, pAgentCertKeyFile,
				pServiceTimeout, pReadTimeout);
	}

	@Override
	protected void createDefaultProfile() {
		m_maxLogCapacity = 500;
	}

	@Override
	public void membersToHashtable() {
		super.membersToHashtable();
	}

	@Override
	public void hashtableToMembers() {
		super.hashtableToMembers();
	}

	@Override
	public void setHostIpAddrForCalls(String pHostIpAddr) {
		soapService.setHostIpAddr(pHostIpAddr);
	}

	@Override
	public CommandList getCommands(Session pSession) {

		com.ralnetix.ws.gen.ErrorTrackingService localService = soapService;

		ElementDefinition rootRequest = new ElementDefinition(
				new QualifiedName("http://ctmobile.ralnetix.com/", "GetCommands"));
		rootRequest.setName("IErrorTracking/");
		rootRequest.addChild("session", pSession);

		// The response is preset to an empty CommandList for invoke to fill; its value is what
		// this method returns.
		ElementDefinition rootResponse = new ElementDefinition(
				new QualifiedName("http://ctmobile.ralnetix.com/", "GetCommandsResponse"));
		rootResponse.setValue(new CommandList());

		localService.invoke(rootRequest, rootResponse);

		return (CommandList) rootResponse.getValue();
	}

	@Override
	synchronized public void handleCommand(Command pCommand, Session pSession) {

		// Only PutErrorReport is handled. Other names are reported as unsupported but not thrown.
		if (pCommand.Name.equals("PutErrorReport")) {
			try {
				ErrorReport errorReport = new ErrorReport();
				// With no log data an empty array is sent, so the server still gets a report.
				if (m_logData != null) {
					errorReport.Errors = new com.ralnetix.ws.gen.Error[m_logData.size()];
					for (int i = 0; i < m_logData.size(); i++) {
						AgentError localAgentError = (AgentError) m_logData.get(i);
						String localMethod = localAgentError.getMethod();
						String localMessage = localAgentError.getMessage();
						com.ralnetix.ws.gen.Error localError = new com.ralnetix.ws.gen.Error();
						// Keeps the last 64 characters of the method name. A 100-character name,
						// for example, becomes characters 36 to 99.
						localError.Method = localMethod.substring(Math.max(0, localMethod.length() - 64),
								localMethod.length());
						// Keeps the first 1024 characters of the message; shorter messages are
						// sent whole.
						localError.Message = localMessage.substring(0, Math.min(1024, localMessage.length()));
						localError.TimeStamp = localAgentError.getTimeStamp();
						errorReport.Errors[i] = localError;
					}
				} else {
					errorReport.Errors = new com.ralnetix.ws.gen.Error[0];
				}

				com.ralnetix.ws.gen.ErrorTrackingService localService = soapService;

				ElementDefinition rootRequest = new ElementDefinition(
						new QualifiedName("http://ctmobile.ralnetix.com/", "PutErrorReport"));
				rootRequest.setName("IErrorTracking/");
				rootRequest.addChild("session", pSession);
				rootRequest.addChild("errorReport", errorReport);

				ElementDefinition rootResponse = new ElementDefinition(
						new QualifiedName("http://ctmobile.ralnetix.com/", "PutErrorReportResponse"));
				rootResponse.setValue((TypeDefinition) null);

				localService.invoke(rootRequest, rootResponse);

				// The log is cleared and persisted only after invoke returns. If the upload
				// throws, the entries are kept for the next attempt.
				clearLog();
				storePersistentData();
			} catch (Exception localException) {
				// The failure is recorded in the error log and then rethrown to the caller.
				CTMobileAndroid.reportError(localException);
				throw localException;
			}
		} else {
			CTMobileAndroid.reportError(new Exception(
					CTMobileAndroid.getInstance().getString(Strings.UNSUPPORTED_COMMAND) + pCommand.Name));
		}
	}

	/**
	 * Records an exception in the error log.
	 *
	 * @param pError
	 *            the exception whose message is recorded; the method name is
	 *            taken from the caller's stack frame.
	 */
	public final void recordException(Exception pError) {
		// The entry is added to the in-memory log only; it is not persisted until
		// storePersistentData runs.
		AgentError localAgentError = createErrorEntry(pError);
		logItem(localAgentError);
	} // recordException

	/**
	 * Log the exception and store it immediately
	 *
	 * @param pError
	 *            the exception whose message is recorded; the method name is
	 *            taken from the caller's stack frame.
	 */
	public final void logAndStoreException(Exception pError) {
		// Failures while logging or storing are written to the log at level 6 and not rethrown.
		try {
			AgentError localAgentError = createErrorEntry(pError);
			logItem(localAgentError);
			storePersistentData();
		} catch (Exception ee) {
			LogUtilCommon.getInstance().log(6,
					"Exception caught during ErrorTracking.logException: " + ExceptionUtilCommon
							.getExceptionMessage(ee));
		}
	}

	/**
	 * Builds an error entry with the current time, the calling method and the
	 * exception message.
	 */
	private static AgentError createErrorEntry(Exception pError) {
		AgentError localAgentError = new AgentError();
		localAgentError.setTimeStamp(DateUtilsCommon.getCurrentTimeUTC());
		StackTraceElement[] localStes = Thread.currentThread().getStackTrace();
		// Frame 5 is taken as the origin. The frame chosen depends on call depth, so adding or
		// removing a wrapper method changes which method is recorded.
		assert (localStes.length > 5);
		localAgentError.setMethod(localStes[5].getClassName() + "." + localStes[5].getMethodName());
		localAgentError.setMessage(ExceptionUtilCommon.getExceptionMessage(pError));

		LogUtilCommon.getInstance().log(3, "ErrorTracking.logException: timestamp: " + DateUtilsCommon
				.encodeDateAsLocalTimeWithSeconds(localAgentError.getTimeStamp())
				+ " Method: " + localAgentError.getMethod() + " Message: " + localAgentError.getMessage());
		return localAgentError;
	}

	/**
	 * Take a snapshot of the list of errors
	 *
	 * @return the error list
	 */
	synchronized public final ArrayList<AgentError> getErrors() {
		// Returns null, not an empty list, when there is no log data. The list is new, but it
		// holds the same AgentError objects as the log.
		ArrayList<AgentError> errors = null;
		if (m_logData != null) {
			errors = new ArrayList<AgentError>(m_logData.size());
			for (int i = 0; i < m_logData.size(); i++) {
				AgentError agentError = (AgentError) m_logData.get(i);
				errors.add(agentError);
			}
		}
		return errors;
	} // getErrors
} // ErrorTrackingFeature
