package com.ralnetix.ws;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Reads and writes SOAP 1.1 messages by string search rather than a full XML parser. Namespace
 * tables map URI to prefix. Attribute values must be in double quotes and preceded by a space.
 */
public final class SoapCodec {
    // QNames used for parsing SOAP

    public static final QualifiedName ENVELOPE = new QualifiedName("http://schemas.xmlsoap.org/soap/envelope/", "Envelope");
    public static final QualifiedName BODY = new QualifiedName("http://schemas.xmlsoap.org/soap/envelope/", "Body");
    public static final QualifiedName FAULT = new QualifiedName("http://schemas.xmlsoap.org/soap/envelope/", "Fault");
    public static final QualifiedName FAULT_CODE = new QualifiedName("http://schemas.xmlsoap.org/soap/envelope/", "faultcode");
    public static final QualifiedName FAULT_STRING = new QualifiedName("http://schemas.xmlsoap.org/soap/envelope/", "faultstring");
    public static final QualifiedName DETAIL = new QualifiedName("http://schemas.xmlsoap.org/soap/envelope/", "detail");
    public static final QualifiedName CODE = new QualifiedName("http://schemas.xmlsoap.org/soap/envelope/", "code");
    public static final QualifiedName MESSAGE = new QualifiedName("http://schemas.xmlsoap.org/soap/envelope/", "message");
    public static final QualifiedName XSI_TYPE = new QualifiedName("http://www.w3.org/2001/XMLSchema-instance", "type");
    public static final QualifiedName XSI_NIL = new QualifiedName("http://www.w3.org/2001/XMLSchema-instance", "nil");

    // Method used by a client to parse a SOAP envelope.
    public static void decodeEnvelope(String s, ElementDefinition bodyParams, TypeRegistry reg) throws com.ralnetix.ws.SOAPDecodeException {
        // The input is narrowed step by step: Envelope, then Body, then the element named by
        // bodyParams. If any of them is missing, the method returns normally and leaves bodyParams
        // untouched. Any failure is rethrown as a SOAPDecodeException that carries the whole input
        // text.
        try {
            // The namespace manager
            Hashtable nsMgr = new Hashtable();

            // The subnodes
            Vector subNodes = new Vector();

            // Check if we have the SOAP envelope.
            String subSection = extractElement(s, ENVELOPE, nsMgr, subNodes);

            if (subSection != null) {
                // Check if we have a soap body.
                subSection = extractElement(subSection, BODY, nsMgr, subNodes);

                if (subSection != null) {
                    // Check if we have the expected result type.
                    Vector resultVec = new Vector();

                    // If we find the result type, then we can parse the result.
                    subSection = extractElement(subSection, bodyParams.getQName(), nsMgr, resultVec);

                    if (subSection != null) {
                        // Check if we have a type override vector (not really necessary)
                        Vector rspOverride = new Vector();

                        // Collect all of the namespaces in this response.
                        Hashtable rspSub = getAttributes(subSection);
                        // subSection now holds the content of the response element. Its first
                        // child is the result element: its namespace declarations are collected
                        // and its inner content is decoded. For example,
                        // <R><RResult>x</RResult></R> decodes "x".
                        SoapCodec.collectNamespaces(rspSub, nsMgr);

                        // Extract the body of the method return.
                        subSection = extractContent(subSection, getLocalName(subSection));

                        // Get the container that should be populated from the result.
                        com.ralnetix.ws.TypeDefinition def = null;

                        // If the parent type has a SOAP type parameter just use that.
                        if (rspOverride.size() > 0) {
                            // Create a container which matches this type.
                            def = reg.createType((QualifiedName) rspOverride.elementAt(0));
                            bodyParams.setValue(def);
                        } else {
                            // The definition already held by bodyParams is filled in place.
                            def = bodyParams.getValue();
                        }

                        // Parse the method's result
                        def.deserialize(subSection, nsMgr, reg);
                    }
                }
            }
        } catch (Exception ex) {
            // Throw a SOAP decode exception.
            throw new SOAPDecodeException(s);
        }
    }

    // Parses the SOAP fault portion of the SOAP envelope.
    public static final SOAPFaultException parseFault(String s, TypeRegistry reg) {
        // Namespace manager
        Hashtable nsMgr = new Hashtable();
        // Returns null when s has no Fault element. Otherwise it always returns an exception,
        // using empty strings for a missing faultcode or faultstring.
        Vector junkVec = new Vector();

        // Result
        SOAPFaultException result = null;

        // First, we need to extract the SOAP fault portion of the envelope.
        String faultTag = extractElement(s, FAULT, nsMgr, junkVec);

        // If we have a valid fault
        if (faultTag != null) {
            String faultString, faultCode;

            // Extract the fault string.
            junkVec = new Vector();
            // extractElement returns the inner text, which is then unescaped as XML text.
            String faultStringTag = extractElement(faultTag, FAULT_STRING, nsMgr, junkVec);

            // Get the fault string's text.
            faultString = faultStringTag != null ? XmlEntities.unescape(faultStringTag) : "";

            // Extract the fault code.
            junkVec = new Vector();
            String faultCodeTag = extractElement(faultTag, FAULT_CODE, nsMgr, junkVec);

            // Get the fault code's text.
            faultCode = faultCodeTag != null ? XmlEntities.unescape(faultCodeTag) : "";

            // Extract the inner exception.
            junkVec = new Vector();
            String detail = extractElement(faultTag, DETAIL, nsMgr, junkVec);

            // If we find a detailed inner exception...
            TypeDefinition inner = new TypeDefinition();

            if (detail != null && !detail.equals("")) {
                String name = SoapCodec.getLocalName(detail);
                Hashtable attrs = SoapCodec.getAttributes(detail);
                // Only a default xmlns on the detail's first child sets the namespace. A prefixed
                // declaration leaves it empty.
                Object nsTmp = attrs.get("xmlns");
                String ns = nsTmp != null ? (String) nsTmp : "";

                // ...then parse it.
                QualifiedName type = new QualifiedName(ns, name);
                // A type unknown to the registry leaves inner as the empty definition.
                TypeDefinition detailType = reg.createType(type);

                if (detailType != null) {
                    // beforeProcess runs here and again inside deserialize.
                    detailType.beforeProcess();
                    String innerXml = extractElement(detail, type, nsMgr, junkVec);

                    try {
                        detailType.deserialize(innerXml, nsMgr, reg);
                    } catch (Exception e) {
                        // A detail that fails to decode replaces the whole fault, so the faultcode
                        // and faultstring already read are dropped.
                        return new SOAPFaultException("inner exception", "unable to parse SOAP fault", null);
                    }

                    inner = detailType;
                }
            }

            // Create the exception object and output it.
            result = new SOAPFaultException(faultCode, faultString, inner);
        }

        return result;
    }

    // Helper function that returns a string containing the local name of an xml parameter.
    public static String getLocalName(String s) {
        // Returns the first tag's name as written, prefix included. For example, "< a:Foo
        // x=\"1\">" gives "a:Foo". The name ends at a space, '>' or '/'. If s has no '<', the scan
        // starts at index 0.
        int start = 0;
        int ptr;

        // Extract the local name from the XML string
        ptr = s.indexOf('<') + 1;

        // Skips spaces between '<' and the name.
        while (s.charAt(ptr) == ' ') {
            ptr++;
        }

        start = ptr;

        // Get the full tag name.
        while (s.charAt(ptr) != ' ' && s.charAt(ptr) != '>' && s.charAt(ptr) != '/' && ptr < s.length()) {
            ptr++;
        }

        String tmp = s.substring(start, ptr);
        return tmp;
    }

    // Helper method used to return the attribute table of the current element.
    public static Hashtable getAttributes(String s) {
        // Iterator pointer
        int ptr = 0;

        // Our result
        Hashtable result = new Hashtable();

        // Extract the attributes from the XML string
        ptr = s.indexOf('<') + 1;

        // Reads attributes from the first tag of s only. Names keep their prefix. For example,
        // <a:Item i:nil="true" xmlns:a="urn:x"> gives {"i:nil"="true", "xmlns:a"="urn:x"}.
        while (s.charAt(ptr) == ' ') {
            ptr++;
        }

        // Continue parsing until we hit the first whitespace or closing brace.
        while (s.charAt(ptr) != ' ' && s.charAt(ptr) != '>') {
            ptr++;
        }

        // A tag with no attributes, such as <Item>, yields an empty table.
        if (s.charAt(ptr) != '>') {
            int endParse = s.indexOf('>', ptr);
            boolean stopParse = false;

            // Continue parsing until we hit the end of the string.
            while (ptr < endParse && !stopParse) {
                // Extract any whitespace
                while (s.charAt(ptr) == ' ') {
                    ptr++;
                }

                // Find the next equals mark
                int nextIdx = s.indexOf('=', ptr);

                // If we have found another equals mark.
                if (nextIdx != -1) {
                    // Get the name of the parameter
                    int pNameStart = nextIdx;

                    // Walks back from '=' to the previous space, so an attribute name must be
                    // preceded by a space.
                    while (s.charAt(pNameStart) != ' ') {
                        pNameStart--;
                    }

                    pNameStart++;

                    // Get the param name.
                    String pName = s.substring(pNameStart, nextIdx);

                    // Find the start of the param value
                    nextIdx = s.indexOf('\"', nextIdx);
                    nextIdx++;
                    int pValStart = ptr = nextIdx;

                    // Extract the attribute string
                    ptr++;

                    while (s.charAt(ptr) != '\"' && ptr < s.length()) {
                        ptr++;
                    }

                    if (s.charAt(ptr) != '\"') {
                        // A value without a closing double quote makes the whole result null.
                        return null;
                    }

                    // Get the value of the param
                    String pValue = s.substring(pValStart, ptr);

                    // Store this parameter to our attribute table
                    result.put(pName, pValue);

                    // Progress to the next parameter
                    ptr++;
                } else {
                    stopParse = true;
                }
            }
        }

        return result;
    }

    // Helper method that reads all the namespaces defined by the current SOAP message
    // and appends them to our master namespace table.
    public static void collectNamespaces(Hashtable attribs, Hashtable global) {
        // Create a new enumeration over the attributes
        Enumeration i = attribs.keys();

        // Loop through the attributes of the current xml parameter
        while (i.hasMoreElements()) {
            // Stores each declaration as URI to prefix and overwrites any earlier prefix for the
            // same URI. For example, "xmlns:a"="urn:x" stores "urn:x" to "a". Any key containing
            // "xmlns" counts.
            String key = (String) i.nextElement();

            // Make sure the parameter is a namespace definition
            int idx = key.indexOf("xmlns");

            if (idx != -1) {
                // Get the prefix (if any)
                idx = key.indexOf(':');

                // Without a colon the key is a default namespace declaration, and its URI is
                // stored under the prefix "GLOBAL".
                if (idx != -1) {
                    // Get the prefix
                    idx++;
                    String prefix = key.substring(idx, key.length());

                    // Use the prefix to store the current attribute
                    global.put(attribs.get(key), prefix);
                } else {
                    // If we have a global Namespace, I guess we need to set the
                    // prefix to something
                    global.put(attribs.get(key), "GLOBAL");
                }
            }
        }
    }

    // Helper function that accepts a range of xml, and splits this range
    // into one string for each existing parameter
    public static Vector splitChildElements(String s) {
        // Splits sibling elements into one string each, tags and children included. For example,
        // <A>1</A><B x="2"/> gives ["<A>1</A>", "<B x=\"2\"/>"]. Text between elements is skipped.
        // An empty s fails on the first charAt. Every failure, including the checked "Malformed
        // XML" exception, is rethrown unchecked.
        try {
            Vector values = new Vector();

            // Lexical scope elements
            int ptr = 0;
            boolean duringTag = false;
            boolean duringHeader = false;
            int qWriteStart = 0;

            // Iterate through each character in the string
            do {
                // Encountered a new xml tag.
                if (duringTag == false && s.charAt(ptr) == '<') {
                    // Set a marker, so that when we are finished with the
                    // current xml tag, we can store the value in our
                    // result vector
                    qWriteStart = ptr;
                    // Now inside a start tag whose name has not yet ended.
                    duringTag = true;
                    ptr++;

                } // Encountered end of xml tag header. We'll need to now
                // determine if we should store this entire xml section,
                // and if that is the case, then we need to keep appending
                // characters until we find a proper closing brace.
                else if (duringTag == true && s.charAt(ptr) == ' ') {
                    // A space ends the tag name. Scan ahead to the '>' that closes this start tag.
                    int i = ptr;

                    // Find the end of this xml tag
                    while (i < s.length() && s.charAt(i) != '>') {
                        i++;
                    }

                    // Check if we have a closing tag...
                    if (s.charAt(i) == '>' && s.charAt(i - 1) == '/') {
                        // A self-closing tag with attributes has no children, so it is stored
                        // whole.
                        values.addElement(s.substring(qWriteStart, i + 1));

                        // Continue right after this tag.
                        ptr = i + 1;
                    } // ...we don't have a closing tag...
                    else {
                        duringHeader = true;

                        // Determine the name of the xml tag
                        String xmlName = s.substring(qWriteStart + 1, ptr);

                        // Create an open and closing tag using this name
                        String openName = "<" + xmlName;
                        // For the start tag <a:Item x="1">, this gives "</a:Item>".
                        String closeName = "</" + xmlName + ">";

                        // Storing just the qname is not valid, we also need
                        // to check for child nodes, and store those too.
                        int nextIdx = i + 1;

                        // A same-named child whose start comes before the next close tag is
                        // skipped past its close tag. The element ends at the first close tag with
                        // no same-named start before it.
                        while (duringHeader) {
                            int nextOpen = s.indexOf(openName, nextIdx);
                            int nextClose = s.indexOf(closeName, nextIdx);

                            // If we have more opening tags than closing ones, then we
                            // need to keep searching for child nodes of the current element
                            if (nextOpen != -1 && nextClose != -1 && nextOpen < nextClose) {
                                // If this section of the string contains a child node, then
                                // our next search must start after the child node.
                                nextIdx = nextClose + closeName.length();
                            } else {
                                // If there is no closing tag left for this element,
                                // the XML is malformed.
                                if (nextClose == -1) {
                                    throw new Exception("Malformed XML : " + s);
                                }

                                // If we do not have anymore open nodes, then this section is
                                // finished.
                                duringHeader = false;
                            }
                        }

                        // Store the full parameter, including any nested children.
                        ptr = s.indexOf(closeName, nextIdx) + closeName.length();
                        values.addElement(s.substring(qWriteStart, ptr));
                    }

                    // We found the end of the header for this tag
                    duringTag = false;
                } // Encountered a simple closing tag, meaning this tag
                // ends immediately.
                else if (duringTag == true && s.charAt(ptr) == '>') {
                    // If we have a closing tag...
                    if (s.charAt(ptr - 1) == '/') {
                        values.addElement(s.substring(qWriteStart, ptr + 1));
                        ptr++;
                    } // ...we don't have a closing tag...
                    else {
                        // With no attributes, openName keeps the '>', e.g. "<Item>", and closeName
                        // is "</Item>".
                        String openName = s.substring(qWriteStart, ptr + 1);
                        String closeName = "</" + s.substring(qWriteStart + 1, ptr + 1);
                        int nextIdx = ptr + 1;
                        boolean stopParse = false;

                        while (!stopParse) {
                            int nextOpen = s.indexOf(openName, nextIdx);
                            int nextClose = s.indexOf(closeName, nextIdx);

                            // If we have more opening tags than closing ones, then we
                            // need to keep searching for child nodes of the current element
                            if (nextOpen != -1 && nextClose != -1 && nextOpen < nextClose) {
                                // If this section of the string contains a child node, then
                                // our next search must start after the child node.
                                nextIdx = nextClose + closeName.length();
                            } else {
                                // If there is no closing tag left for this element,
                                // the XML is malformed.
                                if (nextClose == -1) {
                                    throw new Exception("Malformed XML : " + s);
                                }

                                // If we do not have anymore open nodes, then this section is
                                // finished.
                                stopParse = true;
                            }
                        }

                        // Store this value to our return vector
                        ptr = s.indexOf(closeName, nextIdx) + closeName.length();
                        values.addElement(s.substring(qWriteStart, ptr));
                    }

                    duringTag = false;
                } // Otherwise, we have just encountered some other character.
                else {
                    // Characters outside tags are skipped.
                    ptr++;
                }
            } while (ptr < s.length());

            return values;
        } catch (Throwable e) {
            // sneakyThrow never returns. The throw only lets this branch end without a return
            // value.
            throw sneakyThrow(e);
        }
    }

    // Searches a hash table for the existence of a SOAP type parameter.
    public static QualifiedName findTypeAttribute(Hashtable attribs, Hashtable nsMgr) {
        // Create an enumeration through all the current parameter's attributes
        Enumeration i = attribs.keys();

        // Continue reading in attributes until there are none left
        while (i.hasMoreElements()) {
            // Get the next attribute in the current enumeration
            String attr = (String) i.nextElement();

            // The first attribute that resolves to xsi:type wins, in Hashtable order. Its value is
            // resolved through the same table.
            QualifiedName attrQName = new QualifiedName(attr, nsMgr);

            // Check if the current attribute is a SOAP type parameter
            if (attrQName.equals(XSI_TYPE)) {
                // Store the name of the custom SOAP type definition
                return new QualifiedName((String) attribs.get(attr), nsMgr);
            }
        }

        return null;
    }

    // Searches a hash table for the a nil attribute parameter. Returns true
    // if the value is null.
    public static boolean isNilAttribute(Hashtable attribs, Hashtable nsMgr) {
        // Create an enumeration through all the current parameter's attributes
        Enumeration i = attribs.keys();

        // Continue reading in attributes until there are none left
        while (i.hasMoreElements()) {
            // Get the next attribute in the current enumeration
            String attr = (String) i.nextElement();
            QualifiedName attrQName = new QualifiedName(attr, nsMgr);

            // Check if the current attribute is a SOAP nil parameter
            if (attrQName.equals(XSI_NIL)) {
                // Only the exact value "true" counts as nil. Any other value returns false.
                return attribs.get(attr).equals("true");
            }
        }

        return false;
    }

    // Searches through a range of SOAP xml for a tag that matches a specified
    // local name.
    public static String extractElement(String s, QualifiedName pName, Hashtable ns, Vector typeOverrides) {
        // Start searching from the start of the string.
        int i = 0;

        // Continue searching until we find the desired tag or the end of the string.
        while (i < s.length()) {
            // Each pass takes the next tag whose text contains pName's local name and compares its
            // resolved qualified name with pName. The first match's inner content is returned. A
            // typeOverrides entry is added when the first tag of s carries xsi:type. Null means no
            // match, xsi:nil="true" on that tag, or no close tag.
            String subSection = null;

            // We must start searching for the raw namespace, and treat it as a substring
            // of a match. Otherwise, we will run into problems where the user
            // specifies a parameter name w/ the namespace bracket ie:
            // ae:errorChecksums
            //
            // We must match this xml data '<errorChecksums>'

            String tName = pName.getLocalName();
            int begIdx = s.indexOf(":" + tName, i);

            // A prefixed occurrence (":Name") is preferred. The bare name is the fallback, so
            // <Name> also matches.
            if (begIdx == -1) {
                begIdx = s.indexOf(tName, i);
            }

            if (begIdx != -1) {
                // We didn't start at the opening tag, so
                // scroll backwards until the opening tag is found.
                while (s.charAt(begIdx) != '<' && begIdx > 0) {
                    // Walks back to the '<' that opens the tag containing the match.
                    begIdx--;
                }

                // Double check that the start of this string is actually
                // an opening tag
                if (s.charAt(begIdx) == '<') {
                    // Determine where the actual tag name starts
                    begIdx++;
                    int qEnd = begIdx;

                    // Handle the possiblity of malformed XML where a tag exists as follows:
                    //
                    //   <addSecurityToGroupsResult></addSecurityToGroupsResult>
                    //
                    // Parsing this tag name is different, because a XML tag that contains
                    // no children does not have a trailing space in the first portion
                    // of the tag:
                    //
                    //   <string>a</string>
                    //
                    // So we must handle this situation as well.

                    // Get the ending index of this entity
                    while (s.charAt(qEnd) != ' ' && s.charAt(qEnd) != '>' && qEnd < s.length()) {
                        qEnd++;
                    }

                    // Determine if we have a proper match
                    if (s.charAt(qEnd) == ' ' || s.charAt(qEnd) == '>') {
                        // Determine the name of the closing tag, and then find that position in the string.
                        String closingName = "</" + s.substring(begIdx, qEnd) + ">";
                        // The close tag repeats the name as written, prefix included, e.g.
                        // "</a:Name>".
                        int endIdx = s.indexOf(closingName, i);

                        // Resolve the full xml tag that we must use for parsing.
                        begIdx--;
                        // The candidate runs from '<' through the close tag.
                        subSection = s.substring(begIdx, endIdx + closingName.length());
                    }
                } // The opening tag was not found, so stop searching
                else {
                    subSection = null;
                }
            } // A proper closing tag was not found, so stop searching.
            else {
                subSection = null;
            }

            // If the section we found was null, then we cannot match
            // the given class hierarchy.
            if (subSection == null) {
                return null;
            }

            // A non-null section was found, so store the end position of the string.
            i = s.indexOf(subSection) + subSection.length();

            // Store any namespaces that exist for this parameter into
            // a hash table to test against.
            // Clone the parent nsMgr and use that to determine if the next
            // section is a match for this parameter.

            // Copy the current table & add to this local version.
            Hashtable nsCopy = new Hashtable();
            // Works on a copy, so declarations seen while testing a candidate reach ns only on a
            // match.
            Enumeration scope = ns.keys();

            while (scope.hasMoreElements()) {
                Object pName2 = scope.nextElement();
                nsCopy.put(pName2, ns.get(pName2));
            }

            // Attributes come from the first tag of s, not from the candidate element.
            Hashtable sAttribs = getAttributes(s);
            SoapCodec.collectNamespaces(sAttribs, nsCopy);

            // Clone the hash and parse the next section to determine if this
            // parameter is a match.
            String attZ = SoapCodec.getLocalName(subSection);

            // Create a qualified name of this parameter
            QualifiedName pQual2 = new QualifiedName(attZ, nsCopy);

            // If the current parameter's qualified name matches our target qname,
            // then we have found the parameter, and can return its value.
            if (pQual2.equals(pName)) {
                // Append any namespaces to the master namespace table
                // Check if we have any custom namespaces defined for this
                // parameter, and if so, add them to the global table

                scope = nsCopy.keys();

                // Only URIs missing from ns are added, so an existing prefix for a URI is kept.
                while (scope.hasMoreElements()) {
                    Object pName2 = scope.nextElement();

                    // Write this data to the actual tables
                    if (ns.get(pName2) == null) {
                        ns.put(pName2, nsCopy.get(pName2));
                    }
                }

                // Check if the following element or the current element
                // has a custom SOAP type parameter. We must check as well for
                // a null parameter.
                Enumeration i2 = sAttribs.keys();

                while (i2.hasMoreElements()) {
                    // Get the next attribute in the current enumeration
                    String attr = (String) i2.nextElement();

                    // Check if the current attribute is a SOAP type parameter
                    QualifiedName attrQName = new QualifiedName(attr, ns);

                    if (attrQName.equals(XSI_TYPE)) {
                        // Store this parameter's type override and exit the search for it.
                        typeOverrides.addElement(new QualifiedName((String) sAttribs.get(attr), ns));
                        // xsi:type ends the attribute scan. xsi:nil="false" lets it continue.
                        break;
                    } // Otherwise, we may have a null parameter in the current header.
                    else if (attrQName.equals(XSI_NIL)) {
                        if (((String) sAttribs.get(attr)).equals("true")) {
                            // A nil element returns null, the same result as not found.
                            return null;
                        }
                    }
                }

                // Determine the xml data that rests within the current parameter's xml tag
                int i3 = subSection.indexOf('>') + 1;
                // Content runs from the first '>' to the first close tag with the raw name. For
                // example, <a:X>v</a:X> gives "v".
                int i4 = subSection.indexOf("</" + attZ + ">");

                if (i4 == -1) {
                    return null;
                }

                // Get a substring of the xml tag contents
                subSection = subSection.substring(i3, i4);

                // Return our discovered subsection of XML
                return subSection;
            }
        }

        return null;
    }

    // Method used for extracting the text content of a tag.
    public static String extractContent(String xml, String entName) {
        // Determine the start tag for this entity
        String startTag = "<" + entName;

        // Determine the end tag for this entity
        String endTag = "</" + entName + ">";

        // Scroll the beginning of the tag until we get to the content portion.
        int startIdx = xml.indexOf(startTag);
        // Returns the text between the first start tag beginning with "<"+entName and the first
        // "</entName>". For example, ("<a:V x=\"1\">7</a:V>", "a:V") gives "7".
        int endIdx = xml.indexOf(endTag);
        int ptr = xml.indexOf(">", startIdx);

        // Set the start index equal to the end of the start tag.
        startIdx = ptr + 1;

        // Locate the end tag of this entity.
        endIdx = xml.indexOf(endTag);

        // An empty element such as <a:V></a:V> gives startIdx == endIdx, so the result is null.
        if (startIdx == -1 || endIdx == -1 || startIdx >= endIdx) {
            return null;
        }

        // Use the parse indices to build a substring of the content
        String content = xml.substring(startIdx, endIdx);

        return content;
    }

    // Method used for serializing a SOAP envelope
    public static String serializeEnvelope(ElementDefinition method, TypeRegistry reg) throws com.ralnetix.ws.SOAPEncodeException {
        // Create our string buffer
        StringBuffer buffer = new StringBuffer(1024);

        // Create the namespace hash table
        Hashtable nsMgr = new Hashtable();

        // Add the "standard" namespaces
        nsMgr.put("http://schemas.xmlsoap.org/soap/envelope/", "s");
        // "s" and "i" are written literally by the envelope tags and by TypeDefinition.serialize
        // (i:type, i:nil), so these mappings must stay. They are in the table before
        // assignPrefixes runs.
        nsMgr.put("http://www.w3.org/2001/XMLSchema-instance", "i");
        nsMgr.put("http://schemas.microsoft.com/2003/10/Serialization/Arrays", "b");

        // Assign a namespace prefix to all the child elements that belong to this method.
        method.assignPrefixes(nsMgr, reg);

        // Output the soap envelope
        buffer.append("<s:Envelope");

        // Iterate over the namespace table
        Enumeration i = nsMgr.keys();

        // Iterate through each entry in the namespace hash
        while (i.hasMoreElements()) {
            // Get the current namespace
            String ns = (String) i.nextElement();

            // Get the prefix for this namespace
            String pr = (String) nsMgr.get(ns);

            // Link the prefix to the namespace
            buffer.append(" xmlns:");
            // Every namespace in the table, including those assigned for the method, is declared
            // once here in Hashtable order. Serializers that find their namespace already in nsMgr
            // then write no xmlns of their own.
            buffer.append(pr);
            buffer.append("=\"");
            buffer.append(ns);
            buffer.append("\"");
        }

        // Write out the body of the SOAP message
        buffer.append("><s:Body>");

        // Serialize this method to the buffer
        method.writeXml(buffer, nsMgr, reg);

        // Close the soap envelope
        buffer.append("</s:Body></s:Envelope>");

        // Return the string data
        return buffer.toString();
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is unchecked, so the original Throwable is thrown unchanged, checked or
        // not, without being declared. The return type only allows "throw sneakyThrow(e)" at call
        // sites.
        throw (T) thrown;
    }
}
