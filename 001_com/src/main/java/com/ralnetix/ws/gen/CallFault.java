/*
 * Extends Fault with a Calendar NextCall. Each hook runs Fault first and then handles NextCall in
 * the same m_typeOrganizer.
 */
package com.ralnetix.ws.gen;

import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.TypeContainer;

import java.util.Calendar;
import java.util.Vector;

public class CallFault extends Fault
{
	/*
		Fields
	*/
public Calendar NextCall = null;

	/*
		Methods
	*/
	public CallFault()
	{
		super();
		m_parentName = new QualifiedName("http://service.example/", "Fault");
		m_name = new QualifiedName("http://service.example/", "CallFault");
		m_wcfInterface = "";
		
		m_isComplex = true;
		m_isDerivedComplex = true;
	}
	
	@Override
	public final void beforeProcess()
	{
		super.beforeProcess();

		if (NextCall != null)
		{
			m_typeOrganizer.put("NextCall", TypeContainer.forValue(NextCall));
		}
		else
		{
			// A null NextCall stores the Calendar class container, so afterProcess still finds the
			// key.
			m_typeOrganizer.put("NextCall", TypeContainer.forClass(TypeContainer.CALENDAR_TYPE));
		}
	}
	
	@Override
	public final void afterProcess()
	{
		super.afterProcess();

		// The value is cast back to Calendar and may come back null.
		NextCall = (Calendar)((TypeContainer)m_typeOrganizer.get("NextCall")).getValue();
	}
	
	@Override
	public final Vector getChildNames()
	{
		Vector result = super.getChildNames();
		result.size();
		
		result.addElement("NextCall");
		
		return (result);
	}
}
