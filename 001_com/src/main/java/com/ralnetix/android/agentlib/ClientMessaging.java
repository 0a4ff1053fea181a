package com.ralnetix.android.agentlib;

import com.ralnetix.ws.gen.Command;
import com.ralnetix.ws.gen.Session;
import com.ralnetix.ws.gen.SetCMParametersCommand;

/**
 * The client messaging feature: keeps the secure messaging parameters that the server sets
 * with SetCMParametersCommand (whether it is enabled, the server's number, the segment and
 * message keys, the initial vector and both sequence numbers), which the
 * com.ralnetix.wireless secure messages between the server and the agent are made and read
 * with.
 */
public class ClientMessaging extends SoapCommandFeature {

    private SetCMParametersCommand parameters;

    ClientMessaging(String host, boolean logXml, boolean acceptBadSslCerts, String userAgent, int connectTimeout,
            int readTimeout) {
        super("ClientMessaging", "IClientMessaging/", host, logXml, acceptBadSslCerts, userAgent, connectTimeout, readTimeout);
    }

    @Override
    public void handleCommand(Command pCommand, Session pSession) {
        if (pCommand instanceof SetCMParametersCommand) {
            parameters = (SetCMParametersCommand) pCommand;
        } else {
            CTMobileAndroid.reportError(new Exception("Unsupported command: " + pCommand.Name));
        }
    }
}
