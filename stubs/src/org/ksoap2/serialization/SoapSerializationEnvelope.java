// Stand-in for ksoap2-android's org.ksoap2.serialization.SoapSerializationEnvelope (not served by
// Maven Central): writes the request SoapObject as a SOAP 1.1 envelope and reads the answer back.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope {

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** .NET style: child properties are written in the request's own namespace. */
    public boolean dotNet;

    public final int version;
    private SoapObject request;
    private Object bodyIn;

    public SoapSerializationEnvelope(int version) {
        this.version = version;
    }

    public void setOutputSoapObject(SoapObject request) {
        this.request = request;
    }

    /** The first child of the answer element: a SoapObject, or a String for a text answer. */
    public Object getResponse() throws IOException {
        if (!(bodyIn instanceof SoapObject) || ((SoapObject) bodyIn).getPropertyCount() == 0) {
            return null;
        }
        return ((SoapObject) bodyIn).getProperty(0);
    }

    public byte[] createRequestData() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Body>");
        sb.append('<').append(request.getName()).append(" xmlns=\"").append(escape(request.getNamespace())).append("\">");
        for (int i = 0; i < request.getPropertyCount(); i++) {
            Object value = request.getProperty(i);
            String name = request.getPropertyName(i);
            if (value == null) {
                sb.append('<').append(name).append("/>");
            } else {
                sb.append('<').append(name).append('>').append(escape(value.toString())).append("</").append(name).append('>');
            }
        }
        sb.append("</").append(request.getName()).append("></v:Body></v:Envelope>");
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Reads an answer envelope; a SOAP Fault is thrown as an IOException with its faultstring. */
    public void parseResponse(InputStream in) throws IOException {
        Document doc;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            doc = factory.newDocumentBuilder().parse(in);
        } catch (Exception e) {
            throw new IOException("bad SOAP answer: " + e.getMessage(), e);
        }
        Element body = firstChild(firstChild(doc.getDocumentElement()));
        if (body == null) {
            throw new IOException("SOAP answer without a body");
        }
        if ("Fault".equals(body.getLocalName()) && ENV.equals(body.getNamespaceURI())) {
            SoapObject fault = (SoapObject) read(body);
            throw new IOException("SOAP fault: " + (fault.hasProperty("faultstring") ? fault.getProperty("faultstring") : fault));
        }
        bodyIn = read(body);
    }

    /** An element with text reads as that String; one without text, as ksoap2 reads it, as a SoapObject (empty if it has no children). */
    private static Object read(Element e) {
        if (firstChild(e) == null && e.getTextContent().length() > 0) {
            return e.getTextContent();
        }
        SoapObject o = new SoapObject(e.getNamespaceURI(), e.getLocalName());
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                o.addProperty(n.getLocalName(), read((Element) n));
            }
        }
        return o;
    }

    private static Element firstChild(Node e) {
        for (Node n = e == null ? null : e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
