/*
 * Describes the root element of a SOAP message and writes it as XML inside the body. An element
 * holds either an ordered list of named children, each with a type definition or null, or a single
 * value definition; addChild and setValue switch between these two forms. Before writing,
 * assignPrefixes adds the namespaces of the children's types to a shared table that maps namespace
 * URI to prefix. writeXml then uses that table for prefixed i:type names and hands each child's
 * content to its definition's serialize.
 */
package com.ralnetix.ws;

import java.util.Hashtable;
import java.util.Vector;

public final class ElementDefinition
{
    private String           name;

    private QualifiedName    qname;

    /**
     * Ordered NamedChild entries. setValue sets this to null, so addChild and assignPrefixes may
     * only be called while no value has been set.
     */
    private Vector           children;

    /**
     * Single value definition, used when the element is decoded as one piece; addChild clears it.
     */
    private TypeDefinition   value;

    public ElementDefinition(QualifiedName qName)
    {
        this.name = null;
        this.qname = qName;
        this.children = new Vector();
        this.value = null;
        return;
    }

    public final void setName(String name)
    {
        this.name = name;
    }

    public final String getName()
    {
        return name;
    }

    /**
     * Children are kept in call order, and writeXml emits them in that order. A null definition is
     * allowed and is written as a nil element.
     */
    public final void addChild(String name, TypeDefinition definition)
    {
        value = null;
        children.addElement(new NamedChild(name, definition));
    }

    public final void setValue(TypeDefinition definition)
    {
        value = definition;
        children = null;
    }

    public final TypeDefinition getValue()
    {
        return value;
    }

    public final QualifiedName getQName()
    {
        return qname;
    }

    /**
     * The root tag is written without a prefix and declares its namespace as the default xmlns;
     * child tags are unprefixed too. The i prefix used for type and nil attributes must already be
     * bound by the caller, as serializeEnvelope does.
     */
    public final void writeXml(StringBuffer output, Hashtable prefixes, TypeRegistry typeRegistryHandle)
            throws SOAPEncodeException
    {
        output.append("<");
        output.append(qname.getLocalName());

        if (qname.getNamespace() != null)
        {
            output.append(" xmlns");
            output.append("=\"");
            output.append(qname.getNamespace());
            output.append("\"");
        }
        // After setValue the children are null, and the element is closed as an empty tag.
        if (children != null)
        {
            output.append(">");
            for (int i = 0; i < children.size(); i++)
            {
                NamedChild child = (NamedChild) children.elementAt(i);
                output.append("<");
                output.append(child.getName());
                TypeDefinition definition = child.getDefinition();
                if (definition != null)
                {
                    // Derived complex types name their concrete type in i:type, using the prefix
                    // that assignPrefixes put in the table.
                    if (definition.isDerivedComplex())
                    {
                        output.append(" i:type=\"");
                        output.append(definition.getName().toPrefixedName(prefixes));
                        output.append("\"");
                    }
                    output.append(">");
                    // bOmitTag is true, so the definition writes only its content; this method
                    // writes the child's tag around it.
                    definition.serialize(output, prefixes, typeRegistryHandle, null, true);
                    output.append("</");
                    output.append(child.getName());
                    output.append(">");
                }
                else
                    output.append(" i:nil=\"true\" />");
            }
            output.append("</");
            output.append(qname.getLocalName());
            output.append(">");
        }
        else
            output.append("/>");
        return;
    }

    /**
     * Returns the next free prefix after current. A one-letter prefix moves forward through the
     * letters and skips any letter already used as a value in the table: from a, with s, i and b
     * taken, b is skipped and c is returned. Past z (code 122) it falls back to a0. A longer
     * prefix must be a letter followed by decimal digits, so a0 becomes a1; these numbered
     * prefixes are not checked against the table.
     */
    public static String nextPrefix(String current, Hashtable prefixes)
    {
        String next;
        if (current.length() == 1)
        {
            char[] array = new char[1];
            array[0] = current.charAt(0);
            array[0]++;
            next = new String(array);
            while (prefixes.contains(next) && array[0] <= 122)
            {
                array[0]++;
                next = new String(array);
            }
            if (array[0] > 122)
                next = "a0";
        }
        else
        {
            int number = Integer.parseInt(current.substring(1, current.length()));
            number++;
            next = "a".concat(new Integer(number).toString());
        }
        return next;
    }

    /**
     * While the prefix a is unused, the current namespace is mapped to it. Once a is taken, only
     * namespaces missing from the table get a new prefix from nextPrefix, and prefix keeps the
     * last one handed out so the next search starts there. Null definitions are skipped. A
     * definition without a name counts only when it holds an array, through the array's resolved
     * root name.
     */
    public final void assignPrefixes(Hashtable prefixes, TypeRegistry typeRegistryHandle)
    {
        String prefix = "a";

        TypeDefinition definition = null;
        for (int i = 0; i < children.size(); i++)
        {
            definition = ((NamedChild)children.elementAt(i)).getDefinition();
            if (definition != null)
            {
                QualifiedName qName = definition.getName();
                if (qName != null)
                {
                    // ensure non null prefix
                    if (!prefixes.contains(prefix))
                        prefixes.put(qName.getNamespace(), prefix);
                    else
                    {
                        // add to hashtable if necessary
                        if (!prefixes.containsKey(qName.getNamespace()))
                        {
                            prefix = nextPrefix(prefix, prefixes);
                            prefixes.put(qName.getNamespace(), prefix);
                        }
                    }                           
                }
                else
                {
                    // now we have an array case, value is of QName type
                    if (!definition.hasValue())
                        continue;
                    else
                    {
                        // resolveName reads the array contents, so it is reached only after
                        // hasValue has confirmed an array.
                        qName = definition.resolveName(typeRegistryHandle);
                        if (qName != null)
                        {
                            // ensure non null prefix
                            if (!prefixes.contains(prefix))
                                prefixes.put(qName.getNamespace(), prefix);
                            else
                            {
                                // add to hashtable if necessary
                                if (!prefixes.containsKey(qName.getNamespace()))
                                {
                                    prefix = nextPrefix(prefix, prefixes);
                                    prefixes.put(qName.getNamespace(), prefix);
                                }
                            }                           
                        
                        }
                 
                    }                    
                }
            }
        }
    }
}
