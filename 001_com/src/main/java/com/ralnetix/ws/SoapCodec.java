/*
 * Converts between SOAP envelopes and the type model. serializeEnvelope writes an
 * ElementDefinition into an Envelope and Body, while decodeEnvelope and parseFault read a response
 * back into TypeDefinition objects or a SOAPFaultException. Parsing uses string searches rather
 * than an XML parser: extractElement finds an element by local name and checks its namespace,
 * splitChildElements cuts sibling elements apart, and getAttributes with collectNamespaces reads a
 * first tag's attributes. These helpers share one Hashtable per call tree that maps namespace URIs
 * to prefixes, with a default namespace mapped to GLOBAL, and later steps resolve names through
 * the entries that earlier steps added.
 */
package com.ralnetix.ws;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Handles serialization to and from soap format
 * 
 * 
 */
public final class SoapCodec
{
    /**
     * Names in the SOAP envelope namespace that decodeEnvelope and parseFault look up with
     * extractElement.
     */
    public static final QualifiedName ENVELOPE     = new QualifiedName("http://schemas.xmlsoap.org/soap/envelope/",
                                                           "Envelope");

    public static final QualifiedName BODY         = new QualifiedName("http://schemas.xmlsoap.org/soap/envelope/",
                                                           "Body");

    public static final QualifiedName FAULT        = new QualifiedName("http://schemas.xmlsoap.org/soap/envelope/",
                                                           "Fault");

    public static final QualifiedName FAULT_CODE   = new QualifiedName("http://schemas.xmlsoap.org/soap/envelope/",
                                                           "faultcode");

    public static final QualifiedName FAULT_STRING = new QualifiedName("http://schemas.xmlsoap.org/soap/envelope/",
                                                           "faultstring");

    public static final QualifiedName DETAIL       = new QualifiedName("http://schemas.xmlsoap.org/soap/envelope/",
                                                           "detail");

    public static final QualifiedName CODE         = new QualifiedName("http://schemas.xmlsoap.org/soap/envelope/",
                                                           "code");

    public static final QualifiedName MESSAGE      = new QualifiedName("http://schemas.xmlsoap.org/soap/envelope/",
                                                           "message");

    /**
     * Attribute names from the XML Schema instance namespace; serializeEnvelope binds this
     * namespace to i, which is the prefix the writers use.
     */
    public static final QualifiedName XSI_TYPE     = new QualifiedName("http://www.w3.org/2001/XMLSchema-instance",
                                                           "type");

    public static final QualifiedName XSI_NIL      = new QualifiedName("http://www.w3.org/2001/XMLSchema-instance",
                                                           "nil");

    /**
     * Reads Envelope, then Body, then the element named by the qualified name of to, narrowing the
     * text at each step and adding namespace declarations to one prefix table. If any of these
     * elements is missing, the method returns without touching to. Any exception along the way is
     * rethrown as a SOAPDecodeException built from the whole input text.
     */
    public static void decodeEnvelope(String from, ElementDefinition to, TypeRegistry registry)
            throws SOAPDecodeException
    {
        try
        {
            Hashtable prefixes = new Hashtable();
            Vector typeAttributes = new Vector();

            String envelopeXml = extractElement(from, ENVELOPE, prefixes, typeAttributes);
            if (envelopeXml != null)
            {
                String bodyXml = extractElement(envelopeXml, BODY, prefixes, typeAttributes);
                if (bodyXml != null)
                {
                    Vector rootTypeAttributes = new Vector();
                    String rootElementXml = extractElement(bodyXml, to.getQName(), prefixes, rootTypeAttributes);
                    if (rootElementXml != null)
                    {
                        Vector typeNames = new Vector();
                        // collect new prefixes
                        Hashtable rootAttributes = getAttributes(rootElementXml);
                        // rootElementXml is the root's inner text, so these attributes and the
                        // content below come from its first child element. For
                        // <GetResponse><GetResult>42</GetResult></GetResponse>, the value passed
                        // on is 42.
                        collectNamespaces(rootAttributes, prefixes);
                        // get data and type if applicable
                        String value = extractContent(rootElementXml, getLocalName(rootElementXml));
                        TypeDefinition definition;
                        // When a type name has been collected, a definition created by the
                        // registry replaces the element's value; otherwise the value set on to
                        // beforehand is decoded into.
                        if (typeNames.size() > 0)
                        {
                            QualifiedName typeName = (QualifiedName)typeNames.elementAt(0); 
                            definition = registry.createType(typeName);
                            to.setValue(definition);
                        }
                        else
                        {
                            definition = to.getValue();
                        }
                        // deserialize
                        definition.deserialize(value, prefixes, registry);
                    }
                }
            }
        }
        catch (Exception ex)
        {
            throw new SOAPDecodeException(from);
        }
    }

    /**
     * Find out if this is a fault, and if so, return the error information
     */
    public static final SOAPFaultException parseFault(String xml, TypeRegistry typeRegistryHandle)
    {
        // Returns null when the text has no Fault element. Code and string default to empty text
        // when absent. The detail defaults to an empty TypeDefinition when it is missing, is
        // empty, or names a type the registry cannot create.
        SOAPFaultException exception = null;

        Hashtable prefixes = new Hashtable();
        Vector typeNames = new Vector();

        // find SOAP Fault in body - update prefixes as necessary
        String faultBodyXml = extractElement(xml, FAULT, prefixes, typeNames);
        if (faultBodyXml != null)
        {
            Vector faultElements = new Vector();

            String faultStringXml = extractElement(faultBodyXml, FAULT_STRING, prefixes, faultElements);
            // Fault text is entity-unescaped; for example, "&lt;" becomes "<".
            String faultString = faultStringXml != null ? XmlEntities.unescape(faultStringXml) : "";

            String faultCodeXml = extractElement(faultBodyXml, FAULT_CODE, prefixes, faultElements);
            String faultCode = faultCodeXml != null ? XmlEntities.unescape(faultCodeXml) : "";

            // detail is optional, return empty if it fails to load
            String detailBodyXml = extractElement(faultBodyXml, DETAIL, prefixes, faultElements);
            TypeDefinition details = new TypeDefinition();
            if (detailBodyXml != null && !detailBodyXml.equals(""))
            {
                // now get first element of detail
                String exceptionName = getLocalName(detailBodyXml);
                // Only a default xmlns on the detail's first element supplies the namespace;
                // without one, the type is looked up with an empty namespace.
                Hashtable detailsAttributes = getAttributes(detailBodyXml);
                Object tempNamespace = detailsAttributes.get("xmlns");
                String exceptionNamespace = (tempNamespace != null) ? (String) tempNamespace : "";
                QualifiedName exceptionClass = new QualifiedName(exceptionNamespace, exceptionName);

                // cocreate the exception by name - if it comes back null, we keep an
                // empty version
                TypeDefinition created = typeRegistryHandle.createType(exceptionClass);
                if (created != null)
                {
                    details = created;
                    // beforeProcess runs here and again inside deserialize.
                    details.beforeProcess();
                    // load
                    String exceptionXml = extractElement(detailBodyXml, exceptionClass, prefixes, faultElements);
                    // fill in exception details
                    try
                    {
                        details.deserialize(exceptionXml, prefixes, typeRegistryHandle);
                    }
                    catch (Exception ex)
                    {
                        // A detail that fails to decode is not propagated. A fixed fault with code
                        // inner exception and no detail is returned in place of the server's
                        // fault.
                        return new SOAPFaultException("inner exception", "unable to parse SOAP fault", null);
                    }
                }
            }
            // return value
            exception = new SOAPFaultException(faultCode, faultString, details);
        }
        return exception;
    }

    /**
     * Returns the first tag's name as written, prefix included: for <s:Body xmlns:s="..."> it
     * returns s:Body. Spaces after the opening bracket are skipped, and the name ends at a space,
     * a closing bracket or a slash, so <a/> gives a. Text without an opening bracket starts the
     * scan at index 0.
     */
    public static String getLocalName(String xml)
    {
        int start = xml.indexOf('<') + 1;
        while (xml.charAt(start) == ' ')
        {
            start++;
        }
        int end = start;
        while (xml.charAt(end) != ' ' && xml.charAt(end) != '>' && xml.charAt(end) != '/' && end < xml.length())
        {
            end++;
        }
        return xml.substring(start, end);
    }

    /**
     * Parses the attributes of the first tag only into a name-to-value table, with any prefixes
     * kept in the names. Values must be in double quotes, and each name must follow a space. Trace
     * for <x a="1">: the name scan stops at the space at 2, = is found at 4, walking back to the
     * space gives name a, and the value runs from after the first quote to the next, so a maps to
     * 1. A tag without attributes, such as <x> or <x/>, yields an empty table.
     */
    public static Hashtable getAttributes(String xmlPacket)
    {
        Hashtable attributes = new Hashtable();
        // find beginning of packet
        int start = xmlPacket.indexOf('<') + 1;
        while (xmlPacket.charAt(start) == ' ')
        {
            start++;
        }
        // find name
        while (xmlPacket.charAt(start) != ' ' && xmlPacket.charAt(start) != '>')
        {
            start++;
        }
        // check for attributes
        if (xmlPacket.charAt(start) != '>')
        {
            int end = xmlPacket.indexOf('>', start);
            boolean atEnd = false;

            while (start < end && !atEnd)
            {
                // advance to ='s
                while (xmlPacket.charAt(start) == ' ')
                    start++;
                int temp = xmlPacket.indexOf('=', start);

                // if we find a single = it's a break
                if (temp != -1)
                {
                    // trailing space
                    int attEnd = temp;

                    // unwind space
                    while (xmlPacket.charAt(attEnd) != ' ')
                        attEnd--;
                    // Step forward off the space so the name starts at its first character.
                    attEnd++;

                    // name and value
                    String name = xmlPacket.substring(attEnd, temp);
                    int valueStart = xmlPacket.indexOf('"', temp) + 1;
                    start = valueStart + 1;

                    // find next "
                    while (xmlPacket.charAt(start) != '"' && start < xmlPacket.length())
                        start++;

                    // never found closing quote?
                    if (xmlPacket.charAt(start) != '"')
                        return null;

                    // A repeated attribute name keeps its last value.
                    attributes.put(name, xmlPacket.substring(valueStart, start));
                    start++;
                }
                else
                    atEnd = true;
            }
        }
        return attributes;
    }

    /**
     * Adds each namespace declaration to the table, keyed by URI: xmlns:s="uri" maps uri to s, and
     * a bare xmlns maps it to GLOBAL. Any attribute whose name contains xmlns counts, and an
     * existing entry for the same URI is replaced.
     */
    public static void collectNamespaces(Hashtable attributes, Hashtable prefixes)
    {
        for (Enumeration e = attributes.keys(); e.hasMoreElements();)
        {
            // if xmlns present, process
            String prefix = (String) e.nextElement();
            if (prefix.indexOf("xmlns") != -1)
            {
                // find binder
                int temp = prefix.indexOf(':');
                if (temp != -1)
                {
                    temp++;
                    String binder = prefix.substring(temp, prefix.length());
                    prefixes.put(attributes.get(prefix), binder);
                }
                else
                    prefixes.put(attributes.get(prefix), "GLOBAL");
            }
        }
    }

    /**
     * This method is used to break an xml string into peices at the derived level of the top
     */
    public static Vector splitChildElements(String xmlSource) throws Exception
    {
        // Returns each top-level element of the text as its own string, in document order. Text
        // between elements is skipped because only an opening bracket starts a match. Empty text
        // throws StringIndexOutOfBoundsException on the first character read, and an element whose
        // closing tag cannot be found throws Exception with a Malformed XML message.
        Vector childElements = new Vector();
        int packetStart = 0;
        int index = 0;
        // True from an element's opening bracket until its extent has been decided.
        boolean readingName = false;
        do
        {
            // start reading primary element
            if (!readingName && xmlSource.charAt(index) == '<')
            {
                readingName = true;
                packetStart = index;
            }
            else if (readingName == true && xmlSource.charAt(index) == ' ')
            {
                // we can short circuit by simply looking for an end of element
                int searchVar = index;
                // A space ends the name, so the tag has attributes; look ahead to its closing
                // bracket to see whether it closes itself.
                while (searchVar < xmlSource.length() && xmlSource.charAt(searchVar) != '>')
                {
                    searchVar++;
                }
                // hold up, don't look any more - this is a token element
                if (xmlSource.charAt(searchVar) == '>' && xmlSource.charAt(searchVar - 1) == '/')
                {
                    // Self-closed tag with attributes. index lands on its closing bracket and is
                    // moved past it by the increment at the bottom of the loop.
                    childElements.addElement(xmlSource.substring(packetStart, searchVar + 1));
                    readingName = false;
                    index = searchVar;
                }
                else
                {
                    // name of element
                    String elementName = xmlSource.substring(packetStart + 1, index);

                    // we know our start and ending
                    String firstTag = "<".concat(elementName);
                    // The closing tag is built from the name alone, so attributes on the opening
                    // tag do not affect it.
                    String lastTag = "</".concat(elementName).concat(">");

                    int lastLength = lastTag.length();

                    // start our search
                    searchVar++;
                    boolean found = false;
                    do
                    {
                        // look for indexes
                        int firstTagIndex = xmlSource.indexOf(firstTag, searchVar);
                        int lastTagIndex = xmlSource.indexOf(lastTag, searchVar);

                        // Same nesting search as in the branch below, but the opening tag is
                        // matched by name without its bracket.
                        if ((firstTagIndex != -1 && lastTagIndex != -1) && firstTagIndex < lastTagIndex)
                        {
                            // i'm ready!
                            searchVar = lastTagIndex + lastLength;
                        }
                        else if (lastTagIndex != -1)
                        {
                            // i'm ready!
                            found = true;
                        }
                        else
                        {
                            // either malformed or no depth - let's crash
                            throw new Exception("Malformed XML : " + xmlSource);
                        }
                    } while (!found);

                    // we're there - add our direct derived
                    index = xmlSource.indexOf(lastTag, searchVar) + lastTag.length();

                    childElements.addElement(xmlSource.substring(packetStart, index));
                    readingName = false;
                    // index already points past the closing tag, so continue skips the increment.
                    continue;
                }
            }
            else if ((readingName == true) && xmlSource.charAt(index) == '>')
            {
                // is this a token element?
                if (xmlSource.charAt(index - 1) == '/')
                {
                    // Self-closed tag without attributes, such as <a/>; index moves past it, and
                    // continue skips the increment.
                    childElements.addElement(xmlSource.substring(packetStart, index + 1));
                    index = index + 1;
                    readingName = false;
                }
                else
                {
                    // we know our start and ending
                    String firstTag = xmlSource.substring(packetStart, index + 1);
                    // The closing tag is built from the exact opening tag text, so <a> gives </a>.
                    String lastTag = "</".concat(xmlSource.substring(packetStart + 1, index + 1));

                    // start on character after '>'
                    int searchVar = index + 1;

                    int lastLength = lastTag.length();

                    boolean found = false;
                    do
                    {
                        // look for indexes
                        int firstTagIndex = xmlSource.indexOf(firstTag, searchVar);
                        int lastTagIndex = xmlSource.indexOf(lastTag, searchVar);

                        // An opening tag of the same name before the next closing tag makes the
                        // search skip past that closing tag. For <a><a>x</a></a>, the search from
                        // 3 finds <a> at 3 before </a> at 8 and moves to 12. It then finds the
                        // outer </a> with no opening tag before it, so index becomes 16 and the
                        // whole string is one child.
                        if ((firstTagIndex != -1 && lastTagIndex != -1) && firstTagIndex < lastTagIndex)
                        {
                            // i'm ready!
                            searchVar = lastTagIndex + lastLength;
                        }
                        else if (lastTagIndex != -1)
                        {
                            // i'm ready!
                            found = true;
                        }
                        else
                        {
                            // either malformed or no depth - let's crash
                            throw new Exception("Malformed XML : " + xmlSource);
                        }
                    } while (!found);
                    // we're there - add our direct derived
                    index = xmlSource.indexOf(lastTag, searchVar) + lastTag.length();

                    childElements.addElement(xmlSource.substring(packetStart, index));
                }
                readingName = false;
                continue;
            }
            index++;
        } while (index < xmlSource.length());
        return childElements;
    }

    /**
     * This gets the type of an xml element - returns null if not set
     */
    public static QualifiedName findTypeAttribute(Hashtable attributes, Hashtable prefixes)
    {
        // Each attribute name is resolved through the prefix table and compared with the XML
        // Schema instance type name, and the first match's value is resolved the same way into the
        // returned type name. Hashtable enumeration order is unspecified, so the winner among
        // several matches is not fixed.
        for (Enumeration e = attributes.keys(); e.hasMoreElements();)
        {
            // if found, return it's namespace and value
            String name = (String) e.nextElement();
            QualifiedName attribute = new QualifiedName(name, prefixes);
            if (attribute.equals(SoapCodec.XSI_TYPE))
            {
                return new QualifiedName((String) attributes.get(name), prefixes);
            }
        }
        return null;
    }

    /**
     * This checks to see if value is nil
     */
    public static boolean isNilAttribute(Hashtable attributes, Hashtable prefixes)
    {
        // Only the exact text true counts as nil; any other value, or no nil attribute at all,
        // gives false.
        for (Enumeration e = attributes.keys(); e.hasMoreElements();)
        {
            // if found, compare its value
            String name = (String) e.nextElement();
            QualifiedName attribute = new QualifiedName(name, prefixes);
            if (attribute.equals(SoapCodec.XSI_NIL))
            {
                return attributes.get(name).equals("true");
            }
        }
        return false;
    }

    /**
     * Finds a child element whose qualified name matches
     * 
     * @param xml Parent element to search
     * @param qName Qualified name of element
     * @param prefixes Prefix hashtable
     * @param typeAttributes Receives the xsi:type of the element, if present
     * @return Xml of element or null
     */
    public static String extractElement(String xml, QualifiedName qName, Hashtable prefixes, Vector typeAttributes)
    {
        // Each pass finds the next text that could be the element and builds its full extent. The
        // candidate is accepted only if its name, resolved with the namespace declarations seen so
        // far, equals qName; otherwise the search resumes after that candidate.
        String localName = null;
        String elementString = null;
        // break at nearest > returning substring
        // qualify first element and ensure match
        int startIndex = 0;
        while (startIndex < xml.length())
        {
            elementString = null;
            // find element name
            String name = qName.getLocalName();
            // The prefixed form is tried first; the bare name is the fallback for elements in a
            // default namespace.
            int nameIndex = xml.indexOf(":".concat(name), startIndex);
            if (nameIndex == -1)
            {
                // if we are blindly searching, this could also be not prefixed - defaults do this
                nameIndex = xml.indexOf(name, startIndex);
            }
            if (nameIndex != -1)
            {
                // Walk back to the nearest opening bracket before the hit, which starts the
                // candidate tag.
                while (nameIndex > 0 && xml.charAt(nameIndex) != '<')
                {
                    nameIndex--;
                }
                int lastChar = nameIndex + 1;
                if (xml.charAt(nameIndex) == '<')
                {
                    while (lastChar < xml.length() && xml.charAt(lastChar) != ' ' && xml.charAt(lastChar) != '>')
                        lastChar++;

                    // The closing tag is built from the tag name as written, prefix included, such
                    // as </s:Body>, and is searched for from startIndex.
                    if (xml.charAt(lastChar) == ' ' || xml.charAt(lastChar) == '>')
                    {
                        // we have an identifier, use it to search for the end
                        String closingTag = "</" + xml.substring(nameIndex + 1, lastChar) + ">";

                        // return full element contents
                        elementString = xml.substring(nameIndex, xml.indexOf(closingTag, startIndex)
                                + closingTag.length());
                    }
                }
            }
            // With no candidate left, the search ends with null.
            if (elementString == null)
                return null;

            // if result is valid, then set prefixes
            Hashtable newPrefixes = new Hashtable();
            // Declarations are gathered into a copy, so a rejected candidate leaves the caller's
            // table unchanged.
            for (Enumeration e = prefixes.keys(); e.hasMoreElements();)
            {
                String prefix = (String) e.nextElement();
                newPrefixes.put(prefix, prefixes.get(prefix));
            }

            // collect possible new binder, compare
            Hashtable attributes = SoapCodec.getAttributes(xml);
            // The attributes come from the first tag of xml as passed in, so namespace
            // declarations, nil and type are read there and not from the candidate tag.
            SoapCodec.collectNamespaces(attributes, newPrefixes);
            localName = SoapCodec.getLocalName(elementString);
            QualifiedName compareName = new QualifiedName(localName, newPrefixes);

            // On a match, only URIs not yet in the caller's table are added, so bindings seen
            // earlier win.
            if (compareName.equals(qName))
            {
                // inject new prefixs
                for (Enumeration e = newPrefixes.keys(); e.hasMoreElements();)
                {
                    String prefixString = (String) e.nextElement();
                    if (prefixes.get(prefixString) == null)
                        prefixes.put(prefixString, newPrefixes.get(prefixString));
                }
                // add type information if available
                for (Enumeration e = attributes.keys(); e.hasMoreElements();)
                {
                    String attributeName = (String) e.nextElement();
                    QualifiedName attribute = new QualifiedName(attributeName, prefixes);
                    // xsi:nil="true" makes a present element read as null, the same result as a
                    // missing one.
                    if (attribute.equals(XSI_NIL))
                    {
                        String value = (String) attributes.get(attributeName);
                        if (value.equals("true"))
                            return null;
                    }
                    else if (attribute.equals(XSI_TYPE))
                    {
                        // The first xsi:type found is appended, and the attribute scan stops.
                        typeAttributes.addElement(new QualifiedName((String) attributes.get(attributeName), prefixes));
                        break;
                    }
                }
                // The returned text lies between the first closing bracket and the closing tag of
                // the local name as written: for <s:Body><x/></s:Body> it is <x/>. Without that
                // closing tag the result is null.
                int start = elementString.indexOf('>') + 1;
                int end = elementString.indexOf("</" + localName + ">");
                if (end == -1)
                    return null;
                // return actual value contents
                return elementString.substring(start, end);
            }
            // continue searching after this element
            startIndex = xml.indexOf(elementString) + elementString.length();
        }
        return null;
    }

    /**
     * Returns the text between the closing bracket of the first <name tag and the first </name>.
     * Empty content counts as absent: with name a, <a>x</a> gives x, while <a></a> and <a/> give
     * null, and deserialize treats null as a value to clear.
     */
    public static String extractContent(String xml, String name)
    {
        String beginTag = "<" + name;
        String endTag = "</" + name + ">";
        int beginIndex = xml.indexOf(beginTag);
        int endTagIndex = xml.indexOf(endTag);
        int start = xml.indexOf(">", beginIndex) + 1;
        int end = xml.indexOf(endTag);

        if ((start != -1 && end != -1) && start < end)
            return xml.substring(start, end);
        else
            return null;
    }

    /**
     * Builds the full request text. The three fixed namespaces are bound first, so assignPrefixes,
     * which starts from a, works around s, i and b; the prefix after a skips b and becomes c.
     * Namespaces first met while serialize runs inside writeXml are declared inline on their own
     * elements.
     */
    public static String serializeEnvelope(ElementDefinition element, TypeRegistry registry) throws SOAPEncodeException
    {
        StringBuffer returnVar = new StringBuffer(1024);

        Hashtable prefixes = new Hashtable();
        prefixes.put("http://schemas.xmlsoap.org/soap/envelope/", "s");
        prefixes.put("http://www.w3.org/2001/XMLSchema-instance", "i");
        prefixes.put("http://schemas.microsoft.com/2003/10/Serialization/Arrays", "b");
        // Must run before the header loop, because only prefixes in the table at that point are
        // declared on the Envelope, in unspecified Hashtable order.
        element.assignPrefixes(prefixes, registry);

        returnVar.append("<s:Envelope");
        for (Enumeration e = prefixes.keys(); e.hasMoreElements();)
        {
            String key = (String) e.nextElement();
            String value = (String) prefixes.get(key);
            returnVar.append(" xmlns:");
            returnVar.append(value);
            returnVar.append("=\"");
            returnVar.append(key);
            returnVar.append("\"");
        }
        returnVar.append("><s:Body>");
        element.writeXml(returnVar, prefixes, registry);
        returnVar.append("</s:Body></s:Envelope>");
        return returnVar.toString();
    }
}
