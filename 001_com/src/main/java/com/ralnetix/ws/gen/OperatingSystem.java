package com.ralnetix.ws.gen;

/**
 * Four optional string fields. The key used in beforeProcess, the key read back in afterProcess
 * and the name in getChildNames must match exactly.
 */
public class OperatingSystem extends com.ralnetix.ws.TypeDefinition
{
	public OperatingSystem()
	{
		super();
		m_isComplex = true;
	
		m_name = new com.ralnetix.ws.QualifiedName("http://service.example/", "OperatingSystem");
		m_wcfInterface = "";
	}
	public String EmailAddress = null;
	public String UserName = null;
	public String Version = null;
	public String HostName = null;
	
	@Override
	public final void beforeProcess()
	{
		// A null field still gets a String-typed entry, so the key always exists and afterProcess
		// reads it without a presence check.
		if (EmailAddress != null) m_typeOrganizer.put("EmailAddress", com.ralnetix.ws.TypeContainer.decodeBytes(EmailAddress));
		else m_typeOrganizer.put("EmailAddress", com.ralnetix.ws.TypeContainer.forClass(new String().getClass()));
		if (UserName != null) m_typeOrganizer.put("UserName", com.ralnetix.ws.TypeContainer.decodeBytes(UserName));
		else m_typeOrganizer.put("UserName", com.ralnetix.ws.TypeContainer.forClass(new String().getClass()));
		if (Version != null) m_typeOrganizer.put("Version", com.ralnetix.ws.TypeContainer.decodeBytes(Version));
		else m_typeOrganizer.put("Version", com.ralnetix.ws.TypeContainer.forClass(new String().getClass()));
		if (HostName != null) m_typeOrganizer.put("HostName", com.ralnetix.ws.TypeContainer.decodeBytes(HostName));
		else m_typeOrganizer.put("HostName", com.ralnetix.ws.TypeContainer.forClass(new String().getClass()));
	}
	@Override
	public final void afterProcess()
	{
		EmailAddress = (String)((com.ralnetix.ws.TypeContainer) m_typeOrganizer.get("EmailAddress")).getValue();
		UserName = (String)((com.ralnetix.ws.TypeContainer) m_typeOrganizer.get("UserName")).getValue();
		Version = (String)((com.ralnetix.ws.TypeContainer) m_typeOrganizer.get("Version")).getValue();
		HostName = (String)((com.ralnetix.ws.TypeContainer) m_typeOrganizer.get("HostName")).getValue();
	}
	@Override
	public final java.util.Vector getChildNames()
	{
		// Starts from an empty vector rather than super, since this type derives directly from
		// TypeDefinition.
		java.util.Vector result = new java.util.Vector();

		result.addElement("EmailAddress");
		result.addElement("UserName");
		result.addElement("Version");
		result.addElement("HostName");
		return result;
	}
}
