/*
 * Adds no fields to Hardware: both hooks just delegate, and getChildNames returns Hardware's
 * Description and IsEnabled unchanged. The methods are not final, so EthernetAdapter can extend
 * them.
 */
package com.ralnetix.ws.gen;

import com.ralnetix.ws.QualifiedName;

import java.util.Vector;

public class NetworkAdapter extends Hardware {

  public NetworkAdapter() {
    m_isComplex = true;
    m_isDerivedComplex = true;
    m_parentName = new QualifiedName("http://ws.example/" , "Hardware");
    m_name = new QualifiedName("http://ws.example/" , "NetworkAdapter");
    m_wcfInterface = "";
  }

  @Override
  public void beforeProcess() {
    super.beforeProcess();
  }


  @Override
  public void afterProcess() {
    super.afterProcess();
  }

  @Override
  public Vector getChildNames() {
    Vector childVector = super.getChildNames();
    int parentIndex = childVector.size();
    return childVector;
  }
}
