/*
 * Collects the results of a delete run: counts of calls and contacts found and deleted, arrays of
 * per-email-account, per-email and per-file results, and a manufacturer wipe status string.
 * beforeProcess writes every field into the base class's keyed store, preparing each nested
 * element before storing its array. afterProcess reads the fields back in the same order and
 * rebuilds typed arrays. getChildNames lists all eight keys, matching the ones both methods use.
 */
package com.ralnetix.ws.gen;

import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.TypeContainer;
import com.ralnetix.ws.TypeDefinition;

import java.util.Vector;

public class DataDeleteReport extends TypeDefinition
{
	public DataDeleteReport()
	{
		m_isComplex = true;
		m_name = new QualifiedName("http://ws.vendor.example/", "DataDeleteReport");
		m_wcfInterface = "";
	}

	@Override
	public final void beforeProcess()
	{
		// The four counts are boxed as Integer and always stored, so a report that was never
		// filled in still carries zeros.
		m_typeOrganizer.put("CallsDeleted", TypeContainer.forValue(new Integer(CallsDeleted)));
		m_typeOrganizer.put("CallsFound", TypeContainer.forValue(new Integer(CallsFound)));
		m_typeOrganizer.put("ContactsDeleted", TypeContainer.forValue(new Integer(ContactsDeleted)));
		m_typeOrganizer.put("ContactsFound", TypeContainer.forValue(new Integer(ContactsFound)));
		// Each of the three arrays follows one pattern. Every element must be non-null and is
		// prepared first, then the array is stored with its element type name. A null array is
		// stored as a single new instance of that element type.
		if (EmailAccountsDeleted != null)
			for (int i1 = 0; i1 < EmailAccountsDeleted.length; i1++)
				EmailAccountsDeleted[i1].beforeProcess();
		if (EmailAccountsDeleted != null)
			m_typeOrganizer.put("EmailAccountsDeleted", TypeContainer.forTypeDefinitionArray(EmailAccountsDeleted, new QualifiedName("http://ws.vendor.example/", "DataDeleteEmailAccount")));
		else
			m_typeOrganizer.put("EmailAccountsDeleted", TypeContainer.forTypeDefinition(new DataDeleteEmailAccount()));
		if (EmailsDeleted != null)
			for (int i1 = 0; i1 < EmailsDeleted.length; i1++)
				EmailsDeleted[i1].beforeProcess();
		if (EmailsDeleted != null)
			m_typeOrganizer.put("EmailsDeleted", TypeContainer.forTypeDefinitionArray(EmailsDeleted, new QualifiedName("http://ws.vendor.example/", "DataDeleteEmail")));
		else
			m_typeOrganizer.put("EmailsDeleted", TypeContainer.forTypeDefinition(new DataDeleteEmail()));
		if (FilesDeleted != null)
			for (int i1 = 0; i1 < FilesDeleted.length; i1++)
				FilesDeleted[i1].beforeProcess();
		if (FilesDeleted != null)
			m_typeOrganizer.put("FilesDeleted", TypeContainer.forTypeDefinitionArray(FilesDeleted, new QualifiedName("http://ws.vendor.example/", "DataDeleteFile")));
		else
			m_typeOrganizer.put("FilesDeleted", TypeContainer.forTypeDefinition(new DataDeleteFile()));
		// A null status is stored as the String class rather than as a value.
		if (ManufacturerWipeStatus != null)
			m_typeOrganizer.put("ManufacturerWipeStatus", TypeContainer.forValue(ManufacturerWipeStatus));
		else
			m_typeOrganizer.put("ManufacturerWipeStatus", TypeContainer.forClass(new java.lang.String().getClass()));
	}

	@Override
	public final void afterProcess()
	{
		// The counts are unboxed with intValue, which throws a NullPointerException if the stored
		// Integer is null.
		CallsDeleted = ((Integer)((TypeContainer)m_typeOrganizer.get("CallsDeleted")).getValue()).intValue();
		CallsFound = ((Integer)((TypeContainer)m_typeOrganizer.get("CallsFound")).getValue()).intValue();
		ContactsDeleted = ((Integer)((TypeContainer)m_typeOrganizer.get("ContactsDeleted")).getValue()).intValue();
		ContactsFound = ((Integer)((TypeContainer)m_typeOrganizer.get("ContactsFound")).getValue()).intValue();
		// For each array, a null stored value sets the field to null. Otherwise a new array of the
		// same length is made and each element is cast to its type, so a wrong element type ends
		// in a ClassCastException.
		TypeDefinition nestedValues1[] = (TypeDefinition[])((TypeContainer)m_typeOrganizer.get("EmailAccountsDeleted")).getValue();
		if (nestedValues1 != null)
		{
			EmailAccountsDeleted = new DataDeleteEmailAccount[nestedValues1.length];
			for (int i1 = 0; i1 < nestedValues1.length; i1++)
				EmailAccountsDeleted[i1] = (DataDeleteEmailAccount)nestedValues1[i1];
		} else
		{
			EmailAccountsDeleted = null;
		}
		TypeDefinition nestedValues2[] = (TypeDefinition[])((TypeContainer)m_typeOrganizer.get("EmailsDeleted")).getValue();
		if (nestedValues2 != null)
		{
			EmailsDeleted = new DataDeleteEmail[nestedValues2.length];
			for (int i2 = 0; i2 < nestedValues2.length; i2++)
				EmailsDeleted[i2] = (DataDeleteEmail)nestedValues2[i2];
		} else
		{
			EmailsDeleted = null;
		}
		TypeDefinition nestedValues3[] = (TypeDefinition[])((TypeContainer)m_typeOrganizer.get("FilesDeleted")).getValue();
		if (nestedValues3 != null)
		{
			FilesDeleted = new DataDeleteFile[nestedValues3.length];
			for (int i3 = 0; i3 < nestedValues3.length; i3++)
				FilesDeleted[i3] = (DataDeleteFile)nestedValues3[i3];
		} else
		{
			FilesDeleted = null;
		}
		// The status is read last, after the three arrays, in the order that getChildNames gives.
		ManufacturerWipeStatus = (java.lang.String)((TypeContainer)m_typeOrganizer.get("ManufacturerWipeStatus")).getValue();
	}

	@Override
	public final Vector getChildNames()
	{
		Vector result = new Vector();
		result.addElement("CallsDeleted");
		result.addElement("CallsFound");
		result.addElement("ContactsDeleted");
		result.addElement("ContactsFound");
		result.addElement("EmailAccountsDeleted");
		result.addElement("EmailsDeleted");
		result.addElement("FilesDeleted");
		result.addElement("ManufacturerWipeStatus");
		return result;
	}

	/**
	 * Counts default to zero and arrays to null until they are set directly or read back by
	 * afterProcess.
	 */
	public int CallsDeleted;
	public int CallsFound;
	public int ContactsDeleted;
	public int ContactsFound;
	public DataDeleteEmailAccount EmailAccountsDeleted[] = null;
	public DataDeleteEmail EmailsDeleted[] = null;
	public DataDeleteFile FilesDeleted[] = null;
	public java.lang.String ManufacturerWipeStatus = null;
}
