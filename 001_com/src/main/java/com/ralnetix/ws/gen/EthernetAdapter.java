/*
 * Adds IP and MAC address strings to NetworkAdapter, which in turn extends Hardware. Each hook
 * calls the parent first, so Hardware's entries are written and read before these two. The methods
 * are left overridable for subclasses.
 */
package com.ralnetix.ws.gen;

import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.TypeContainer;

import java.util.Vector;

public class EthernetAdapter extends NetworkAdapter {

  public String IPAddress = null;
  public String MACAddress = null;

  public EthernetAdapter() {
    m_isComplex = true;
    m_isDerivedComplex = true;
    m_parentName = new QualifiedName("http://ws.example/" , "NetworkAdapter");
    m_name = new QualifiedName("http://ws.example/" , "EthernetAdapter");
    m_wcfInterface = "";
  }

  @Override
  public void beforeProcess() {
    super.beforeProcess();
    // A null address still gets an entry built from the String class, which keeps the set of keys
    // fixed.
    if (IPAddress != null) {
      m_typeOrganizer.put("IPAddress", TypeContainer.decodeBytes(IPAddress));
    }
    else m_typeOrganizer.put("IPAddress", TypeContainer.forClass((new String()).getClass()));
    if (MACAddress != null) {
      m_typeOrganizer.put("MACAddress", TypeContainer.decodeBytes(MACAddress));
    }
    else m_typeOrganizer.put("MACAddress", TypeContainer.forClass((new String()).getClass()));
  }


  @Override
  public void afterProcess() {
    super.afterProcess();
    IPAddress = ((String) ((TypeContainer) (m_typeOrganizer.get("IPAddress"))).getValue());
    MACAddress = ((String) ((TypeContainer) (m_typeOrganizer.get("MACAddress"))).getValue());
  }

  @Override
  public Vector getChildNames() {
    Vector childVector = super.getChildNames();
    int parentIndex = childVector.size();
    // The full list becomes Description, IsEnabled, IPAddress, MACAddress, because NetworkAdapter
    // adds no names of its own.
    childVector.addElement("IPAddress");
    childVector.addElement("MACAddress");
    return childVector;
  }
}
