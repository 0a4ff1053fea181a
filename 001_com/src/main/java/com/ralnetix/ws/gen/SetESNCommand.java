package com.ralnetix.ws.gen;

public class SetESNCommand extends Command
{
	public SetESNCommand()
	{
		super();
		m_isComplex = true;
		m_isDerivedComplex = true;
		m_parentName = new com.ralnetix.ws.QualifiedName("http://service.example/", "Command");
	
		m_name = new com.ralnetix.ws.QualifiedName("http://service.example/", "SetESNCommand");
		m_wcfInterface = "";
	}
	public String ESN = null;
	
	@Override
	public final void beforeProcess()
	{
		// The inherited Command entries go in first. getChildNames lists ESN after the parent's
		// names.
		super.beforeProcess();
		// A null ESN is registered as a String-typed entry so afterProcess finds the key.
		if (ESN != null) m_typeOrganizer.put("ESN", com.ralnetix.ws.TypeContainer.decodeBytes(ESN));
		else m_typeOrganizer.put("ESN", com.ralnetix.ws.TypeContainer.forClass(new String().getClass()));
	}
	@Override
	public final void afterProcess()
	{
		super.afterProcess();
		ESN = (String)((com.ralnetix.ws.TypeContainer) m_typeOrganizer.get("ESN")).getValue();
	}
	@Override
	public final java.util.Vector getChildNames()
	{
		java.util.Vector result = super.getChildNames();
		int currentSize = result.size();
		result.addElement("ESN");
		return result;
	}
}
