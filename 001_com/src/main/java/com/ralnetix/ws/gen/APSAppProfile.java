/*
 * Holds the one string child of the APSAppProfile complex type. beforeProcess stores the field in
 * m_typeOrganizer under its child name, afterProcess reads it back from there, and getChildNames
 * lists that single name.
 */
package com.ralnetix.ws.gen;

import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.TypeContainer;
import com.ralnetix.ws.TypeDefinition;

import java.util.Vector;

public class APSAppProfile extends TypeDefinition
{
	/*
		Fields
	*/
public String AppProfileString = null;

	/*
		Methods
	*/
	public APSAppProfile()
	{
		super();
		m_name = new QualifiedName("http://service.example/", "APSAppProfile");
		m_wcfInterface = "";
		
		m_isComplex = true;
	}
	
	@Override
	public final void beforeProcess()
	{
		if (AppProfileString != null)
		{
			m_typeOrganizer.put("AppProfileString", TypeContainer.decodeBytes(AppProfileString));
		}
		else
		{
			// A null field stores a String class container instead of a value, so the key is still
			// present for afterProcess.
			m_typeOrganizer.put("AppProfileString", TypeContainer.forClass(new String().getClass()));
		}
	}
	
	@Override
	public final void afterProcess()
	{
		AppProfileString = (String)((TypeContainer)m_typeOrganizer.get("AppProfileString")).getValue();
	}
	
	@Override
	public final Vector getChildNames()
	{
		Vector result = new Vector();
		
		result.addElement("AppProfileString");
		
		return (result);
	}
}
