/*
 * Maps one boolean, Active, on top of the AndroidApp type. beforeProcess lets the parent fill the
 * shared m_typeOrganizer first and then boxes Active under its own key. afterProcess reads it
 * back, and getChildNames appends "Active" after the parent's names.
 */
package com.ralnetix.ws.gen;

import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.TypeContainer;

import java.util.Vector;

public class DeviceAdministrator extends AndroidApp {

  public boolean Active;

  public DeviceAdministrator() {
    m_isComplex = true;
    m_isDerivedComplex = true;
    m_parentName = new QualifiedName("http://ws.example/" , "AndroidApp");
    m_name = new QualifiedName("http://ws.example/" , "DeviceAdministrator");
    m_wcfInterface = "";
  }

  @Override
  final public void beforeProcess() {
    super.beforeProcess();
    m_typeOrganizer.put("Active", TypeContainer.forValue(new Boolean(Active)));
  }


  @Override
  final public void afterProcess() {
    super.afterProcess();
    // Unboxing throws NullPointerException if the stored value is null.
    Active = ((Boolean) ((TypeContainer) (m_typeOrganizer.get("Active"))).getValue()).booleanValue();
  }

  @Override
  final public Vector getChildNames() {
    Vector childVector = super.getChildNames();
    int parentIndex = childVector.size();
    childVector.addElement("Active");
    return childVector;
  }
}
