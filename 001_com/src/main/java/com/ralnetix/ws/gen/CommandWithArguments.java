/*
 * Extends Command with an array of CommandArgument under the key Arguments. Each method calls the
 * Command version first, so Name is handled before Arguments in every step and the child names
 * come out as Name, then Arguments.
 */
package com.ralnetix.ws.gen;

import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.TypeContainer;
import com.ralnetix.ws.TypeDefinition;

import java.util.Vector;

public class CommandWithArguments extends Command
{
	/**
	 * The Command constructor runs first and sets the name to Command; the assignments here
	 * replace it and record Command as the parent type.
	 */
	public CommandWithArguments()
	{
		m_isComplex = true;
		m_isDerivedComplex = true;
		m_parentName = new QualifiedName("http://ws.vendor.example/", "Command");
		m_name = new QualifiedName("http://ws.vendor.example/", "CommandWithArguments");
		m_wcfInterface = "";
	}

	@Override
	public final void beforeProcess()
	{
		super.beforeProcess();
		// Each argument must be non-null, because each is prepared before the array is stored; a
		// null array is stored as one new CommandArgument.
		if (Arguments != null)
			for (int i1 = 0; i1 < Arguments.length; i1++)
				Arguments[i1].beforeProcess();
		if (Arguments != null)
			m_typeOrganizer.put("Arguments", TypeContainer.forTypeDefinitionArray(Arguments, new QualifiedName("http://ws.vendor.example/", "CommandArgument")));
		else
			m_typeOrganizer.put("Arguments", TypeContainer.forTypeDefinition(new CommandArgument()));
	}

	@Override
	public final void afterProcess()
	{
		super.afterProcess();
		TypeDefinition nestedValues1[] = (TypeDefinition[])((TypeContainer)m_typeOrganizer.get("Arguments")).getValue();
		if (nestedValues1 != null)
		{
			Arguments = new CommandArgument[nestedValues1.length];
			for (int i1 = 0; i1 < nestedValues1.length; i1++)
				Arguments[i1] = (CommandArgument)nestedValues1[i1];
		} else
		{
			Arguments = null;
		}
	}

	@Override
	public final Vector getChildNames()
	{
		Vector result = super.getChildNames();
		result.size();
		result.addElement("Arguments");
		return result;
	}

	public CommandArgument Arguments[] = null;
}
