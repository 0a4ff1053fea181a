/*
 * Groups five arrays of child types and one OperatingSystem object into the AssetReport type.
 * beforeProcess first runs each child's beforeProcess and then stores a container per field in
 * m_typeOrganizer. afterProcess reads those containers back and rebuilds typed arrays.
 * getChildNames gives the six keys in field order.
 */
package com.ralnetix.ws.gen;

import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.TypeContainer;
import com.ralnetix.ws.TypeDefinition;

import java.util.Vector;

public class AssetReport extends TypeDefinition
{
	/*
		Fields
	*/
public EmailAccount[] EmailAccounts = null;
public Hardware[] Hardware = null;
public OperatingSystem OperatingSystem = null;
public Software[] Software = null;
public DeviceProperty[] DeviceProperties = null;
public AndroidApp[] SuspiciousAndroidApps = null;

	/*
		Methods
	*/
	public AssetReport()
	{
		super();
		m_name = new QualifiedName("http://service.example/", "AssetReport");
		m_wcfInterface = "";
		
		m_isComplex = true;
	}
	
	@Override
	public final void beforeProcess()
	{
		if (EmailAccounts != null)
		{
			// Every element must be non-null, because each one has beforeProcess called on it
			// before the array is wrapped.
			for (int i = 0; i < EmailAccounts.length; i++)
			{
				EmailAccounts[i].beforeProcess();
			}
		}
		if (EmailAccounts != null)
		{
			// The element type's qualified name is passed with the array, so the container knows
			// which type each element has.
			m_typeOrganizer.put("EmailAccounts", TypeContainer.forTypeDefinitionArray(EmailAccounts, new QualifiedName("http://service.example/", "EmailAccount")));
		}
		else
		{
			// When the array is null, a container for one fresh EmailAccount is stored in place of
			// an array. The four other array fields follow the same pattern.
			m_typeOrganizer.put("EmailAccounts", TypeContainer.forTypeDefinition(new EmailAccount()));
		}
		if (Hardware != null)
		{
			for (int i = 0; i < Hardware.length; i++)
			{
				Hardware[i].beforeProcess();
			}
		}
		if (Hardware != null)
		{
			m_typeOrganizer.put("Hardware", TypeContainer.forTypeDefinitionArray(Hardware, new QualifiedName("http://service.example/", "Hardware")));
		}
		else
		{
			m_typeOrganizer.put("Hardware", TypeContainer.forTypeDefinition(new Hardware()));
		}
		// A single child is prepared like an array element and then stored as a plain value.
		if (OperatingSystem != null)
		{
			OperatingSystem.beforeProcess();
		}
		if (OperatingSystem != null)
		{
			m_typeOrganizer.put("OperatingSystem", TypeContainer.forValue((Object)OperatingSystem));
		}
		else
		{
			// With no operating system set, only its class is stored, so the key is still present.
			m_typeOrganizer.put("OperatingSystem", TypeContainer.forClass(new OperatingSystem().getClass()));
		}
		if (Software != null)
		{
			for (int i = 0; i < Software.length; i++)
			{
				Software[i].beforeProcess();
			}
		}
		if (Software != null)
		{
			m_typeOrganizer.put("Software", TypeContainer.forTypeDefinitionArray(Software, new QualifiedName("http://service.example/", "Software")));
		}
		else
		{
			m_typeOrganizer.put("Software", TypeContainer.forTypeDefinition(new Software()));
		}
		if (DeviceProperties != null)
		{
			for (int i = 0; i < DeviceProperties.length; i++)
			{
				DeviceProperties[i].beforeProcess();
			}
		}
		if (DeviceProperties != null)
		{
			m_typeOrganizer.put("DeviceProperties", TypeContainer.forTypeDefinitionArray(DeviceProperties, new QualifiedName("http://service.example/", "DeviceProperty")));
		}
		else
		{
			m_typeOrganizer.put("DeviceProperties", TypeContainer.forTypeDefinition(new DeviceProperty()));
		}
		if (SuspiciousAndroidApps != null)
		{
			for (int i = 0; i < SuspiciousAndroidApps.length; i++)
			{
				SuspiciousAndroidApps[i].beforeProcess();
			}
		}
		if (SuspiciousAndroidApps != null)
		{
			m_typeOrganizer.put("SuspiciousAndroidApps", TypeContainer.forTypeDefinitionArray(SuspiciousAndroidApps, new QualifiedName("http://service.example/", "AndroidApp")));
		}
		else
		{
			m_typeOrganizer.put("SuspiciousAndroidApps", TypeContainer.forTypeDefinition(new AndroidApp()));
		}
	}
	
	@Override
	public final void afterProcess()
	{
		// The container's value is read as TypeDefinition[] and copied into a new EmailAccount[]
		// with a cast per element. The field therefore gets the right array type whatever array
		// type getValue returns. An element of another type throws ClassCastException.
		TypeDefinition[] EmailAccountsDefs = (TypeDefinition[])((TypeContainer)m_typeOrganizer.get("EmailAccounts")).getValue();
		
		if (EmailAccountsDefs != null)
		{
			this.EmailAccounts = new EmailAccount[EmailAccountsDefs.length];
			
			for (int i = 0; i < EmailAccountsDefs.length; i++)
			{
				EmailAccounts[i] = (EmailAccount)EmailAccountsDefs[i];
			}
		}
		else
		{
			// A null value clears the field, so an empty reply leaves null rather than a stale
			// array.
			EmailAccounts = null;
		}
		TypeDefinition[] HardwareDefs = (TypeDefinition[])((TypeContainer)m_typeOrganizer.get("Hardware")).getValue();
		
		if (HardwareDefs != null)
		{
			this.Hardware = new Hardware[HardwareDefs.length];
			
			for (int i = 0; i < HardwareDefs.length; i++)
			{
				Hardware[i] = (Hardware)HardwareDefs[i];
			}
		}
		else
		{
			Hardware = null;
		}
		// The one non-array child is cast straight from the container's value.
		OperatingSystem = (OperatingSystem)((TypeContainer)m_typeOrganizer.get("OperatingSystem")).getValue();
		TypeDefinition[] SoftwareDefs = (TypeDefinition[])((TypeContainer)m_typeOrganizer.get("Software")).getValue();
		
		if (SoftwareDefs != null)
		{
			this.Software = new Software[SoftwareDefs.length];
			
			for (int i = 0; i < SoftwareDefs.length; i++)
			{
				Software[i] = (Software)SoftwareDefs[i];
			}
		}
		else
		{
			Software = null;
		}
		TypeDefinition[] DevicePropertiesDefs = (TypeDefinition[])((TypeContainer)m_typeOrganizer.get("DeviceProperties")).getValue();
		
		if (DevicePropertiesDefs != null)
		{
			this.DeviceProperties = new DeviceProperty[DevicePropertiesDefs.length];
			
			for (int i = 0; i < DevicePropertiesDefs.length; i++)
			{
				DeviceProperties[i] = (DeviceProperty)DevicePropertiesDefs[i];
			}
		}
		else
		{
			DeviceProperties = null;
		}
		TypeDefinition[] SuspiciousAndroidAppsDefs = (TypeDefinition[])((TypeContainer)m_typeOrganizer.get("SuspiciousAndroidApps")).getValue();
		
		if (SuspiciousAndroidAppsDefs != null)
		{
			this.SuspiciousAndroidApps = new AndroidApp[SuspiciousAndroidAppsDefs.length];
			
			for (int i = 0; i < SuspiciousAndroidAppsDefs.length; i++)
			{
				SuspiciousAndroidApps[i] = (AndroidApp)SuspiciousAndroidAppsDefs[i];
			}
		}
		else
		{
			SuspiciousAndroidApps = null;
		}
	}
	
	@Override
	public final Vector getChildNames()
	{
		// The order matches the field order used in beforeProcess and afterProcess.
		Vector result = new Vector();
		
		result.addElement("EmailAccounts");
		result.addElement("Hardware");
		result.addElement("OperatingSystem");
		result.addElement("Software");
		result.addElement("DeviceProperties");
		result.addElement("SuspiciousAndroidApps");
		
		return (result);
	}
}
