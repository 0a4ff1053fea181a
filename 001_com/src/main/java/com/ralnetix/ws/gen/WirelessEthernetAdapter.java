/*
 * Mirrors the SSID field into the type organizer before processing and reads it back afterwards.
 * It also adds "SSID" to the parent EthernetAdapter's child names, so the SOAP type carries the
 * network name as one more child.
 */
package com.ralnetix.ws.gen;

import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.TypeContainer;

import java.util.Vector;

/**
 * Adds the network name (SSID) after the fields inherited from EthernetAdapter.
 */
public class WirelessEthernetAdapter extends EthernetAdapter {

  public String SSID = null;

  public WirelessEthernetAdapter() {
    m_isComplex = true;
    m_isDerivedComplex = true;
    m_parentName = new QualifiedName("http://ws.example/" , "EthernetAdapter");
    m_name = new QualifiedName("http://ws.example/" , "WirelessEthernetAdapter");
    m_wcfInterface = "";
  }

  @Override
  public void beforeProcess() {
    super.beforeProcess();
    // A null SSID still gets a String-typed slot under "SSID", so the child named in getChildNames
    // has an entry either way.
    if (SSID != null) {
      m_typeOrganizer.put("SSID", TypeContainer.decodeBytes(SSID));
    }
    else m_typeOrganizer.put("SSID", TypeContainer.forClass((new String()).getClass()));
  }


  @Override
  public void afterProcess() {
    super.afterProcess();
    SSID = ((String) ((TypeContainer) (m_typeOrganizer.get("SSID"))).getValue());
  }

  @Override
  public Vector getChildNames() {
    Vector childVector = super.getChildNames();
    // Appended last, so SSID comes after every EthernetAdapter child.
    childVector.addElement("SSID");
    return childVector;
  }
}
