/*
 * Extends TelephoneNetworkAdapter with the ESN and IMSI strings. Each hook handles the parent's
 * children before its own two keys in the shared m_typeOrganizer.
 */
package com.ralnetix.ws.gen;

import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.TypeContainer;

import java.util.Vector;

public class CDMAModem extends TelephoneNetworkAdapter
{
	/*
		Fields
	*/
public String ESN = null;
public String IMSI = null;

	/*
		Methods
	*/
	public CDMAModem()
	{
		super();
		m_parentName = new QualifiedName("http://service.example/", "TelephoneNetworkAdapter");
		m_name = new QualifiedName("http://service.example/", "CDMAModem");
		m_wcfInterface = "";
		
		m_isComplex = true;
		m_isDerivedComplex = true;
	}
	
	@Override
	public final void beforeProcess()
	{
		// The parent entries are written first, and null strings below get a String class
		// container so that both keys always exist afterwards.
		super.beforeProcess();

		if (ESN != null)
		{
			m_typeOrganizer.put("ESN", TypeContainer.decodeBytes(ESN));
		}
		else
		{
			m_typeOrganizer.put("ESN", TypeContainer.forClass(new String().getClass()));
		}
		if (IMSI != null)
		{
			m_typeOrganizer.put("IMSI", TypeContainer.decodeBytes(IMSI));
		}
		else
		{
			m_typeOrganizer.put("IMSI", TypeContainer.forClass(new String().getClass()));
		}
	}
	
	@Override
	public final void afterProcess()
	{
		super.afterProcess();

		ESN = (String)((TypeContainer)m_typeOrganizer.get("ESN")).getValue();
		IMSI = (String)((TypeContainer)m_typeOrganizer.get("IMSI")).getValue();
	}
	
	@Override
	public final Vector getChildNames()
	{
		// ESN and IMSI follow the inherited names in this order.
		Vector result = super.getChildNames();
		result.size();
		
		result.addElement("ESN");
		result.addElement("IMSI");
		
		return (result);
	}
}
