/*
 * Adds one more flag, ManufacturerWipe, after the DeleteDataCommand fields. Its child names
 * therefore run Name, the five delete flags, then ManufacturerWipe, seven in all.
 */
package com.ralnetix.ws.gen;

import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.TypeContainer;

import java.util.Vector;

public class DeleteDataCommand2 extends DeleteDataCommand
{
	/**
	 * Constructors run from Command down, and this last one leaves DeleteDataCommand2 as the name
	 * with DeleteDataCommand as its parent.
	 */
	public DeleteDataCommand2()
	{
		m_isComplex = true;
		m_isDerivedComplex = true;
		m_parentName = new QualifiedName("http://ws.vendor.example/", "DeleteDataCommand");
		m_name = new QualifiedName("http://ws.vendor.example/", "DeleteDataCommand2");
		m_wcfInterface = "";
	}

	@Override
	public final void beforeProcess()
	{
		super.beforeProcess();
		m_typeOrganizer.put("ManufacturerWipe", TypeContainer.forValue(new Boolean(ManufacturerWipe)));
	}

	@Override
	public final void afterProcess()
	{
		super.afterProcess();
		ManufacturerWipe = ((Boolean)((TypeContainer)m_typeOrganizer.get("ManufacturerWipe")).getValue()).booleanValue();
	}

	@Override
	public final Vector getChildNames()
	{
		Vector result = super.getChildNames();
		result.size();
		result.addElement("ManufacturerWipe");
		return result;
	}

	public boolean ManufacturerWipe;
}
