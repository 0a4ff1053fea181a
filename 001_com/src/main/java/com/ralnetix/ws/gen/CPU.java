/*
 * Extends Hardware with an int ClockFrequency. The parent is processed first and then the value
 * goes through m_typeOrganizer as an Integer.
 */
package com.ralnetix.ws.gen;

import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.TypeContainer;

import java.util.Vector;

public class CPU extends Hardware
{
	/*
		Fields
	*/
public int ClockFrequency;

	/*
		Methods
	*/
	public CPU()
	{
		super();
		m_parentName = new QualifiedName("http://service.example/", "Hardware");
		m_name = new QualifiedName("http://service.example/", "CPU");
		m_wcfInterface = "";
		
		m_isComplex = true;
		m_isDerivedComplex = true;
	}
	
	@Override
	public final void beforeProcess()
	{
		super.beforeProcess();

		// A primitive has no null case, so a value is always stored; an unset field stores 0.
		m_typeOrganizer.put("ClockFrequency", TypeContainer.forValue(new Integer(ClockFrequency)));
	}
	
	@Override
	public final void afterProcess()
	{
		super.afterProcess();

		// The stored value must be an Integer; a null value would throw on intValue.
		ClockFrequency = ((Integer)((TypeContainer)m_typeOrganizer.get("ClockFrequency")).getValue()).intValue();
	}
	
	@Override
	public final Vector getChildNames()
	{
		Vector result = super.getChildNames();
		result.size();
		
		result.addElement("ClockFrequency");
		
		return (result);
	}
}
