package com.ralnetix.ws.gen;

public class SetCMParametersCommand extends Command
{
	public SetCMParametersCommand()
	{
		super();
		m_isComplex = true;
		m_isDerivedComplex = true;
		m_parentName = new com.ralnetix.ws.QualifiedName("http://service.example/", "Command");
	
		m_name = new com.ralnetix.ws.QualifiedName("http://service.example/", "SetCMParametersCommand");
		m_wcfInterface = "";
	}
	public byte[] ClientMessageKey = null;
	public int ClientSequenceNumber;
	public boolean Enabled;
	public byte[] InitialVector = null;
	public String ServerPhoneNumber = null;
	public byte[] ServerSegmentKey = null;
	public int ServerSequenceNumber;
	
	@Override
	public final void beforeProcess()
	{
		// The inherited Command entries are registered first; getChildNames likewise lists
		// inherited names before these.
		super.beforeProcess();
		// Each nullable array or string gets a type-only entry when null, so every key below is
		// always present.
		if (ClientMessageKey != null) m_typeOrganizer.put("ClientMessageKey", com.ralnetix.ws.TypeContainer.forValue(ClientMessageKey));
		else m_typeOrganizer.put("ClientMessageKey", com.ralnetix.ws.TypeContainer.forClass(com.ralnetix.ws.TypeContainer.byteArrayClass));
		// The sequence numbers and Enabled are primitives and always written; 0 and false cannot
		// be told apart from unset.
		m_typeOrganizer.put("ClientSequenceNumber", com.ralnetix.ws.TypeContainer.forValue(new Integer(ClientSequenceNumber)));
		m_typeOrganizer.put("Enabled", com.ralnetix.ws.TypeContainer.forValue(new Boolean(Enabled)));
		if (InitialVector != null) m_typeOrganizer.put("InitialVector", com.ralnetix.ws.TypeContainer.forValue(InitialVector));
		else m_typeOrganizer.put("InitialVector", com.ralnetix.ws.TypeContainer.forClass(com.ralnetix.ws.TypeContainer.byteArrayClass));
		if (ServerPhoneNumber != null) m_typeOrganizer.put("ServerPhoneNumber", com.ralnetix.ws.TypeContainer.decodeBytes(ServerPhoneNumber));
		else m_typeOrganizer.put("ServerPhoneNumber", com.ralnetix.ws.TypeContainer.forClass(new String().getClass()));
		if (ServerSegmentKey != null) m_typeOrganizer.put("ServerSegmentKey", com.ralnetix.ws.TypeContainer.forValue(ServerSegmentKey));
		else m_typeOrganizer.put("ServerSegmentKey", com.ralnetix.ws.TypeContainer.forClass(com.ralnetix.ws.TypeContainer.byteArrayClass));
		m_typeOrganizer.put("ServerSequenceNumber", com.ralnetix.ws.TypeContainer.forValue(new Integer(ServerSequenceNumber)));
	}
	@Override
	public final void afterProcess()
	{
		// Reads back exactly the keys beforeProcess wrote, so renaming a field means changing all
		// three methods together.
		super.afterProcess();
		ClientMessageKey = (byte[])((com.ralnetix.ws.TypeContainer) m_typeOrganizer.get("ClientMessageKey")).getValue();
		// Unboxing throws NullPointerException if getValue returns null for an int field.
		ClientSequenceNumber = ((Integer)((com.ralnetix.ws.TypeContainer) m_typeOrganizer.get("ClientSequenceNumber")).getValue()).intValue();
		Enabled = ((Boolean)((com.ralnetix.ws.TypeContainer) m_typeOrganizer.get("Enabled")).getValue()).booleanValue();
		InitialVector = (byte[])((com.ralnetix.ws.TypeContainer) m_typeOrganizer.get("InitialVector")).getValue();
		ServerPhoneNumber = (String)((com.ralnetix.ws.TypeContainer) m_typeOrganizer.get("ServerPhoneNumber")).getValue();
		ServerSegmentKey = (byte[])((com.ralnetix.ws.TypeContainer) m_typeOrganizer.get("ServerSegmentKey")).getValue();
		ServerSequenceNumber = ((Integer)((com.ralnetix.ws.TypeContainer) m_typeOrganizer.get("ServerSequenceNumber")).getValue()).intValue();
	}
	@Override
	public final java.util.Vector getChildNames()
	{
		java.util.Vector result = super.getChildNames();
		int currentSize = result.size();
		result.addElement("ClientMessageKey");
		result.addElement("ClientSequenceNumber");
		result.addElement("Enabled");
		result.addElement("InitialVector");
		result.addElement("ServerPhoneNumber");
		result.addElement("ServerSegmentKey");
		result.addElement("ServerSequenceNumber");
		return result;
	}
}
