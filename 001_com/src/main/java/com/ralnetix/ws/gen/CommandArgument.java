/*
 * Holds a Name and Value string pair and moves both through the base class's keyed store:
 * beforeProcess writes each field under its own name, afterProcess copies them back, and
 * getChildNames returns the two keys in that order.
 */
package com.ralnetix.ws.gen;

import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.TypeContainer;
import com.ralnetix.ws.TypeDefinition;

import java.util.Vector;

public class CommandArgument extends TypeDefinition
{
	public CommandArgument()
	{
		m_isComplex = true;
		m_name = new QualifiedName("http://ws.vendor.example/", "CommandArgument");
		m_wcfInterface = "";
	}

	@Override
	public final void beforeProcess()
	{
		// Each null field is put as a container for the String class instead of a value, so both
		// keys are always present when afterProcess reads them.
		if (Name != null)
			m_typeOrganizer.put("Name", TypeContainer.forValue(Name));
		else
			m_typeOrganizer.put("Name", TypeContainer.forClass(new java.lang.String().getClass()));
		if (Value != null)
			m_typeOrganizer.put("Value", TypeContainer.forValue(Value));
		else
			m_typeOrganizer.put("Value", TypeContainer.forClass(new java.lang.String().getClass()));
	}

	@Override
	public final void afterProcess()
	{
		Name = (java.lang.String)((TypeContainer)m_typeOrganizer.get("Name")).getValue();
		Value = (java.lang.String)((TypeContainer)m_typeOrganizer.get("Value")).getValue();
	}

	@Override
	public final Vector getChildNames()
	{
		Vector result = new Vector();
		result.addElement("Name");
		result.addElement("Value");
		return result;
	}

	public java.lang.String Name = null;
	public java.lang.String Value = null;
}
