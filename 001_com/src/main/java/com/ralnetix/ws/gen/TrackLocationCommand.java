package com.ralnetix.ws.gen;

public class TrackLocationCommand extends Command
{
	public TrackLocationCommand()
	{
		super();
		m_isComplex = true;
		m_isDerivedComplex = true;
		m_parentName = new com.ralnetix.ws.QualifiedName("http://service.example/", "Command");
	
		m_name = new com.ralnetix.ws.QualifiedName("http://service.example/", "TrackLocationCommand");
		m_wcfInterface = "";
	}
	public boolean Enabled;
	/**
	 * SampleInterval has no unit or range check here; zero or negative values pass through
	 * unchanged.
	 */
	public int SampleInterval;
	
	@Override
	public final void beforeProcess()
	{
		super.beforeProcess();
		// Both primitives are always written, after the inherited Command entries.
		m_typeOrganizer.put("Enabled", com.ralnetix.ws.TypeContainer.forValue(new Boolean(Enabled)));
		m_typeOrganizer.put("SampleInterval", com.ralnetix.ws.TypeContainer.forValue(new Integer(SampleInterval)));
	}
	@Override
	public final void afterProcess()
	{
		super.afterProcess();
		Enabled = ((Boolean)((com.ralnetix.ws.TypeContainer) m_typeOrganizer.get("Enabled")).getValue()).booleanValue();
		SampleInterval = ((Integer)((com.ralnetix.ws.TypeContainer) m_typeOrganizer.get("SampleInterval")).getValue()).intValue();
	}
	@Override
	public final java.util.Vector getChildNames()
	{
		java.util.Vector result = super.getChildNames();
		int currentSize = result.size();
		result.addElement("Enabled");
		result.addElement("SampleInterval");
		return result;
	}
}
