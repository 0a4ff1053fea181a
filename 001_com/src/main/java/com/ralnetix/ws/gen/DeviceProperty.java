/*
 * Holds one key/value pair of strings and moves it into and out of m_typeOrganizer. beforeProcess
 * fills both keys, afterProcess reads them back, and getChildNames names them in the order Key,
 * Value.
 */
package com.ralnetix.ws.gen;

import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.TypeContainer;
import com.ralnetix.ws.TypeDefinition;

import java.util.Vector;

public class DeviceProperty extends TypeDefinition {

  public String Key = null;
  public String Value = null;

  public DeviceProperty() {
    m_isComplex = true;
    m_name = new QualifiedName("http://ws.example/" , "DeviceProperty");
    m_wcfInterface = "";
  }

  @Override
  final public void beforeProcess() {
    // When a field is null, the entry is built from the String class instead of a value, so both
    // keys are present after every call.
    if (Key != null) {
      m_typeOrganizer.put("Key", TypeContainer.decodeBytes(Key));
    }
    else m_typeOrganizer.put("Key", TypeContainer.forClass((new String()).getClass()));
    if (Value != null) {
      m_typeOrganizer.put("Value", TypeContainer.decodeBytes(Value));
    }
    else m_typeOrganizer.put("Value", TypeContainer.forClass((new String()).getClass()));
  }


  @Override
  final public void afterProcess() {
    Key = ((String) ((TypeContainer) (m_typeOrganizer.get("Key"))).getValue());
    Value = ((String) ((TypeContainer) (m_typeOrganizer.get("Value"))).getValue());
  }

  @Override
  final public Vector getChildNames() {
    Vector childVector = new Vector();
    childVector.addElement("Key");
    childVector.addElement("Value");
    return childVector;
  }
}
