/*
 * Carries four string fields of a GCM registration report through m_typeOrganizer. beforeProcess
 * writes an entry for each field, afterProcess reads all four back into the fields, and
 * getChildNames returns the same names in declaration order. Renaming a field therefore means
 * changing its key in all three methods.
 */
package com.ralnetix.ws.gen;

import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.TypeContainer;
import com.ralnetix.ws.TypeDefinition;

import java.util.Vector;

public class GCMReport extends TypeDefinition {

  public String ErrorDescription = null;
  public String GCMSenderID = null;
  public String GCMState = null;
  public String RegistrationId = null;

  public GCMReport() {
    m_isComplex = true;
    m_name = new QualifiedName("http://ws.example/" , "GCMReport");
    m_wcfInterface = "";
  }

  @Override
  final public void beforeProcess() {
    // Non-null values go through decodeBytes; null ones get a String-class container, so every key
    // exists afterwards.
    if (ErrorDescription != null) {
      m_typeOrganizer.put("ErrorDescription", TypeContainer.decodeBytes(ErrorDescription));
    }
    else m_typeOrganizer.put("ErrorDescription", TypeContainer.forClass((new String()).getClass()));
    if (GCMSenderID != null) {
      m_typeOrganizer.put("GCMSenderID", TypeContainer.decodeBytes(GCMSenderID));
    }
    else m_typeOrganizer.put("GCMSenderID", TypeContainer.forClass((new String()).getClass()));
    if (GCMState != null) {
      m_typeOrganizer.put("GCMState", TypeContainer.decodeBytes(GCMState));
    }
    else m_typeOrganizer.put("GCMState", TypeContainer.forClass((new String()).getClass()));
    if (RegistrationId != null) {
      m_typeOrganizer.put("RegistrationId", TypeContainer.decodeBytes(RegistrationId));
    }
    else m_typeOrganizer.put("RegistrationId", TypeContainer.forClass((new String()).getClass()));
  }


  @Override
  final public void afterProcess() {
    // Each lookup assumes an entry under its key that holds a String or null; any other type fails
    // the cast.
    ErrorDescription = ((String) ((TypeContainer) (m_typeOrganizer.get("ErrorDescription"))).getValue());
    GCMSenderID = ((String) ((TypeContainer) (m_typeOrganizer.get("GCMSenderID"))).getValue());
    GCMState = ((String) ((TypeContainer) (m_typeOrganizer.get("GCMState"))).getValue());
    RegistrationId = ((String) ((TypeContainer) (m_typeOrganizer.get("RegistrationId"))).getValue());
  }

  @Override
  final public Vector getChildNames() {
    Vector childVector = new Vector();
    // This order matches the field declarations and the order of the entries written above.
    childVector.addElement("ErrorDescription");
    childVector.addElement("GCMSenderID");
    childVector.addElement("GCMState");
    childVector.addElement("RegistrationId");
    return childVector;
  }
}
