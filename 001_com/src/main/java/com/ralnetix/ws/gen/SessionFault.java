package com.ralnetix.ws.gen;

/**
 * Adds no fields; only the type name differs from Fault, and every hook delegates to it.
 */
public class SessionFault extends Fault
{
	public SessionFault()
	{
		super();
		m_isComplex = true;
		m_isDerivedComplex = true;
		m_parentName = new com.ralnetix.ws.QualifiedName("http://service.example/", "Fault");
	
		m_name = new com.ralnetix.ws.QualifiedName("http://service.example/", "SessionFault");
		m_wcfInterface = "";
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
	public final java.util.Vector getChildNames()
	{
		java.util.Vector result = super.getChildNames();
		int currentSize = result.size();
		return result;
	}
}
