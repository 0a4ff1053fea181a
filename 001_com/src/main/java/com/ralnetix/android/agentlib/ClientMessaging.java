package com.ralnetix.android.agentlib;

import com.ralnetix.ws.ElementDefinition;
import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.gen.Command;
import com.ralnetix.ws.gen.CommandList;
import com.ralnetix.ws.gen.Session;
import com.ralnetix.ws.gen.SetCMParametersCommand;
import com.ralnetix.ws.gen.SoapTransport;

/**
 * The client messaging feature: keeps the secure messaging parameters that the server sets
 * with SetCMParametersCommand (whether it is enabled, the server's number, the segment and
 * message keys, the initial vector and both sequence numbers), which the
 * com.ralnetix.wireless secure messages between the server and the agent are made and read
 * with.
 */
public class ClientMessaging extends AbstractFeature {

    private final SoapTransport soapTransport;

    private SetCMParametersCommand parameters;

    ClientMessaging(String host, boolean logXml, boolean acceptBadSslCerts, String userAgent, int connectTimeout,
            int readTimeout) {
        m_featureName = "ClientMessaging";
        soapTransport = new SoapTransport();
        soapTransport.configure(host, logXml, acceptBadSslCerts, userAgent, connectTimeout, readTimeout);
    }

    @Override
    public void setHostIpAddrForCalls(String pHostIpAddr) {
        soapTransport.setHostIpAddr(pHostIpAddr);
    }

    @Override
    public CommandList getCommands(Session pSession) {
        ElementDefinition request = new ElementDefinition(new QualifiedName("http://ctmobile.ralnetix.com/", "GetCommands"));
        request.setName("IClientMessaging/");
        request.addChild("session", pSession);
        ElementDefinition response = new ElementDefinition(new QualifiedName("http://ctmobile.ralnetix.com/", "GetCommandsResponse"));
        response.setValue(new CommandList());
        soapTransport.invoke(request, response);
        return (CommandList) response.getValue();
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
