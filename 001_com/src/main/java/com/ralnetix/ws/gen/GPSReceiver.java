/*
 * Declares a Peripheral subtype with no fields of its own. Both hooks only delegate to Peripheral,
 * getChildNames returns the parent's list unchanged, and the final modifiers stop further
 * overriding.
 */
package com.ralnetix.ws.gen;

import com.ralnetix.ws.QualifiedName;

import java.util.Vector;

public class GPSReceiver extends Peripheral {

  public GPSReceiver() {
    m_isComplex = true;
    m_isDerivedComplex = true;
    m_parentName = new QualifiedName("http://ws.example/" , "Peripheral");
    m_name = new QualifiedName("http://ws.example/" , "GPSReceiver");
    m_wcfInterface = "";
  }

  @Override
  final public void beforeProcess() {
    super.beforeProcess();
  }


  @Override
  final public void afterProcess() {
    super.afterProcess();
  }

  @Override
  final public Vector getChildNames() {
    Vector childVector = super.getChildNames();
    int parentIndex = childVector.size();
    return childVector;
  }
}
