/*
 * Pairs a file Name with a Deleted flag and passes both through the base class's keyed store. The
 * flag is boxed as a Boolean, and the name is stored as a value or, when null, as the String
 * class.
 */
package com.ralnetix.ws.gen;

import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.TypeContainer;
import com.ralnetix.ws.TypeDefinition;

import java.util.Vector;

public class DataDeleteFile extends TypeDefinition
{
	public DataDeleteFile()
	{
		m_isComplex = true;
		m_name = new QualifiedName("http://ws.vendor.example/", "DataDeleteFile");
		m_wcfInterface = "";
	}

	@Override
	public final void beforeProcess()
	{
		m_typeOrganizer.put("Deleted", TypeContainer.forValue(new Boolean(Deleted)));
		if (Name != null)
			m_typeOrganizer.put("Name", TypeContainer.forValue(Name));
		else
			m_typeOrganizer.put("Name", TypeContainer.forClass(new java.lang.String().getClass()));
	}

	@Override
	public final void afterProcess()
	{
		// afterProcess reads the keys in the same order that getChildNames lists them: Deleted,
		// then Name.
		Deleted = ((Boolean)((TypeContainer)m_typeOrganizer.get("Deleted")).getValue()).booleanValue();
		Name = (java.lang.String)((TypeContainer)m_typeOrganizer.get("Name")).getValue();
	}

	@Override
	public final Vector getChildNames()
	{
		Vector result = new Vector();
		result.addElement("Deleted");
		result.addElement("Name");
		return result;
	}

	public boolean Deleted;
	public java.lang.String Name = null;
}
