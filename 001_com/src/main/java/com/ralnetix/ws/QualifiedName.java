/*
 * Holds a namespace and local name pair and converts between it and prefixed XML names using a
 * table that maps each namespace to its prefix, where the prefix value "GLOBAL" marks the default
 * namespace. The table-based constructor resolves a prefix back to its namespace, and
 * toPrefixedName does the reverse.
 */
package com.ralnetix.ws;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class QualifiedName implements Serializable {

	private static final long serialVersionUID = 1L;

	private String m_namespace;
	private String m_localName;
	
	public QualifiedName(String namespace, String localName) {
		m_namespace = namespace;
		m_localName = localName;
	}
	
	/**
	 * Leaves both parts null; only code in this package can build such an empty name.
	 */
	QualifiedName() {
		m_namespace = null;
		m_localName = null;
	}

	/**
	 * Example: "a:Item" with "urn:x" mapped to "a" gives namespace "urn:x" and local name "Item".
	 * A prefix that matches no entry is kept as the namespace itself.
	 */
	public QualifiedName(String qName, Hashtable namespaceDefs) {
		int i = qName.indexOf(':');
		if (i != -1) {
			String prefix = qName.substring(0, i);
			String localName = qName.substring(i + 1, qName.length());
			Enumeration namespaces = namespaceDefs.keys();
			while (namespaces.hasMoreElements()) {
				String ns = (String)(namespaces.nextElement());
				if (((String)namespaceDefs.get(ns)).equals(prefix)) {
					prefix = ns;
					break;
				}
			}
			m_namespace = prefix;
			m_localName = localName;
		}
		else {
			// contains checks the table's values, so this asks whether some namespace is mapped to
			// GLOBAL. An unprefixed name falls into that namespace if there is one, else into the
			// only namespace present, else into none.
			if (namespaceDefs.contains("GLOBAL")) {
				Enumeration namespaces = namespaceDefs.keys();
				while (namespaces.hasMoreElements()) {
					String ns = (String)(namespaces.nextElement());
					if (((String)namespaceDefs.get(ns)).equals("GLOBAL")) {
						m_namespace = ns;
						m_localName = qName;
						break;
					}
				}
			}
			else if (namespaceDefs.size() == 1) {
				m_namespace = (String) namespaceDefs.keys().nextElement();
				m_localName = qName;
			}
			else {
				m_namespace = null;
				m_localName = qName;
			}
		}
	}

	public final String getNamespace() {
		return m_namespace;
	}
	
	public final String getLocalName() {
		return m_localName;
	}

	/**
	 * The last part of a SOAPAction: the service interface path is written before it.
	 */
	public final String getActionSuffix() {
		return m_localName;
	}

	public final String getSuffix() {
		return m_localName;
	}
	
	public boolean equals(Object o) {
		if (o == null || o instanceof QualifiedName == false) {
			return false;
		}
		QualifiedName qn = (QualifiedName) o;
		// Two names without a namespace match on local name alone; otherwise both namespaces must
		// be set and equal.
		if (qn.m_namespace == null && m_namespace == null) {
			return m_localName.equals(qn.m_localName);
		}
		else {
			return qn.m_localName.equals(m_localName) && qn.m_namespace != null && qn.m_namespace.equals(m_namespace);
		}
	}
	
	/**
	 * A namespace with no entry in the table is written out in full before the colon instead of a
	 * prefix.
	 */
	public final String toPrefixedName(Hashtable namespaceDefs) {
		if (m_namespace == null) {
			return m_localName;
		}
		else {
			String prefix = (String)namespaceDefs.get(m_namespace);
			if (prefix == null) {
				return m_namespace + ':' + m_localName;
			}
			else if (prefix == "GLOBAL") {
				return m_localName;
			}
			else {
				return prefix+':'+m_localName;
			}	
		}
	}
	
}
