package com.ralnetix.ws;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Describes one SOAP type and converts it to and from XML. A simple or array value lives in a
 * single container under the key "_". A complex type keeps one container per member name instead.
 */
public class TypeDefinition implements Serializable {
    private static final long serialVersionUID = 1L;

    // Flag indicating if this type is complex.
    protected boolean m_isComplex = false;

    // Flag indicating if this type is derived from another complex type.
    protected boolean m_isDerivedComplex = false;

    // QNames for the parent complext type and this container type.
    protected QualifiedName m_parentName = null;
    protected QualifiedName m_name = null;

    // String identifying the interface this type must be deserialized as
    protected String m_wcfInterface = null;

    // Hastable storing all the non-complex containers (non-complex 
    // member variables are stored as a hash where the key is the variable
    // name, and the value is the container holding the data).
    protected Hashtable m_typeOrganizer = new Hashtable();

    // Obvious... default constructor... initializes all the member variables.
    public TypeDefinition() {
    }

    public final QualifiedName getName() {
        return m_name;
    }

    /**
     * The result has only the "_" container and a null m_name, so serialize writes the value with
     * no surrounding root tag.
     */
    public static TypeDefinition fromObject(Object obj) {
        TypeDefinition def = new TypeDefinition();
        com.ralnetix.ws.TypeContainer tc = TypeContainer.forValue(obj);
        def.m_typeOrganizer.put("_", tc);
        return def;
    }

    /**
     * Returns null for a complex type, because such a type stores its members under their own
     * names.
     */
    public final TypeContainer getContainer() {
        return (TypeContainer) m_typeOrganizer.get("_");
    }

    /**
     * Hook run at the start of serialize and deserialize. It is empty here, so a subclass can fill
     * or prepare its containers first.
     */
    public void beforeProcess() {
    }

    /**
     * Hook run by deserialize after every container is decoded. It is empty by default.
     */
    public void afterProcess() {
    }

    // Returns true if this type is derived from a complex type.
    public final boolean isDerivedComplex() {
        return m_isDerivedComplex;
    }

    // Resolves the type definition of the parent complex type.
    public final TypeDefinition resolveParent(TypeRegistry reg) {
        // Returns null when the type is not derived. Otherwise it returns whatever the registry
        // creates for m_parentName.
        TypeDefinition def = null;

        // If this type is derived from a complex type, request creation of the complex type.
        if (m_isDerivedComplex) {
            def = reg.createType(m_parentName);
        }

        return def;
    }

    // Resolves the class mapping for this type. 
    public final QualifiedName resolveName(TypeRegistry reg) {
        // The value in "_" is cast to TypeDefinition[], so when present it must hold an array of
        // definitions. The result is null when there is no "_" container.
        TypeContainer tc = (TypeContainer) m_typeOrganizer.get("_");
        QualifiedName qName = null;

        // If this type stores an array value, find out what mapping that array has.
        if (tc != null) {
            qName = TypeContainer.getArrayRootName((TypeDefinition[]) tc.getValue(), reg);
        }

        return qName;
    }

    // Returns true if the base container exists and holds an array.
    public final boolean hasValue() {
        // A complex type that has only named members always gets false here, even when those
        // members hold data.
        TypeContainer tc = (TypeContainer) m_typeOrganizer.get("_");
        return tc != null ? tc.isArray() : false;
    }

    /**
     * No names by default, so a complex type writes no members unless a subclass lists them.
     * Members are written in the order returned.
     */
    public Vector getChildNames() {
        return new Vector();
    }

    // Helper type used to serialize this container. 
    public final void serialize(StringBuffer buf, Hashtable nsMgr, TypeRegistry reg, QualifiedName parent, boolean omitRoot) throws SOAPEncodeException {
        boolean newEntry = false;
        String qName = null, pr = null;

        // Notify the container that we are about to start serializing it.
        this.beforeProcess();

        // If we have a QName for this container
        if (m_name != null) {
            // The tag name always comes from parent. For a non-derived type it is m_name. For a
            // derived type with no caller-given parent it is m_parentName. theName is set only on
            // the derived path, which is the only path that writes i:type.
            QualifiedName theName = null;

            // If the container is derived from a complex type
            if (this.m_isDerivedComplex) {
                // Set the name of the derived type the same as the parent type.
                if (parent != null) {
                    theName = m_name;
                } else {
                    parent = this.m_parentName;
                    theName = m_name;
                }
            } else {
                // This type is not derived, so set the name to match the type exactly.
                parent = this.m_name;
            }

            // Try to find the prefix for this container's namespace
            pr = (String) nsMgr.get(parent.getNamespace());

            // If no prefix was found
            if (pr == null) {
                // If omitRoot is true, a prefix created here is recorded in nsMgr, but no xmlns
                // declaration is written for it.
                newEntry = true;

                // Create a prefix for this type's namespace
                pr = ElementDefinition.nextPrefix("a", nsMgr);

                // Add it to our namespace manager
                nsMgr.put(parent.getNamespace(), pr);
            }

            // If we should not omit the XML root
            if (!omitRoot) {
                // Serialize the XML tag
                buf.append("<");
                // qName is set only when the start tag is written. The closing tag below is
                // written under the same condition.
                qName = parent.toPrefixedName(nsMgr);
                buf.append(qName);

                // If we created a new namespace entry
                if (newEntry) {
                    // Add it to the SOAP header
                    buf.append(" xmlns:");
                    buf.append(pr);
                    buf.append("=\"");
                    buf.append(parent.getNamespace());
                    buf.append("\"");
                }

                // If this type is derived, add the i:type parameter to the root
                if (m_isDerivedComplex && m_parentName != null) {
                    buf.append(" i:type=\"");
                    buf.append(theName.toPrefixedName(nsMgr));
                    buf.append("\"");
                }

                // We must now check if this container has an empty value.

                // This flag indicates if the container has an empty value. Any non-null
                // value will cause this value to be set to FALSE.
                boolean isNil = true;

                // Create an iterator through the hash
                Enumeration vars = m_typeOrganizer.keys();

                // Iterate over the variables
                while (vars.hasMoreElements()) {
                    // Get the next var's name
                    String varName = (String) vars.nextElement();

                    // Get the container for this var
                    com.ralnetix.ws.TypeContainer tc = (com.ralnetix.ws.TypeContainer) m_typeOrganizer.get(varName);

                    // Does the container hold a value
                    if (tc.hasValue()) {
                        // It does! So set the isNil flag to false and exit the loop.
                        isNil = false;
                        // One member with a value is enough to open the element. After that, every
                        // member is written, nil or not.
                        break;
                    }
                }

                // If the isNil flag is still on after iterating all the vars, then
                // this entire container is empty.
                if (isNil) {
                    // Finish our XML tag, and exit after writing this container
                    buf.append(" i:nil=\"true\" />");
                    // An element with no values becomes self-closing with i:nil, and nothing else
                    // is written for this type.
                    return;
                } else {
                    // Otherwise, this container holds data
                    buf.append(">");
                }
            }
        }

        // Try to get the members of this container type.
        com.ralnetix.ws.TypeContainer tc = (com.ralnetix.ws.TypeContainer) m_typeOrganizer.get("_");

        // If this object stores its members to the base type hash, then it is not a complex type.
        if (tc != null) {
            // A simple or array value writes its own content. Named members play no part on this
            // path.
            tc.encodeValue(buf, nsMgr, reg);
        } else {
            Vector names;

            try {
                // Ask the container for a vector of its child elements.
                names = this.getChildNames();
            } catch (Exception ex) {
                // Any failure in getChildNames is reported as an encoding error.
                throw new SOAPEncodeException(tc);
            }

            // Loop through this container's names
            for (int i = 0; i < names.size(); i++) {

                // Get the container for this name
                String varName = (String) names.elementAt(i);
                com.ralnetix.ws.TypeContainer tcVar = (com.ralnetix.ws.TypeContainer) m_typeOrganizer.get(varName);

                // the container must exist!
                if (tcVar == null) {
                    // Every name from getChildNames must have a container. A missing one aborts
                    // after part of the XML is already in buf.
                    throw new SOAPEncodeException();
                }

                // This flag indicates if the value and the closing tag should be
                // written for this container.
                boolean isNilParam = true;

                // Start the variable's XML tag. Include the parent namespace
                buf.append("<");

                // Members take the root element's prefix. pr is null when m_name is null, so
                // members are then unprefixed.
                if (pr != null && !pr.equals("")) {
                    buf.append(pr);
                    buf.append(":");
                }

                buf.append(varName);

                // If the current tag does not have a value...
                if (!tcVar.hasValue()) {
                    // Include the is nil marker
                    buf.append(" i:nil=\"true\" /");

                    // We must not output a closing tag, so set the flag to
                    // FALSE (this will avoid adding the close tag for this container).
                    isNilParam = false;
                }

                // For a nil member this completes a self-closing tag, e.g. <a:Id i:nil="true" />.
                buf.append(">");

                // If the container holds a value
                if (isNilParam) {
                    // Serialize this container
                    tcVar.encodeValue(buf, nsMgr, reg);

                    // Finish the tag
                    buf.append("</");
                    if (pr != null && !pr.equals("")) {
                        buf.append(pr);
                        buf.append(":");
                    }
                    buf.append(varName);
                    buf.append(">");
                }
            }
        }

        // If we should not omit the header, we need to complete the container's
        // tag.
        if (!omitRoot && this.m_name != null) {
            // Repeats the start tag's name, prefix included.
            buf.append("</");
            buf.append(qName);
            buf.append(">");
        }
    }

    /**
     * A null s does nothing, not even beforeProcess. Every exception, including one from the
     * hooks, becomes a SOAPDecodeException carrying the original's toString text. Namespaces
     * declared on each child are added to nsMgr.
     */
    public final void deserialize(String s, Hashtable nsMgr, TypeRegistry reg) throws SOAPDecodeException {
        try {

            if (s != null) {
                // Let the container know that we are about to process it.
                this.beforeProcess();

                // Check if the type is complex
                if (m_isComplex) {
                    // Split XML into the parameter subsections
                    Vector params = SoapCodec.splitChildElements(s);

                    // Loop through the container's parameters
                    for (int j = 0; j < params.size(); j++) {
                        // Get the current subsection
                        String sSection = (String) params.elementAt(j);

                        // Get the parameter name of the current subsection
                        String pName = SoapCodec.getLocalName(sSection);

                        // Get the AttributeTable of the current subsection
                        Hashtable sAttribs = SoapCodec.getAttributes(sSection);

                        // Collect all namespaces, from this parameter and the global header.
                        SoapCodec.collectNamespaces(sAttribs, nsMgr);

                        // Create a qualified name of this parameter
                        QualifiedName pQual = new QualifiedName(pName, nsMgr);

                        // Iterate over the member vars
                        Enumeration vars = m_typeOrganizer.keys();

                        // A child whose local name matches no member key is skipped silently.
                        while (vars.hasMoreElements()) {
                            // Get the name of the current var
                            String varName = (String) vars.nextElement();

                            // If the name of the var / namespace matches the current parameter
                            if (varName.equals(pQual.getLocalName())) {
                                // Ensures that we have a real namespace
                                if (!m_name.getNamespace().equals(pQual.getNamespace())) {
                                    // A local-name match in a namespace other than m_name's is
                                    // skipped, and the scan goes on with the remaining keys. A
                                    // complex type therefore needs a non-null m_name.
                                    continue;
                                }

                                // Get the var's container
                                com.ralnetix.ws.TypeContainer tc = (com.ralnetix.ws.TypeContainer) m_typeOrganizer.get(varName);

                                // Get the contents of this parameter's XML tag
                                String tContent = SoapCodec.extractContent(sSection, pName);

                                // Check if the AttributeTable has an XMLSchema-Instance type parameter.
                                QualifiedName xsiType = SoapCodec.findTypeAttribute(sAttribs, nsMgr);

                                // If we found a type parameter...
                                if (xsiType != null) {
                                    // Override the var's container with one that matches this type.
                                    tc = TypeContainer.forTypeDefinition(reg.createType(xsiType));
                                    // The replacement stays in the table, so an xsi:type on the
                                    // wire changes the stored container for later reads.
                                    m_typeOrganizer.put(varName, tc);
                                }

                                // Is the value of this type non-null? If so, parse the
                                // string value.
                                if (!SoapCodec.isNilAttribute(sAttribs, nsMgr) && tContent != null) {
                                    // xsi:nil="true" or an empty element such as <a:Id></a:Id>
                                    // (extractContent returns null) clears the container instead
                                    // of decoding it.
                                    tc.decodeValue(tContent, nsMgr, reg);
                                } else {
                                    // The value is null, so clear the container.
                                    tc.clearValue();
                                }

                                // The container was found, so stop processing and get the next section.
                                break;
                            }
                        }
                    }
                } else {
                    // Get the container for the type.
                    com.ralnetix.ws.TypeContainer tc = (com.ralnetix.ws.TypeContainer) m_typeOrganizer.get("_");

                    // Let the container parse its value.
                    tc.decodeValue(s, nsMgr, reg);
                }

                // Let the container know it is no longer being processed.
                this.afterProcess();
            }
        } catch (Exception ex) {
            throw new SOAPDecodeException(ex.toString());
        }
    }
}
