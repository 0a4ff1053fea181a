package com.ralnetix.ws.gen;

/**
 * Extends NetworkAdapter with five optional strings. The parent's entries are written, read and
 * listed before these.
 */
public class TelephoneNetworkAdapter extends NetworkAdapter
{
	public TelephoneNetworkAdapter()
	{
		super();
		m_isComplex = true;
		m_isDerivedComplex = true;
		// m_parentName must name the direct superclass type, NetworkAdapter.
		m_parentName = new com.ralnetix.ws.QualifiedName("http://service.example/", "NetworkAdapter");
	
		m_name = new com.ralnetix.ws.QualifiedName("http://service.example/", "TelephoneNetworkAdapter");
		m_wcfInterface = "";
	}
	public String CurrentNetworkName = null;
	public String CurrentNetworkNumericCode = null;
	public String HomeNetworkName = null;
	public String HomeNetworkNumericCode = null;
	public String PhoneNumber = null;
	
	@Override
	public void beforeProcess()
	{
		super.beforeProcess();
		// The numeric codes and phone number are kept as strings, so leading zeros survive. A null
		// gets a String-typed entry.
		if (CurrentNetworkName != null) m_typeOrganizer.put("CurrentNetworkName", com.ralnetix.ws.TypeContainer.decodeBytes(CurrentNetworkName));
		else m_typeOrganizer.put("CurrentNetworkName", com.ralnetix.ws.TypeContainer.forClass(new String().getClass()));
		if (CurrentNetworkNumericCode != null) m_typeOrganizer.put("CurrentNetworkNumericCode", com.ralnetix.ws.TypeContainer.decodeBytes(CurrentNetworkNumericCode));
		else m_typeOrganizer.put("CurrentNetworkNumericCode", com.ralnetix.ws.TypeContainer.forClass(new String().getClass()));
		if (HomeNetworkName != null) m_typeOrganizer.put("HomeNetworkName", com.ralnetix.ws.TypeContainer.decodeBytes(HomeNetworkName));
		else m_typeOrganizer.put("HomeNetworkName", com.ralnetix.ws.TypeContainer.forClass(new String().getClass()));
		if (HomeNetworkNumericCode != null) m_typeOrganizer.put("HomeNetworkNumericCode", com.ralnetix.ws.TypeContainer.decodeBytes(HomeNetworkNumericCode));
		else m_typeOrganizer.put("HomeNetworkNumericCode", com.ralnetix.ws.TypeContainer.forClass(new String().getClass()));
		if (PhoneNumber != null) m_typeOrganizer.put("PhoneNumber", com.ralnetix.ws.TypeContainer.decodeBytes(PhoneNumber));
		else m_typeOrganizer.put("PhoneNumber", com.ralnetix.ws.TypeContainer.forClass(new String().getClass()));
	}
	@Override
	public void afterProcess()
	{
		// Each key read here must have been put by beforeProcess under the same spelling.
		super.afterProcess();
		CurrentNetworkName = (String)((com.ralnetix.ws.TypeContainer) m_typeOrganizer.get("CurrentNetworkName")).getValue();
		CurrentNetworkNumericCode = (String)((com.ralnetix.ws.TypeContainer) m_typeOrganizer.get("CurrentNetworkNumericCode")).getValue();
		HomeNetworkName = (String)((com.ralnetix.ws.TypeContainer) m_typeOrganizer.get("HomeNetworkName")).getValue();
		HomeNetworkNumericCode = (String)((com.ralnetix.ws.TypeContainer) m_typeOrganizer.get("HomeNetworkNumericCode")).getValue();
		PhoneNumber = (String)((com.ralnetix.ws.TypeContainer) m_typeOrganizer.get("PhoneNumber")).getValue();
	}
	@Override
	public java.util.Vector getChildNames()
	{
		// Inherited names come first, then these five in declaration order.
		java.util.Vector result = super.getChildNames();
		int currentSize = result.size();
		result.addElement("CurrentNetworkName");
		result.addElement("CurrentNetworkNumericCode");
		result.addElement("HomeNetworkName");
		result.addElement("HomeNetworkNumericCode");
		result.addElement("PhoneNumber");
		return result;
	}
}
