/*
 * Extends Device with five string identifiers. Each hook runs the Device version first and then
 * handles its own five keys in the same m_typeOrganizer, and getChildNames appends those keys to
 * the parent's list.
 */
package com.ralnetix.ws.gen;

import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.TypeContainer;

import java.util.Vector;

public class AndroidDevice extends Device
{
	/*
		Fields
	*/
public String AndroidID = null;
public String EquipmentID = null;
public String RilSerialNumber = null;
public String RoSerialNo = null;
public String IMEI = null;

	/*
		Methods
	*/
	public AndroidDevice()
	{
		super();
		m_parentName = new QualifiedName("http://service.example/", "Device");
		m_name = new QualifiedName("http://service.example/", "AndroidDevice");
		m_wcfInterface = "";
		
		m_isComplex = true;
		m_isDerivedComplex = true;
	}
	
	@Override
	public final void beforeProcess()
	{
		// The parent's children are stored first, so both levels share one organizer before the
		// five strings are added.
		super.beforeProcess();

		if (AndroidID != null)
		{
			m_typeOrganizer.put("AndroidID", TypeContainer.decodeBytes(AndroidID));
		}
		else
		{
			// A null identifier stores a String class container in place of a value, so
			// afterProcess still finds every key; the same holds for the four fields below.
			m_typeOrganizer.put("AndroidID", TypeContainer.forClass(new String().getClass()));
		}
		if (EquipmentID != null)
		{
			m_typeOrganizer.put("EquipmentID", TypeContainer.decodeBytes(EquipmentID));
		}
		else
		{
			m_typeOrganizer.put("EquipmentID", TypeContainer.forClass(new String().getClass()));
		}
		if (RilSerialNumber != null)
		{
			m_typeOrganizer.put("RilSerialNumber", TypeContainer.decodeBytes(RilSerialNumber));
		}
		else
		{
			m_typeOrganizer.put("RilSerialNumber", TypeContainer.forClass(new String().getClass()));
		}
		if (RoSerialNo != null)
		{
			m_typeOrganizer.put("RoSerialNo", TypeContainer.decodeBytes(RoSerialNo));
		}
		else
		{
			m_typeOrganizer.put("RoSerialNo", TypeContainer.forClass(new String().getClass()));
		}
		if (IMEI != null)
		{
			m_typeOrganizer.put("IMEI", TypeContainer.decodeBytes(IMEI));
		}
		else
		{
			m_typeOrganizer.put("IMEI", TypeContainer.forClass(new String().getClass()));
		}
	}
	
	@Override
	public final void afterProcess()
	{
		// Parent fields are restored before these five, mirroring the order in beforeProcess.
		super.afterProcess();

		AndroidID = (String)((TypeContainer)m_typeOrganizer.get("AndroidID")).getValue();
		EquipmentID = (String)((TypeContainer)m_typeOrganizer.get("EquipmentID")).getValue();
		RilSerialNumber = (String)((TypeContainer)m_typeOrganizer.get("RilSerialNumber")).getValue();
		RoSerialNo = (String)((TypeContainer)m_typeOrganizer.get("RoSerialNo")).getValue();
		IMEI = (String)((TypeContainer)m_typeOrganizer.get("IMEI")).getValue();
	}
	
	@Override
	public final Vector getChildNames()
	{
		// The parent's names come first, then the five keys added below, so inherited children are
		// listed ahead of the derived ones.
		Vector result = super.getChildNames();
		result.size();
		
		result.addElement("AndroidID");
		result.addElement("EquipmentID");
		result.addElement("RilSerialNumber");
		result.addElement("RoSerialNo");
		result.addElement("IMEI");
		
		return (result);
	}
}
