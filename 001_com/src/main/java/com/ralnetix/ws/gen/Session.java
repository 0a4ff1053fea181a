package com.ralnetix.ws.gen;

public class Session extends com.ralnetix.ws.TypeDefinition
{
	public Session()
	{
		super();
		m_isComplex = true;
	
		m_name = new com.ralnetix.ws.QualifiedName("http://service.example/", "Session");
		m_wcfInterface = "";
	}
	public byte[] Token = null;
	
	@Override
	public final void beforeProcess()
	{
		// A null token is registered by its byte-array type only, so afterProcess can always look
		// up the Token key.
		if (Token != null) m_typeOrganizer.put("Token", com.ralnetix.ws.TypeContainer.forValue(Token));
		else m_typeOrganizer.put("Token", com.ralnetix.ws.TypeContainer.forClass(com.ralnetix.ws.TypeContainer.byteArrayClass));
	}
	@Override
	public final void afterProcess()
	{
		Token = (byte[])((com.ralnetix.ws.TypeContainer) m_typeOrganizer.get("Token")).getValue();
	}
	@Override
	public final java.util.Vector getChildNames()
	{
		java.util.Vector result = new java.util.Vector();

		result.addElement("Token");
		return result;
	}
}
