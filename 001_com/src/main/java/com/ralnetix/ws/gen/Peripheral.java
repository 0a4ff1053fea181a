package com.ralnetix.ws.gen;

/**
 * These methods are not final, so subclasses can extend the hooks and the child list.
 */
public class Peripheral extends Hardware
{
	public Peripheral()
	{
		super();
		m_isComplex = true;
		m_isDerivedComplex = true;
		m_parentName = new com.ralnetix.ws.QualifiedName("http://service.example/", "Hardware");
	
		m_name = new com.ralnetix.ws.QualifiedName("http://service.example/", "Peripheral");
		m_wcfInterface = "";
	}
	@Override
	public void beforeProcess()
	{
		super.beforeProcess();
	}
	@Override
	public void afterProcess()
	{
		super.afterProcess();
	}
	@Override
	public java.util.Vector getChildNames()
	{
		java.util.Vector result = super.getChildNames();
		int currentSize = result.size();
		return result;
	}
}
