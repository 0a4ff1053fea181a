/*
 * Combines a location sample, a Calendar timestamp and a wireless access point sample into
 * CombinedSample2. beforeProcess first prepares each nested object that is set, and then stores a
 * container for all three keys in m_typeOrganizer. afterProcess casts the three values back to
 * their field types, and getChildNames lists the keys in that order.
 */
package com.ralnetix.ws.gen;

import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.TypeContainer;
import com.ralnetix.ws.TypeDefinition;

import java.util.Calendar;
import java.util.Vector;

public class CombinedSample2 extends TypeDefinition
{
	/*
		Fields
	*/
public LocationSample LocationSample = null;
public Calendar TimeStamp = null;
public WirelessAccessPointSample2 WirelessAccessPointSample = null;

	/*
		Methods
	*/
	public CombinedSample2()
	{
		super();
		m_name = new QualifiedName("http://service.example/", "CombinedSample2");
		m_wcfInterface = "";
		
		m_isComplex = true;
	}
	
	@Override
	public final void beforeProcess()
	{
		if (LocationSample != null)
		{
			// The nested sample has to fill its own organizer before it is wrapped as a value, so
			// its beforeProcess runs first.
			LocationSample.beforeProcess();
		}
		if (LocationSample != null)
		{
			m_typeOrganizer.put("LocationSample", TypeContainer.forValue((Object)LocationSample));
		}
		else
		{
			// When there is no location sample, only its class is stored, taken from a temporary
			// instance, so the key still exists.
			m_typeOrganizer.put("LocationSample", TypeContainer.forClass(new LocationSample().getClass()));
		}
		if (TimeStamp != null)
		{
			m_typeOrganizer.put("TimeStamp", TypeContainer.forValue(TimeStamp));
		}
		else
		{
			// A null timestamp stores the Calendar class container instead of a value.
			m_typeOrganizer.put("TimeStamp", TypeContainer.forClass(TypeContainer.CALENDAR_TYPE));
		}
		if (WirelessAccessPointSample != null)
		{
			WirelessAccessPointSample.beforeProcess();
		}
		if (WirelessAccessPointSample != null)
		{
			m_typeOrganizer.put("WirelessAccessPointSample", TypeContainer.forValue((Object)WirelessAccessPointSample));
		}
		else
		{
			// The same class-only placeholder is used for a missing access point sample.
			m_typeOrganizer.put("WirelessAccessPointSample", TypeContainer.forClass(new WirelessAccessPointSample2().getClass()));
		}
	}
	
	@Override
	public final void afterProcess()
	{
		// Each cast must match the type stored in beforeProcess, or a ClassCastException follows.
		LocationSample = (LocationSample)((TypeContainer)m_typeOrganizer.get("LocationSample")).getValue();
		TimeStamp = (Calendar)((TypeContainer)m_typeOrganizer.get("TimeStamp")).getValue();
		WirelessAccessPointSample = (WirelessAccessPointSample2)((TypeContainer)m_typeOrganizer.get("WirelessAccessPointSample")).getValue();
	}
	
	@Override
	public final Vector getChildNames()
	{
		Vector result = new Vector();
		
		result.addElement("LocationSample");
		result.addElement("TimeStamp");
		result.addElement("WirelessAccessPointSample");
		
		return (result);
	}
}
