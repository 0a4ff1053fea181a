/*
 * Describes a device by its agent version, identifiers, firmware version and timestamp, network
 * addresses, make and model. beforeProcess writes each field into the base class's keyed store,
 * afterProcess reads every key back into its field, and getChildNames returns the ten keys in the
 * same order. Its methods are not final, so a subclass can extend them the way DeleteDataCommand
 * extends Command.
 */
package com.ralnetix.ws.gen;

import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.TypeContainer;
import com.ralnetix.ws.TypeDefinition;

import java.util.Calendar;
import java.util.Vector;

public class Device extends TypeDefinition
{
	public Device()
	{
		m_isComplex = true;
		m_name = new QualifiedName("http://ws.vendor.example/", "Device");
		m_wcfInterface = "";
	}

	@Override
	public void beforeProcess()
	{
		// The short is boxed as a Short and always stored, zero unless set. afterProcess casts it
		// back to Short, so a different number type under this key would fail the cast.
		m_typeOrganizer.put("AgentVersion", TypeContainer.forValue(new Short(AgentVersion)));
		if (ESN != null)
			m_typeOrganizer.put("ESN", TypeContainer.forValue(ESN));
		else
			m_typeOrganizer.put("ESN", TypeContainer.forClass(new java.lang.String().getClass()));
		// A null timestamp is recorded as TypeContainer.calendarClass, not as the String class
		// used by the other nullable fields, so the empty entry keeps its Calendar type.
		if (FirmwareTimestamp != null)
			m_typeOrganizer.put("FirmwareTimestamp", TypeContainer.forValue(FirmwareTimestamp));
		else
			m_typeOrganizer.put("FirmwareTimestamp", TypeContainer.forClass(TypeContainer.calendarClass));
		if (FirmwareVersion != null)
			m_typeOrganizer.put("FirmwareVersion", TypeContainer.forValue(FirmwareVersion));
		else
			m_typeOrganizer.put("FirmwareVersion", TypeContainer.forClass(new java.lang.String().getClass()));
		// Every remaining string field follows the same rule: its value when set, otherwise the
		// String class.
		if (LocalIPAddress != null)
			m_typeOrganizer.put("LocalIPAddress", TypeContainer.forValue(LocalIPAddress));
		else
			m_typeOrganizer.put("LocalIPAddress", TypeContainer.forClass(new java.lang.String().getClass()));
		if (Make != null)
			m_typeOrganizer.put("Make", TypeContainer.forValue(Make));
		else
			m_typeOrganizer.put("Make", TypeContainer.forClass(new java.lang.String().getClass()));
		if (Model != null)
			m_typeOrganizer.put("Model", TypeContainer.forValue(Model));
		else
			m_typeOrganizer.put("Model", TypeContainer.forClass(new java.lang.String().getClass()));
		if (ModuleLookup != null)
			m_typeOrganizer.put("ModuleLookup", TypeContainer.forValue(ModuleLookup));
		else
			m_typeOrganizer.put("ModuleLookup", TypeContainer.forClass(new java.lang.String().getClass()));
		if (SupplementaryMacAddress != null)
			m_typeOrganizer.put("SupplementaryMacAddress", TypeContainer.forValue(SupplementaryMacAddress));
		else
			m_typeOrganizer.put("SupplementaryMacAddress", TypeContainer.forClass(new java.lang.String().getClass()));
		if (WiFiMacAddress != null)
			m_typeOrganizer.put("WiFiMacAddress", TypeContainer.forValue(WiFiMacAddress));
		else
			m_typeOrganizer.put("WiFiMacAddress", TypeContainer.forClass(new java.lang.String().getClass()));
	}

	@Override
	public void afterProcess()
	{
		// Unboxing through shortValue throws a NullPointerException if the stored Short is null.
		AgentVersion = ((Short)((TypeContainer)m_typeOrganizer.get("AgentVersion")).getValue()).shortValue();
		ESN = (java.lang.String)((TypeContainer)m_typeOrganizer.get("ESN")).getValue();
		// The timestamp is cast to Calendar, so the stored value must be a Calendar or null.
		FirmwareTimestamp = (Calendar)((TypeContainer)m_typeOrganizer.get("FirmwareTimestamp")).getValue();
		FirmwareVersion = (java.lang.String)((TypeContainer)m_typeOrganizer.get("FirmwareVersion")).getValue();
		LocalIPAddress = (java.lang.String)((TypeContainer)m_typeOrganizer.get("LocalIPAddress")).getValue();
		Make = (java.lang.String)((TypeContainer)m_typeOrganizer.get("Make")).getValue();
		Model = (java.lang.String)((TypeContainer)m_typeOrganizer.get("Model")).getValue();
		ModuleLookup = (java.lang.String)((TypeContainer)m_typeOrganizer.get("ModuleLookup")).getValue();
		SupplementaryMacAddress = (java.lang.String)((TypeContainer)m_typeOrganizer.get("SupplementaryMacAddress")).getValue();
		WiFiMacAddress = (java.lang.String)((TypeContainer)m_typeOrganizer.get("WiFiMacAddress")).getValue();
	}

	@Override
	public Vector getChildNames()
	{
		// A new Vector is built on each call, so a caller can change it without affecting later
		// calls.
		Vector result = new Vector();
		result.addElement("AgentVersion");
		result.addElement("ESN");
		result.addElement("FirmwareTimestamp");
		result.addElement("FirmwareVersion");
		result.addElement("LocalIPAddress");
		result.addElement("Make");
		result.addElement("Model");
		result.addElement("ModuleLookup");
		result.addElement("SupplementaryMacAddress");
		result.addElement("WiFiMacAddress");
		return result;
	}

	/**
	 * AgentVersion defaults to zero and the other nine fields to null until they are set directly
	 * or by afterProcess.
	 */
	public short AgentVersion;
	public java.lang.String ESN = null;
	public Calendar FirmwareTimestamp = null;
	public java.lang.String FirmwareVersion = null;
	public java.lang.String LocalIPAddress = null;
	public java.lang.String Make = null;
	public java.lang.String Model = null;
	public java.lang.String ModuleLookup = null;
	public java.lang.String SupplementaryMacAddress = null;
	public java.lang.String WiFiMacAddress = null;
}
