/*
 * Extends NetworkAdapter with one string Address. Each hook runs the parent version before
 * handling Address in the shared m_typeOrganizer.
 */
package com.ralnetix.ws.gen;

import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.TypeContainer;

import java.util.Vector;

public class BluetoothAdapter extends NetworkAdapter
{
	/*
		Fields
	*/
public String Address = null;

	/*
		Methods
	*/
	public BluetoothAdapter()
	{
		super();
		m_parentName = new QualifiedName("http://service.example/", "NetworkAdapter");
		m_name = new QualifiedName("http://service.example/", "BluetoothAdapter");
		m_wcfInterface = "";
		
		m_isComplex = true;
		m_isDerivedComplex = true;
	}
	
	@Override
	public final void beforeProcess()
	{
		// Parent children are stored first, then Address is added to the same organizer.
		super.beforeProcess();

		if (Address != null)
		{
			m_typeOrganizer.put("Address", TypeContainer.decodeBytes(Address));
		}
		else
		{
			m_typeOrganizer.put("Address", TypeContainer.forClass(new String().getClass()));
		}
	}
	
	@Override
	public final void afterProcess()
	{
		super.afterProcess();

		Address = (String)((TypeContainer)m_typeOrganizer.get("Address")).getValue();
	}
	
	@Override
	public final Vector getChildNames()
	{
		// Address is appended after the parent's child names.
		Vector result = super.getChildNames();
		result.size();
		
		result.addElement("Address");
		
		return (result);
	}
}
