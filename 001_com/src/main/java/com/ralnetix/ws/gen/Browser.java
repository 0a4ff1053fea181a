/*
 * Declares Browser as a complex type derived from Software with no extra children. Every hook and
 * getChildNames simply delegate to Software.
 */
package com.ralnetix.ws.gen;

import com.ralnetix.ws.QualifiedName;

import java.util.Vector;

public class Browser extends Software
{
	/*
		Methods
	*/
	public Browser()
	{
		super();
		m_parentName = new QualifiedName("http://service.example/", "Software");
		m_name = new QualifiedName("http://service.example/", "Browser");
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
