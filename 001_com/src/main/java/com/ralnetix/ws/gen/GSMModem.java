/*
 * Adds three string fields, IMEI, IMSI and SimSerial, to TelephoneNetworkAdapter. Each hook runs
 * the parent's version first, so the parent's entries in m_typeOrganizer are written and restored
 * before these three. getChildNames appends the three names after the parent's names.
 */
package com.ralnetix.ws.gen;

import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.TypeContainer;

import java.util.Vector;

public class GSMModem extends TelephoneNetworkAdapter {

  public String IMEI = null;
  public String IMSI = null;
  public String SimSerial = null;

  public GSMModem() {
    m_isComplex = true;
    m_isDerivedComplex = true;
    m_parentName = new QualifiedName("http://ws.example/" , "TelephoneNetworkAdapter");
    m_name = new QualifiedName("http://ws.example/" , "GSMModem");
    m_wcfInterface = "";
  }

  @Override
  final public void beforeProcess() {
    super.beforeProcess();
    // A null field is stored as a container built from the String class, so each key is present
    // for afterProcess.
    if (IMEI != null) {
      m_typeOrganizer.put("IMEI", TypeContainer.decodeBytes(IMEI));
    }
    else m_typeOrganizer.put("IMEI", TypeContainer.forClass((new String()).getClass()));
    if (IMSI != null) {
      m_typeOrganizer.put("IMSI", TypeContainer.decodeBytes(IMSI));
    }
    else m_typeOrganizer.put("IMSI", TypeContainer.forClass((new String()).getClass()));
    if (SimSerial != null) {
      m_typeOrganizer.put("SimSerial", TypeContainer.decodeBytes(SimSerial));
    }
    else m_typeOrganizer.put("SimSerial", TypeContainer.forClass((new String()).getClass()));
  }


  @Override
  final public void afterProcess() {
    super.afterProcess();
    // A null stored value is assigned as null; a non-String value fails the cast.
    IMEI = ((String) ((TypeContainer) (m_typeOrganizer.get("IMEI"))).getValue());
    IMSI = ((String) ((TypeContainer) (m_typeOrganizer.get("IMSI"))).getValue());
    SimSerial = ((String) ((TypeContainer) (m_typeOrganizer.get("SimSerial"))).getValue());
  }

  @Override
  final public Vector getChildNames() {
    Vector childVector = super.getChildNames();
    int parentIndex = childVector.size();
    // These names follow whatever the parent returned, in field order.
    childVector.addElement("IMEI");
    childVector.addElement("IMSI");
    childVector.addElement("SimSerial");
    return childVector;
  }
}
