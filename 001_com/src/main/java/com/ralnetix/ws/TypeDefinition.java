/*
 * Base type for values that are written to and read from SOAP XML. Its table m_typeOrganizer holds
 * either one TypeContainer under the key _ for a plain value, or one container per member name for
 * a complex type whose subclass lists its members through getChildNames. serialize writes the tag,
 * an i:type attribute for derived types and a nil marker when no container has a value, then the
 * value or each member in getChildNames order. deserialize splits the XML with SoapCodec and
 * decodes each matching child into its container. Subclasses may hook beforeProcess, which runs
 * before each encode and decode, and afterProcess, which runs after each decode.
 */
package com.ralnetix.ws;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class TypeDefinition implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * When true, deserialize splits the text into child elements and matches them to member
     * containers; when false, the whole text is decoded into the _ container.
     */
    protected boolean         m_isComplex;

    /**
     * Set for a type written under its parent's name, with its own name given in i:type.
     */
    protected boolean         m_isDerivedComplex;

    /**
     * Parent type name of a derived type; used as the tag name and by resolveParent.
     */
    protected QualifiedName   m_parentName;

    /**
     * When null, serialize writes no tag of its own, only content, and members carry no prefix.
     */
    protected QualifiedName   m_name;

    protected String          m_wcfInterface;

    /**
     * Maps member names, or _ for a single value, to their TypeContainer; its keys drive the nil
     * check in serialize.
     */
    protected Hashtable       m_typeOrganizer;

    public final QualifiedName getName()
    {
        return m_name;
    }

    public TypeDefinition()
    {
        m_isComplex = false;
        m_isDerivedComplex = false;
        m_parentName = null;
        m_name = null;
        m_wcfInterface = null;
        m_typeOrganizer = new Hashtable();
    }

    /**
     * The value is stored under _, where getContainer, resolveName and hasValue look for it.
     */
    public static TypeDefinition fromObject(Object value)
    {
        TypeDefinition definition;
        TypeContainer container;

        definition = new TypeDefinition();
        container = TypeContainer.forValue(value);
        definition.m_typeOrganizer.put("_", container);
        return definition;
    }

    public static TypeDefinition fromInt(int value)
    {
        TypeDefinition definition;
        TypeContainer container;

        definition = new TypeDefinition();
        container = TypeContainer.forInt(value);
        definition.m_typeOrganizer.put("_", container);
        return definition;
    }

    public final TypeContainer getContainer()
    {
        return (TypeContainer)m_typeOrganizer.get("_");
    }

    public void beforeProcess()
    {
    }

    public void afterProcess()
    {
    }

    public final boolean isDerivedComplex()
    {
        return m_isDerivedComplex;
    }

    /**
     * Creates a new parent instance from the registry for a derived type, and returns null
     * otherwise.
     */
    public final TypeDefinition resolveParent(TypeRegistry registry)
    {
        return m_isDerivedComplex ? registry.createType(m_parentName) : null;
    }

    /**
     * The _ value is cast to TypeDefinition[], so callers check hasValue first, as assignPrefixes
     * does. Without a _ container the result is null.
     */
    public final QualifiedName resolveName(TypeRegistry registry)
    {
        TypeContainer container;

        container = (TypeContainer)m_typeOrganizer.get("_");
        return container != null ? TypeContainer.getArrayRootName((TypeDefinition[])container.getValue(), registry) : null;
    }

    /**
     * True only when a _ container exists and reports isArray; member containers are not
     * consulted.
     */
    public final boolean hasValue()
    {
        TypeContainer container;

        container = (TypeContainer)m_typeOrganizer.get("_");
        return container != null ? container.isArray() : false;
    }

    /**
     * Base types have no members. Complex subclasses return their member names in output order,
     * and each name must have a container in m_typeOrganizer.
     */
    public Vector getChildNames()
    {
        return new Vector();
    }

    /**
     * bOmitTag suppresses the outer tag and the nil check and leaves only the content, which is
     * how ElementDefinition uses it. For a derived type, a non-null nsPrefixHandle replaces
     * m_parentName as the tag name.
     */
    public final void serialize(StringBuffer output, Hashtable prefixes, TypeRegistry typeRegistryHandle, QualifiedName nsPrefixHandle, boolean bOmitTag)
    throws SOAPEncodeException
    {
        Object parentName = null;
        String nsPrefix = null;
        String name;
        boolean newPrefix = false;
        Enumeration e;
        boolean nullValued;
        String prefix = null;

        beforeProcess();
        // extract type data
        if (m_name != null)
        {
            // write qualified name if applicable
            if (m_isDerivedComplex)
            {
                // Derived type: the tag is named after the parent, or after the name passed in,
                // and m_name becomes the i:type value. Otherwise the tag is m_name and no i:type
                // is written.
                if (nsPrefixHandle != null)
                {
                    parentName = nsPrefixHandle;
                    nsPrefixHandle = m_name;
                }
                else
                {
                    parentName = m_parentName;
                    nsPrefixHandle = m_name;
                }
            }
            else
            {
                parentName = m_name;
                nsPrefixHandle = null;
            }
            // write binder element, ensure prefix
            nsPrefix = (String)prefixes.get(((QualifiedName) (parentName)).getNamespace());
            // A namespace without a prefix gets one from nextPrefix starting at a and is declared
            // inline. For example, with a, b, i and s taken, the search skips b and returns c.
            if (nsPrefix == null)
            {
                newPrefix = true;
                nsPrefix = ElementDefinition.nextPrefix("a", prefixes);
                prefixes.put(((QualifiedName) (parentName)).getNamespace(), nsPrefix);
            }
            else
            {
                newPrefix = false;
            }
            if (!bOmitTag)
            {
                output.append("<");
                prefix = ((QualifiedName) (parentName)).toPrefixedName(prefixes);
                output.append(prefix);
                if (newPrefix)
                {
                    output.append(" xmlns:");
                    output.append(nsPrefix);
                    output.append("=\"");
                    output.append(((QualifiedName) (parentName)).getNamespace());
                    output.append("\"");
                }
                // finish header
                if (m_isDerivedComplex && m_parentName != null)
                {
                    output.append(" i:type=\"");
                    output.append(nsPrefixHandle.toPrefixedName(prefixes));
                    output.append("\"");
                }
                // determine if we are going to nil
                nullValued = true;
                TypeContainer container;
                // The element is nil only when no container in the table has a value; one set
                // member is enough to write the full element.
                for (e = m_typeOrganizer.keys(); e.hasMoreElements();)
                {
                    name = (String)e.nextElement();
                    container = (TypeContainer)m_typeOrganizer.get(name);
                    if (container.hasValue())
                    {
                        nullValued = false;
                        break;
                    }
                }
                // nil If necessary
                if (nullValued)
                {
                    output.append(" i:nil=\"true\" />");
                    return;
                }
                output.append(">");
            }
        }
        // now write the value
        TypeContainer container = (TypeContainer)m_typeOrganizer.get("_");
        // A _ container means a plain value, written directly. Otherwise the members are written
        // as child elements using the prefix chosen above.
        if (container != null)
        {
            container.encodeValue(output, prefixes, typeRegistryHandle);            
        }
        else
        {
            Vector names;
            try
            {
                names = getChildNames();
            }
            catch (Exception ex)
            {
                throw new SOAPEncodeException(container);
            }
            for (int i = 0; i < names.size(); i++)
            {
                name = (String)names.elementAt(i);
                container = (TypeContainer)m_typeOrganizer.get(name);
                // Every name from getChildNames needs a container; otherwise encoding fails.
                if (container == null)
                    throw new SOAPEncodeException();
                // default
                output.append("<");
                if (nsPrefix != null && !nsPrefix.equals(""))
                {
                    output.append(nsPrefix);
                    output.append(":");
                }
                output.append(name);
                // now check nil
                nullValued = false;
                // A member without a value is written self-closed with i:nil="true", and the next
                // line supplies its closing bracket.
                if (!container.hasValue())
                {
                    output.append(" i:nil=\"true\" /");
                    nullValued = true;
                }
                output.append(">");
                if (!nullValued)
                {
                    container.encodeValue(output, prefixes, typeRegistryHandle);
                    output.append("</");
                    if (nsPrefix != null && !nsPrefix.equals(""))
                    {
                        output.append(nsPrefix);
                        output.append(":");
                    }
                    output.append(name);
                    output.append(">");
                }
            }
        }
        if (!bOmitTag && m_name != null)
        {
            output.append("</");
            output.append(prefix);
            output.append(">");
            // the inline declaration ends with this element: later siblings declare it again
            if (newPrefix)
                prefixes.remove(((QualifiedName) (parentName)).getNamespace());
        }
    }

    /**
     * Null input leaves everything untouched and runs no hooks. Namespace declarations found on
     * children are added to the caller's prefixes table, and any failure is rethrown as a
     * SOAPDecodeException with the cause's text.
     */
    public final void deserialize(String xmlSource, Hashtable prefixes, TypeRegistry registry) throws SOAPDecodeException
    {
        try
        {
            if (xmlSource != null)
            {
                beforeProcess();
                // if we are complex, we try to break the data into pieces,
                // otherwise, we just write to root
                TypeContainer container;
                if (m_isComplex)
                {
                    Vector innerXml;
                    QualifiedName qName;
                    // Each top-level child is matched by local name and by a namespace equal to
                    // this type's own, so m_name must be set for complex types. Children that
                    // match no member are ignored.
                    innerXml = SoapCodec.splitChildElements(xmlSource);
                    for (int j = 0; j < innerXml.size(); j++)
                    {
                        String xml = (String)innerXml.elementAt(j);
                        String localName = SoapCodec.getLocalName(xml);
                        Hashtable attributes = SoapCodec.getAttributes(xml);
                        SoapCodec.collectNamespaces(attributes, prefixes);
                        qName = new QualifiedName(localName, prefixes);
                        for (Enumeration e = m_typeOrganizer.keys(); e.hasMoreElements();)
                        {
                            String name = (String)e.nextElement();
                            if (name.equals(qName.getLocalName()) && m_name.getNamespace().equals(qName.getNamespace()))
                            {
                                container = (TypeContainer)m_typeOrganizer.get(name);
                                // extractContent returns null for empty content, so <x></x> and
                                // <x/> clear the member just as xsi:nil does.
                                String body = SoapCodec.extractContent(xml, localName);
                                QualifiedName typeName = SoapCodec.findTypeAttribute(attributes, prefixes);
                                // re-base our deserialization on the true type
                                if (typeName != null)
                                {
                                    // The new container wraps a registry-created instance of the
                                    // named type, and it replaces the old one in the table, so the
                                    // member keeps that concrete type after decoding.
                                    container = TypeContainer.forValue(registry.createType(typeName));
                                    m_typeOrganizer.put(name, container);
                                }
                                // deserialize - support basic types here
                                if (SoapCodec.isNilAttribute(attributes, prefixes) || body == null)
                                    container.clearValue();
                                else
                                    container.decodeValue(body, prefixes, registry);
                                break;
                            }
                        }
                    }
                }
                else
                {
                    // decode entire value as single piece
                    container = (TypeContainer)m_typeOrganizer.get("_");
                    // Plain values need a _ container, such as the one set by fromObject or
                    // fromInt.
                    container.decodeValue(xmlSource, prefixes, registry);
                }
                afterProcess();
            }
        }
        catch (Exception ex)
        {
            throw new SOAPDecodeException(ex.toString());
        }
        return;
    }
}
