package com.ralnetix.ws.gen;

/**
 * Five optional string fields. The hooks are not final; an override that skips calling them loses
 * these keys.
 */
public class Software extends com.ralnetix.ws.TypeDefinition
{
	public Software()
	{
		super();
		m_isComplex = true;
	
		m_name = new com.ralnetix.ws.QualifiedName("http://service.example/", "Software");
		m_wcfInterface = "";
	}
	public String Description = null;
	public String ExecutableName = null;
	public String Name = null;
	public String Publisher = null;
	public String Version = null;
	
	@Override
	public void beforeProcess()
	{
		// Every field gets an entry even when null, using a String-typed entry, so afterProcess
		// can read all five keys unconditionally.
		if (Description != null) m_typeOrganizer.put("Description", com.ralnetix.ws.TypeContainer.decodeBytes(Description));
		else m_typeOrganizer.put("Description", com.ralnetix.ws.TypeContainer.forClass(new String().getClass()));
		if (ExecutableName != null) m_typeOrganizer.put("ExecutableName", com.ralnetix.ws.TypeContainer.decodeBytes(ExecutableName));
		else m_typeOrganizer.put("ExecutableName", com.ralnetix.ws.TypeContainer.forClass(new String().getClass()));
		if (Name != null) m_typeOrganizer.put("Name", com.ralnetix.ws.TypeContainer.decodeBytes(Name));
		else m_typeOrganizer.put("Name", com.ralnetix.ws.TypeContainer.forClass(new String().getClass()));
		if (Publisher != null) m_typeOrganizer.put("Publisher", com.ralnetix.ws.TypeContainer.decodeBytes(Publisher));
		else m_typeOrganizer.put("Publisher", com.ralnetix.ws.TypeContainer.forClass(new String().getClass()));
		if (Version != null) m_typeOrganizer.put("Version", com.ralnetix.ws.TypeContainer.decodeBytes(Version));
		else m_typeOrganizer.put("Version", com.ralnetix.ws.TypeContainer.forClass(new String().getClass()));
	}
	@Override
	public void afterProcess()
	{
		Description = (String)((com.ralnetix.ws.TypeContainer) m_typeOrganizer.get("Description")).getValue();
		ExecutableName = (String)((com.ralnetix.ws.TypeContainer) m_typeOrganizer.get("ExecutableName")).getValue();
		Name = (String)((com.ralnetix.ws.TypeContainer) m_typeOrganizer.get("Name")).getValue();
		Publisher = (String)((com.ralnetix.ws.TypeContainer) m_typeOrganizer.get("Publisher")).getValue();
		Version = (String)((com.ralnetix.ws.TypeContainer) m_typeOrganizer.get("Version")).getValue();
	}
	@Override
	public java.util.Vector getChildNames()
	{
		// Starts from an empty vector rather than super, since Software derives directly from
		// TypeDefinition.
		java.util.Vector result = new java.util.Vector();

		result.addElement("Description");
		result.addElement("ExecutableName");
		result.addElement("Name");
		result.addElement("Publisher");
		result.addElement("Version");
		return result;
	}
}
