/*
 * Holds the byte-array Key child of the Activation complex type. beforeProcess puts it into
 * m_typeOrganizer and afterProcess reads it back from there.
 */
package com.ralnetix.ws.gen;

import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.TypeContainer;
import com.ralnetix.ws.TypeDefinition;

import java.util.Vector;

public class Activation extends TypeDefinition
{
	/*
		Fields
	*/
public byte[] Key = null;

	/*
		Methods
	*/
	public Activation()
	{
		super();
		m_name = new QualifiedName("http://service.example/", "Activation");
		m_wcfInterface = "";
		
		m_isComplex = true;
	}
	
	@Override
	public final void beforeProcess()
	{
		if (Key != null)
		{
			m_typeOrganizer.put("Key", TypeContainer.forValue(Key));
		}
		else
		{
			// A null key stores a byte-array class container, so afterProcess still finds the
			// entry.
			m_typeOrganizer.put("Key", TypeContainer.forClass(TypeContainer.BYTE_ARRAY_TYPE));
		}
	}
	
	@Override
	public final void afterProcess()
	{
		Key = (byte[])((TypeContainer)m_typeOrganizer.get("Key")).getValue();
	}
	
	@Override
	public final Vector getChildNames()
	{
		Vector result = new Vector();
		
		result.addElement("Key");
		
		return (result);
	}
}
