/*
 * Extends Command with five boolean flags that choose which data to delete: Calls, Contacts, Email
 * and the two storage kinds. Each method calls the Command version first and then handles the
 * flags, so Name leads every step and getChildNames returns six keys, Name first. Its methods stay
 * open to overriding, which DeleteDataCommand2 relies on.
 */
package com.ralnetix.ws.gen;

import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.TypeContainer;

import java.util.Vector;

public class DeleteDataCommand extends Command
{
	/**
	 * The Command constructor runs first; the assignments here overwrite its name and mark Command
	 * as the parent type.
	 */
	public DeleteDataCommand()
	{
		m_isComplex = true;
		m_isDerivedComplex = true;
		m_parentName = new QualifiedName("http://ws.vendor.example/", "Command");
		m_name = new QualifiedName("http://ws.vendor.example/", "DeleteDataCommand");
		m_wcfInterface = "";
	}

	@Override
	public void beforeProcess()
	{
		super.beforeProcess();
		// The flags have no null case, so they are always stored as Boolean values, false unless
		// set.
		m_typeOrganizer.put("Calls", TypeContainer.forValue(new Boolean(Calls)));
		m_typeOrganizer.put("Contacts", TypeContainer.forValue(new Boolean(Contacts)));
		m_typeOrganizer.put("Email", TypeContainer.forValue(new Boolean(Email)));
		m_typeOrganizer.put("NonRemoveableStorage", TypeContainer.forValue(new Boolean(NonRemoveableStorage)));
		m_typeOrganizer.put("RemoveableStorage", TypeContainer.forValue(new Boolean(RemoveableStorage)));
	}

	@Override
	public void afterProcess()
	{
		super.afterProcess();
		// Each flag unboxes with booleanValue, which throws a NullPointerException on a null
		// stored Boolean.
		Calls = ((Boolean)((TypeContainer)m_typeOrganizer.get("Calls")).getValue()).booleanValue();
		Contacts = ((Boolean)((TypeContainer)m_typeOrganizer.get("Contacts")).getValue()).booleanValue();
		Email = ((Boolean)((TypeContainer)m_typeOrganizer.get("Email")).getValue()).booleanValue();
		NonRemoveableStorage = ((Boolean)((TypeContainer)m_typeOrganizer.get("NonRemoveableStorage")).getValue()).booleanValue();
		RemoveableStorage = ((Boolean)((TypeContainer)m_typeOrganizer.get("RemoveableStorage")).getValue()).booleanValue();
	}

	@Override
	public Vector getChildNames()
	{
		Vector result = super.getChildNames();
		result.size();
		result.addElement("Calls");
		result.addElement("Contacts");
		result.addElement("Email");
		result.addElement("NonRemoveableStorage");
		result.addElement("RemoveableStorage");
		return result;
	}

	public boolean Calls;
	public boolean Contacts;
	public boolean Email;
	public boolean NonRemoveableStorage;
	public boolean RemoveableStorage;
}
