/*
 * Base hardware type with a description string and an enabled flag, and the root of the Display,
 * NetworkAdapter and EthernetAdapter chain. Those subclasses call these non-final hooks first and
 * append to this list, so in them these two keys come first.
 */
package com.ralnetix.ws.gen;

import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.TypeContainer;
import com.ralnetix.ws.TypeDefinition;

import java.util.Vector;

public class Hardware extends TypeDefinition {

  public String Description = null;
  public boolean IsEnabled;

  public Hardware() {
    m_isComplex = true;
    m_name = new QualifiedName("http://ws.example/" , "Hardware");
    m_wcfInterface = "";
  }

  @Override
  public void beforeProcess() {
    if (Description != null) {
      m_typeOrganizer.put("Description", TypeContainer.decodeBytes(Description));
    }
    else m_typeOrganizer.put("Description", TypeContainer.forClass((new String()).getClass()));
    // The boolean is boxed unconditionally, so an unset flag is sent as false.
    m_typeOrganizer.put("IsEnabled", TypeContainer.forValue(new Boolean(IsEnabled)));
  }


  @Override
  public void afterProcess() {
    Description = ((String) ((TypeContainer) (m_typeOrganizer.get("Description"))).getValue());
    IsEnabled = ((Boolean) ((TypeContainer) (m_typeOrganizer.get("IsEnabled"))).getValue()).booleanValue();
  }

  @Override
  public Vector getChildNames() {
    Vector childVector = new Vector();
    childVector.addElement("Description");
    childVector.addElement("IsEnabled");
    return childVector;
  }
}
