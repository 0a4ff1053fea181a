package com.ralnetix.ws.gen;

/**
 * Adds no fields of its own; Available and Capacity are inherited from StorageDevice, so every
 * hook only delegates to it.
 */
public class NonRemovableStorageDevice extends StorageDevice
{
	public NonRemovableStorageDevice()
	{
		super();
		m_isComplex = true;
		m_isDerivedComplex = true;
		// m_parentName must name the direct superclass type, StorageDevice.
		m_parentName = new com.ralnetix.ws.QualifiedName("http://service.example/", "StorageDevice");
	
		m_name = new com.ralnetix.ws.QualifiedName("http://service.example/", "NonRemovableStorageDevice");
		m_wcfInterface = "";
	}
	@Override
	public final void beforeProcess()
	{
		super.beforeProcess();
	}
	@Override
	public final void afterProcess()
	{
		super.afterProcess();
	}
	@Override
	public final java.util.Vector getChildNames()
	{
		java.util.Vector result = super.getChildNames();
		int currentSize = result.size();
		return result;
	}
}
