/*
 * Describes one email account by Name and Description with a Deleted flag. beforeProcess stores
 * the flag as a Boolean and each string as a value or, when null, as the String class, and
 * afterProcess reads all three back.
 */
package com.ralnetix.ws.gen;

import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.TypeContainer;
import com.ralnetix.ws.TypeDefinition;

import java.util.Vector;

public class DataDeleteEmailAccount extends TypeDefinition
{
	public DataDeleteEmailAccount()
	{
		m_isComplex = true;
		m_name = new QualifiedName("http://ws.vendor.example/", "DataDeleteEmailAccount");
		m_wcfInterface = "";
	}

	@Override
	public final void beforeProcess()
	{
		// The boolean has no null case, so it is always stored as a value, false if never set.
		m_typeOrganizer.put("Deleted", TypeContainer.forValue(new Boolean(Deleted)));
		if (Description != null)
			m_typeOrganizer.put("Description", TypeContainer.forValue(Description));
		else
			m_typeOrganizer.put("Description", TypeContainer.forClass(new java.lang.String().getClass()));
		if (Name != null)
			m_typeOrganizer.put("Name", TypeContainer.forValue(Name));
		else
			m_typeOrganizer.put("Name", TypeContainer.forClass(new java.lang.String().getClass()));
	}

	@Override
	public final void afterProcess()
	{
		// Unboxing needs a non-null Boolean under Deleted, or booleanValue throws a
		// NullPointerException.
		Deleted = ((Boolean)((TypeContainer)m_typeOrganizer.get("Deleted")).getValue()).booleanValue();
		Description = (java.lang.String)((TypeContainer)m_typeOrganizer.get("Description")).getValue();
		Name = (java.lang.String)((TypeContainer)m_typeOrganizer.get("Name")).getValue();
	}

	@Override
	public final Vector getChildNames()
	{
		Vector result = new Vector();
		result.addElement("Deleted");
		result.addElement("Description");
		result.addElement("Name");
		return result;
	}

	public boolean Deleted;
	public java.lang.String Description = null;
	public java.lang.String Name = null;
}
