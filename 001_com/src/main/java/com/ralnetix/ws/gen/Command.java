/*
 * Maps the single string field Name to and from a keyed store held by the TypeDefinition base:
 * beforeProcess writes it, afterProcess reads it back, and getChildNames lists the same key.
 */
package com.ralnetix.ws.gen;

import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.TypeContainer;
import com.ralnetix.ws.TypeDefinition;

import java.util.Vector;

public class Command extends TypeDefinition
{
	public Command()
	{
		m_isComplex = true;
		m_name = new QualifiedName("http://ws.vendor.example/", "Command");
		m_wcfInterface = "";
	}

	@Override
	public void beforeProcess()
	{
		// A null Name is stored as just the String class rather than as a value.
		if (Name != null)
			m_typeOrganizer.put("Name", TypeContainer.forValue(Name));
		else
			m_typeOrganizer.put("Name", TypeContainer.forClass(new java.lang.String().getClass()));
	}

	@Override
	public void afterProcess()
	{
		Name = (java.lang.String)((TypeContainer)m_typeOrganizer.get("Name")).getValue();
	}

	@Override
	public Vector getChildNames()
	{
		Vector result = new Vector();
		result.addElement("Name");
		return result;
	}

	public java.lang.String Name = null;
}
