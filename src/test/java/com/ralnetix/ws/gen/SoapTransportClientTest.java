package com.ralnetix.ws.gen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralnetix.ws.ElementDefinition;
import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.SOAPFaultException;
import com.ralnetix.ws.TypeDefinition;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The agent's SOAP client posts Core's EndSession call to a local service and decodes its answer;
 * a SOAP fault from the service comes back as SOAPFaultException with its detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the client needs none of the app
public class SoapTransportClientTest {

    private static final String NS = "http://ctmobile.ralnetix.com/";
    private static final String ENVELOPE_START =
            "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>";
    private static final String ENVELOPE_END = "</s:Body></s:Envelope>";

    private HttpServer server;
    private volatile int answerStatus;
    private volatile String answerBody;
    private volatile String requestPath;
    private volatile String requestAction;
    private volatile String requestBody;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requestPath = exchange.getRequestURI().getPath();
            requestAction = exchange.getRequestHeaders().getFirst("SOAPAction");
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) != -1;) {
                body.write(buffer, 0, n);
            }
            requestBody = body.toString("UTF-8");
            byte[] answer = answerBody.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(answerStatus, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private SoapTransport configuredClient() {
        SoapTransport transport = new SoapTransport();
        transport.configure("http://127.0.0.1:" + server.getAddress().getPort(), false, false, null, 0, 0);
        return transport;
    }

    /** Core's EndSession request for a session with the given token. */
    private static ElementDefinition endSessionRequest(byte[] token) {
        Session session = new Session();
        session.Token = token;
        ElementDefinition request = new ElementDefinition(new QualifiedName(NS, "EndSession"));
        request.setName("ICore/");
        request.addChild("session", session);
        return request;
    }

    @Test
    public void endSessionPostsEnvelopeAndDecodesNextCallTime() throws Exception {
        answerStatus = 200;
        answerBody = ENVELOPE_START + "<EndSessionResponse xmlns=\"" + NS + "\">"
                + "<EndSessionResult>2024-03-05T14:30:15.250Z</EndSessionResult></EndSessionResponse>" + ENVELOPE_END;
        ElementDefinition response = new ElementDefinition(new QualifiedName(NS, "EndSessionResponse"));
        response.setValue(TypeDefinition.fromObject(Calendar.getInstance()));

        configuredClient().invoke(endSessionRequest(new byte[] { 1, 2, 3, (byte) 0xFE }), response);

        assertEquals("/AgentManagement.svc", requestPath);
        assertEquals(NS + "ICore/EndSession", requestAction);
        assertTrue(requestBody, requestBody.contains("<EndSession xmlns=\"" + NS + "\">"));
        assertTrue(requestBody, requestBody.contains(">AQID/g==<"));
        Calendar nextCall = (Calendar) response.getValue().getContainer().beforeProcess();
        Calendar expected = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        expected.clear();
        expected.set(2024, Calendar.MARCH, 5, 14, 30, 15);
        expected.set(Calendar.MILLISECOND, 250);
        assertEquals(expected.getTimeInMillis(), nextCall.getTimeInMillis());
    }

    @Test
    public void soapFaultBecomesSOAPFaultExceptionWithItsDetail() throws Exception {
        answerStatus = 500;
        answerBody = ENVELOPE_START + "<s:Fault><faultcode>s:Client</faultcode><faultstring>too early</faultstring>"
                + "<detail><CallFault xmlns=\"" + NS + "\" xmlns:a=\"http://service.example/\">"
                + "<a:NextCall>2024-03-05T15:00:00.000Z</a:NextCall></CallFault></detail></s:Fault>" + ENVELOPE_END;
        ElementDefinition response = new ElementDefinition(new QualifiedName(NS, "EndSessionResponse"));
        response.setValue(TypeDefinition.fromObject(Calendar.getInstance()));

        try {
            configuredClient().invoke(endSessionRequest(new byte[] { 9 }), response);
            fail("a SOAP fault must be thrown");
        } catch (Exception thrown) {
            // invoke declares no exception; Core catches the fault by type further up
            SOAPFaultException fault = (SOAPFaultException) thrown;
            assertEquals("s:Client", fault.m_faultCode);
            assertEquals("too early", fault.getMessage());
            CallFault detail = (CallFault) fault.m_detailObject;
            Calendar expected = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            expected.clear();
            expected.set(2024, Calendar.MARCH, 5, 15, 0, 0);
            assertEquals(expected.getTimeInMillis(), detail.NextCall.getTimeInMillis());
        }
    }
}
