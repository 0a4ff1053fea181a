package com.ralnetix.android.agentlib;

import com.ralnetix.ws.ElementDefinition;
import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.gen.CommandList;
import com.ralnetix.ws.gen.Session;
import com.ralnetix.ws.gen.SoapTransport;

/**
 * A feature that asks the server for the commands of its own interface (ICommand/, ICTES/...)
 * over a SOAP transport of its own.
 */
public abstract class SoapCommandFeature extends AbstractFeature {

    protected final SoapTransport soapTransport;

    private final String interfaceName;

    SoapCommandFeature(String featureName, String interfaceName, String host, boolean logXml,
            boolean acceptBadSslCerts, String userAgent, int connectTimeout, int readTimeout) {
        m_featureName = featureName;
        this.interfaceName = interfaceName;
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
        request.setName(interfaceName);
        request.addChild("session", pSession);
        ElementDefinition response = new ElementDefinition(new QualifiedName("http://ctmobile.ralnetix.com/", "GetCommandsResponse"));
        response.setValue(new CommandList());
        soapTransport.invoke(request, response);
        return (CommandList) response.getValue();
    }
}
