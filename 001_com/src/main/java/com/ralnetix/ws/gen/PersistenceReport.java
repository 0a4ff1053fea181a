package com.ralnetix.ws.gen;

public class PersistenceReport extends com.ralnetix.ws.TypeDefinition
{
	public PersistenceReport()
	{
		super();
		m_isComplex = true;
	
		m_name = new com.ralnetix.ws.QualifiedName("http://service.example/", "PersistenceReport");
		m_wcfInterface = "";
	}
	public String APSState = null;
	public int APSVersion;
	public APSAppProfile[] AppProfiles = null;
	
	@Override
	public final void beforeProcess()
	{
		if (APSState != null) m_typeOrganizer.put("APSState", com.ralnetix.ws.TypeContainer.decodeBytes(APSState));
		else m_typeOrganizer.put("APSState", com.ralnetix.ws.TypeContainer.forClass(new String().getClass()));
		// APSVersion is a primitive, so it is always written; zero cannot be told apart from an
		// unset value.
		m_typeOrganizer.put("APSVersion", com.ralnetix.ws.TypeContainer.forValue(new Integer(APSVersion)));
		if (AppProfiles != null)
		{
			// Each profile fills its own map before the array is wrapped; a null element throws
			// NullPointerException here.
			for (int iter1 = 0; iter1 < AppProfiles.length; iter1++)
			{
				AppProfiles[iter1].beforeProcess();
			}
		}
		// When the array is null, a blank APSAppProfile takes its place so the key still exists.
		if (AppProfiles != null) m_typeOrganizer.put("AppProfiles", com.ralnetix.ws.TypeContainer.forTypeDefinitionArray(AppProfiles, new com.ralnetix.ws.QualifiedName("http://service.example/", "APSAppProfile")));
		else m_typeOrganizer.put("AppProfiles", com.ralnetix.ws.TypeContainer.forTypeDefinition(new APSAppProfile()));
	}
	@Override
	public final void afterProcess()
	{
		APSState = (String)((com.ralnetix.ws.TypeContainer) m_typeOrganizer.get("APSState")).getValue();
		APSVersion = ((Integer)((com.ralnetix.ws.TypeContainer) m_typeOrganizer.get("APSVersion")).getValue()).intValue();
		com.ralnetix.ws.TypeDefinition[] teAppProfiles = (com.ralnetix.ws.TypeDefinition[]) ((com.ralnetix.ws.TypeContainer) m_typeOrganizer.get("AppProfiles")).getValue();
		if (teAppProfiles != null)
		{
			// The array is copied element by element because a TypeDefinition[] cannot be cast to
			// APSAppProfile[]. A non-APSAppProfile element throws ClassCastException.
			AppProfiles = new APSAppProfile[teAppProfiles.length];
			for (int iter1 = 0; iter1 < teAppProfiles.length; iter1++)
			{
				AppProfiles[iter1] = (APSAppProfile)teAppProfiles[iter1];
			}
		}
		else AppProfiles = null;
	}
	@Override
	public final java.util.Vector getChildNames()
	{
		java.util.Vector result = new java.util.Vector();

		result.addElement("APSState");
		result.addElement("APSVersion");
		result.addElement("AppProfiles");
		return result;
	}
}
