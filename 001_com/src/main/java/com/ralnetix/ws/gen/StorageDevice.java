package com.ralnetix.ws.gen;

/**
 * Base for the removable, non-removable and volatile devices, which add no fields of their own.
 */
public class StorageDevice extends Hardware
{
	public StorageDevice()
	{
		super();
		m_isComplex = true;
		m_isDerivedComplex = true;
		m_parentName = new com.ralnetix.ws.QualifiedName("http://service.example/", "Hardware");
	
		m_name = new com.ralnetix.ws.QualifiedName("http://service.example/", "StorageDevice");
		m_wcfInterface = "";
	}
	public long Available;
	public long Capacity;
	
	@Override
	public void beforeProcess()
	{
		super.beforeProcess();
		// Sizes are primitive longs and always written, so 0 cannot be told apart from unset.
		// afterProcess unboxes them as Long.
		m_typeOrganizer.put("Available", com.ralnetix.ws.TypeContainer.forValue(new Long(Available)));
		m_typeOrganizer.put("Capacity", com.ralnetix.ws.TypeContainer.forValue(new Long(Capacity)));
	}
	@Override
	public void afterProcess()
	{
		super.afterProcess();
		Available = ((Long)((com.ralnetix.ws.TypeContainer) m_typeOrganizer.get("Available")).getValue()).longValue();
		Capacity = ((Long)((com.ralnetix.ws.TypeContainer) m_typeOrganizer.get("Capacity")).getValue()).longValue();
	}
	@Override
	public java.util.Vector getChildNames()
	{
		java.util.Vector result = super.getChildNames();
		int currentSize = result.size();
		result.addElement("Available");
		result.addElement("Capacity");
		return result;
	}
}
