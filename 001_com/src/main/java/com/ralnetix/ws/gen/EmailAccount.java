/*
 * Transfers three string fields of an email account through the keyed map m_typeOrganizer.
 * beforeProcess writes one entry per field, afterProcess assigns the stored values back to the
 * fields, and getChildNames returns the field keys in declaration order. Every key used in one
 * method appears in the other two.
 */
package com.ralnetix.ws.gen;

import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.TypeContainer;
import com.ralnetix.ws.TypeDefinition;

import java.util.Vector;

public class EmailAccount extends TypeDefinition {

  public String EmailAddress = null;
  public String Name = null;
  public String Type = null;

  public EmailAccount() {
    m_isComplex = true;
    m_name = new QualifiedName("http://ws.example/" , "EmailAccount");
    m_wcfInterface = "";
  }

  @Override
  final public void beforeProcess() {
    // Non-null strings go through TypeContainer.decodeBytes; a null field instead gets a container
    // made from the String class, so the key is never missing.
    if (EmailAddress != null) {
      m_typeOrganizer.put("EmailAddress", TypeContainer.decodeBytes(EmailAddress));
    }
    else m_typeOrganizer.put("EmailAddress", TypeContainer.forClass((new String()).getClass()));
    if (Name != null) {
      m_typeOrganizer.put("Name", TypeContainer.decodeBytes(Name));
    }
    else m_typeOrganizer.put("Name", TypeContainer.forClass((new String()).getClass()));
    if (Type != null) {
      m_typeOrganizer.put("Type", TypeContainer.decodeBytes(Type));
    }
    else m_typeOrganizer.put("Type", TypeContainer.forClass((new String()).getClass()));
  }


  @Override
  final public void afterProcess() {
    // These casts throw ClassCastException if an entry holds something other than a String.
    EmailAddress = ((String) ((TypeContainer) (m_typeOrganizer.get("EmailAddress"))).getValue());
    Name = ((String) ((TypeContainer) (m_typeOrganizer.get("Name"))).getValue());
    Type = ((String) ((TypeContainer) (m_typeOrganizer.get("Type"))).getValue());
  }

  @Override
  final public Vector getChildNames() {
    Vector childVector = new Vector();
    childVector.addElement("EmailAddress");
    childVector.addElement("Name");
    childVector.addElement("Type");
    return childVector;
  }
}
