package com.ralnetix.android.agentlib;

import android.content.Intent;

import com.ralnetix.ws.ElementDefinition;
import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.SOAPFaultException;
import com.ralnetix.ws.gen.AndroidDevice;
import com.ralnetix.ws.gen.Command;
import com.ralnetix.ws.gen.CommandList;
import com.ralnetix.ws.gen.Session;

import java.io.IOException;

/**
 * Asks the server, with the device and before any activation or session, whether the agent is to
 * be removed. On the server's RemoveAgent command the agent is set for removal: every feature
 * cleans up and the removal screen deactivates the device admin and removes the packages.
 */
final class AgentRemovalModule extends SoapCommandFeature {

    private boolean scheduled = false;

    AgentRemovalModule(String host, boolean logXml, boolean acceptBadSslCerts, String userAgent,
            int connectTimeout, int readTimeout) {
        super("AgentRemoval", "IAgentRemoval/", host, logXml, acceptBadSslCerts, userAgent, connectTimeout, readTimeout);
    }

    CommandList fetchCommands(AndroidDevice device) throws IOException, SOAPFaultException {
        ElementDefinition request = new ElementDefinition(new QualifiedName("http://ctmobile.ralnetix.com/", "GetCommands"));
        request.setName("IAgentRemoval/");
        request.addChild("device", device);
        ElementDefinition response = new ElementDefinition(new QualifiedName("http://ctmobile.ralnetix.com/", "GetCommandsResponse"));
        response.setValue(new CommandList());
        soapTransport.invoke(request, response);
        return (CommandList) response.getValue();
    }

    boolean getScheduled() {
        return scheduled;
    }

    @Override
    public void handleCommand(Command pCommand, Session pSession) {
        if ("RemoveAgent".equalsIgnoreCase(pCommand.Name)) {
            scheduled = true;
            CTMobileAndroid.cleanUpFeatures();
            Intent removal = new Intent(CTMobileApplication.getContext(), AgentRemovalActivity.class);
            removal.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CTMobileApplication.getContext().startActivity(removal);
        } else {
            CTMobileAndroid.reportError(new Exception(
                    CTMobileApplication.getContext().getString(Strings.UNSUPPORTED_COMMAND) + pCommand.Name));
        }
    }
}
