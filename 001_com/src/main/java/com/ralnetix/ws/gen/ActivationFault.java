/*
 * Declares ActivationFault as a complex type derived from Fault that adds no children. Both
 * processing hooks and getChildNames only hand on to Fault.
 */
package com.ralnetix.ws.gen;

import com.ralnetix.ws.QualifiedName;

import java.util.Vector;

public class ActivationFault extends Fault
{
	/*
		Methods
	*/
	public ActivationFault()
	{
		super();
		m_parentName = new QualifiedName("http://service.example/", "Fault");
		m_name = new QualifiedName("http://service.example/", "ActivationFault");
		m_wcfInterface = "";
		
		m_isComplex = true;
		m_isDerivedComplex = true;
	}
	
	@Override
	public final void beforeProcess()
	{
		super.beforeProcess();

	}
	
	@Override
	public final void afterProcess()
	{
		super.afterProcess();

	}
	
	@Override
	public final Vector getChildNames()
	{
		Vector result = super.getChildNames();
		result.size();
		
		
		return (result);
	}
}
