/*
 * Holds the Name and Package string children of the AndroidApp type. beforeProcess fills
 * m_typeOrganizer, afterProcess reads the same keys back, and getChildNames returns the keys in
 * field order.
 */
package com.ralnetix.ws.gen;

import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.TypeContainer;
import com.ralnetix.ws.TypeDefinition;

import java.util.Vector;

public class AndroidApp extends TypeDefinition
{
	/*
		Fields
	*/
public String Name = null;
public String Package = null;

	/*
		Methods
	*/
	public AndroidApp()
	{
		super();
		m_name = new QualifiedName("http://service.example/", "AndroidApp");
		m_wcfInterface = "";
		
		m_isComplex = true;
	}
	
	@Override
	public void beforeProcess()
	{
		if (Name != null)
		{
			m_typeOrganizer.put("Name", TypeContainer.decodeBytes(Name));
		}
		else
		{
			// Null fields get a String class container rather than no entry, so afterProcess finds
			// both keys.
			m_typeOrganizer.put("Name", TypeContainer.forClass(new String().getClass()));
		}
		if (Package != null)
		{
			m_typeOrganizer.put("Package", TypeContainer.decodeBytes(Package));
		}
		else
		{
			m_typeOrganizer.put("Package", TypeContainer.forClass(new String().getClass()));
		}
	}
	
	@Override
	public void afterProcess()
	{
		Name = (String)((TypeContainer)m_typeOrganizer.get("Name")).getValue();
		Package = (String)((TypeContainer)m_typeOrganizer.get("Package")).getValue();
	}
	
	@Override
	public Vector getChildNames()
	{
		Vector result = new Vector();
		
		result.addElement("Name");
		result.addElement("Package");
		
		return (result);
	}
}
