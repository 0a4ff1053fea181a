/*
 * Moves three optional strings of a device lock report between the object's public fields and the
 * keyed map m_typeOrganizer. beforeProcess stores each field under its own name, afterProcess
 * copies the stored values back, and getChildNames lists the same three keys in the same order.
 * The keys must be spelled the same in all three methods.
 */
package com.ralnetix.ws.gen;

import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.TypeContainer;
import com.ralnetix.ws.TypeDefinition;

import java.util.Vector;

public class DeviceLockReport extends TypeDefinition {

  public String DeviceLockStatus = null;
  public String LockFailReason = null;
  public String RequestID = null;

  public DeviceLockReport() {
    m_isComplex = true;
    m_name = new QualifiedName("http://ws.example/" , "DeviceLockReport");
    m_wcfInterface = "";
  }

  @Override
  final public void beforeProcess() {
    // A null field is not skipped: its key still gets a container built from the String class, so
    // afterProcess finds an entry for every child.
    if (DeviceLockStatus != null) {
      m_typeOrganizer.put("DeviceLockStatus", TypeContainer.decodeBytes(DeviceLockStatus));
    }
    else m_typeOrganizer.put("DeviceLockStatus", TypeContainer.forClass((new String()).getClass()));
    if (LockFailReason != null) {
      m_typeOrganizer.put("LockFailReason", TypeContainer.decodeBytes(LockFailReason));
    }
    else m_typeOrganizer.put("LockFailReason", TypeContainer.forClass((new String()).getClass()));
    if (RequestID != null) {
      m_typeOrganizer.put("RequestID", TypeContainer.decodeBytes(RequestID));
    }
    else m_typeOrganizer.put("RequestID", TypeContainer.forClass((new String()).getClass()));
  }


  @Override
  final public void afterProcess() {
    // These are plain casts only, so a null value stays null here.
    DeviceLockStatus = ((String) ((TypeContainer) (m_typeOrganizer.get("DeviceLockStatus"))).getValue());
    LockFailReason = ((String) ((TypeContainer) (m_typeOrganizer.get("LockFailReason"))).getValue());
    RequestID = ((String) ((TypeContainer) (m_typeOrganizer.get("RequestID"))).getValue());
  }

  @Override
  final public Vector getChildNames() {
    Vector childVector = new Vector();
    childVector.addElement("DeviceLockStatus");
    childVector.addElement("LockFailReason");
    childVector.addElement("RequestID");
    return childVector;
  }
}
