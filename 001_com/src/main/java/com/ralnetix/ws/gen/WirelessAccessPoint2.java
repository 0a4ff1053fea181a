package com.ralnetix.ws.gen;

public class WirelessAccessPoint2 extends com.ralnetix.ws.TypeDefinition
{
	public WirelessAccessPoint2()
	{
		super();
		m_isComplex = true;
	
		m_name = new com.ralnetix.ws.QualifiedName("http://service.example/", "WirelessAccessPoint2");
		m_wcfInterface = "";
	}
	public String MacAddress = null;
	/**
	 * Rssi is a primitive int and always serialised, so 0 cannot mark an absent reading.
	 */
	public int Rssi;
	
	@Override
	public final void beforeProcess()
	{
		// A null MacAddress still gets a String-typed entry so afterProcess can read the key.
		if (MacAddress != null) m_typeOrganizer.put("MacAddress", com.ralnetix.ws.TypeContainer.decodeBytes(MacAddress));
		else m_typeOrganizer.put("MacAddress", com.ralnetix.ws.TypeContainer.forClass(new String().getClass()));
		m_typeOrganizer.put("Rssi", com.ralnetix.ws.TypeContainer.forValue(new Integer(Rssi)));
	}
	@Override
	public final void afterProcess()
	{
		MacAddress = (String)((com.ralnetix.ws.TypeContainer) m_typeOrganizer.get("MacAddress")).getValue();
		Rssi = ((Integer)((com.ralnetix.ws.TypeContainer) m_typeOrganizer.get("Rssi")).getValue()).intValue();
	}
	@Override
	public final java.util.Vector getChildNames()
	{
		java.util.Vector result = new java.util.Vector();

		result.addElement("MacAddress");
		result.addElement("Rssi");
		return result;
	}
}
