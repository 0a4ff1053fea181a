/*
 * Carries a folder name with two counts, Found and Deleted, through the base class's keyed store.
 * beforeProcess boxes the ints as Integer and writes the string, afterProcess unboxes them back,
 * and getChildNames lists the three keys alphabetically.
 */
package com.ralnetix.ws.gen;

import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.TypeContainer;
import com.ralnetix.ws.TypeDefinition;

import java.util.Vector;

public class DataDeleteEmail extends TypeDefinition
{
	public DataDeleteEmail()
	{
		m_isComplex = true;
		m_name = new QualifiedName("http://ws.vendor.example/", "DataDeleteEmail");
		m_wcfInterface = "";
	}

	@Override
	public final void beforeProcess()
	{
		// The int fields have no null case, so they are always stored as values, zero if never
		// set.
		m_typeOrganizer.put("Deleted", TypeContainer.forValue(new Integer(Deleted)));
		if (Folder != null)
			m_typeOrganizer.put("Folder", TypeContainer.forValue(Folder));
		else
			m_typeOrganizer.put("Folder", TypeContainer.forClass(new java.lang.String().getClass()));
		m_typeOrganizer.put("Found", TypeContainer.forValue(new Integer(Found)));
	}

	@Override
	public final void afterProcess()
	{
		// If the stored Integer is null, intValue throws a NullPointerException.
		Deleted = ((Integer)((TypeContainer)m_typeOrganizer.get("Deleted")).getValue()).intValue();
		Folder = (java.lang.String)((TypeContainer)m_typeOrganizer.get("Folder")).getValue();
		Found = ((Integer)((TypeContainer)m_typeOrganizer.get("Found")).getValue()).intValue();
	}

	@Override
	public final Vector getChildNames()
	{
		Vector result = new Vector();
		result.addElement("Deleted");
		result.addElement("Folder");
		result.addElement("Found");
		return result;
	}

	public int Deleted;
	public java.lang.String Folder = null;
	public int Found;
}
