/*
 * Wraps an array of Command objects under the single key Commands. beforeProcess prepares each
 * element before storing the array, and afterProcess rebuilds a typed Command array from what the
 * store holds.
 */
package com.ralnetix.ws.gen;

import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.TypeContainer;
import com.ralnetix.ws.TypeDefinition;

import java.util.Vector;

public class CommandList extends TypeDefinition
{
	public CommandList()
	{
		m_isComplex = true;
		m_name = new QualifiedName("http://ws.vendor.example/", "CommandList");
		m_wcfInterface = "";
	}

	@Override
	public final void beforeProcess()
	{
		// Every element must be non-null, since beforeProcess is called on each one before the
		// array is stored.
		if (Commands != null)
			for (int i1 = 0; i1 < Commands.length; i1++)
				Commands[i1].beforeProcess();
		// A non-null array is stored with Command as its element type name; a null array is stored
		// as one new empty Command.
		if (Commands != null)
			m_typeOrganizer.put("Commands", TypeContainer.forTypeDefinitionArray(Commands, new QualifiedName("http://ws.vendor.example/", "Command")));
		else
			m_typeOrganizer.put("Commands", TypeContainer.forTypeDefinition(new Command()));
	}

	@Override
	public final void afterProcess()
	{
		TypeDefinition nestedValues1[] = (TypeDefinition[])((TypeContainer)m_typeOrganizer.get("Commands")).getValue();
		if (nestedValues1 != null)
		{
			Commands = new Command[nestedValues1.length];
			for (int i1 = 0; i1 < nestedValues1.length; i1++)
				Commands[i1] = (Command)nestedValues1[i1];
		} else
		{
			Commands = null;
		}
	}

	@Override
	public final Vector getChildNames()
	{
		Vector result = new Vector();
		result.addElement("Commands");
		return result;
	}

	public Command Commands[] = null;
}
