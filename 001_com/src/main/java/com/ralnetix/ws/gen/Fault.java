/*
 * Declares a complex type with no children: both hooks do nothing, getChildNames returns a new
 * empty Vector, and subclasses may override all three.
 */
package com.ralnetix.ws.gen;

import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.TypeDefinition;

import java.util.Vector;

public class Fault extends TypeDefinition {

  public Fault() {
    m_isComplex = true;
    m_name = new QualifiedName("http://ws.example/" , "Fault");
    m_wcfInterface = "";
  }

  @Override
  public void beforeProcess() {
  }


  @Override
  public void afterProcess() {
  }

  @Override
  public Vector getChildNames() {
    Vector childVector = new Vector();
    return childVector;
  }
}
