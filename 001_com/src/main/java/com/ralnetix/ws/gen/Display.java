/*
 * Adds three integer measurements to the Hardware type and chains every hook to the parent first.
 * beforeProcess boxes the ints into m_typeOrganizer after Hardware's entries, and afterProcess
 * unboxes them after Hardware restores its fields. getChildNames appends these names to the
 * parent's list.
 */
package com.ralnetix.ws.gen;

import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.TypeContainer;

import java.util.Vector;

public class Display extends Hardware {

  public int DisplayHeight;
  public int DisplayWidth;
  public int NumColors;

  public Display() {
    m_isComplex = true;
    m_isDerivedComplex = true;
    m_parentName = new QualifiedName("http://ws.example/" , "Hardware");
    m_name = new QualifiedName("http://ws.example/" , "Display");
    m_wcfInterface = "";
  }

  @Override
  final public void beforeProcess() {
    super.beforeProcess();
    // Primitive ints cannot be null, so unlike the string fields there is no fallback branch, and
    // an unset field is stored as 0.
    m_typeOrganizer.put("DisplayHeight", TypeContainer.forValue(new Integer(DisplayHeight)));
    m_typeOrganizer.put("DisplayWidth", TypeContainer.forValue(new Integer(DisplayWidth)));
    m_typeOrganizer.put("NumColors", TypeContainer.forValue(new Integer(NumColors)));
  }


  @Override
  final public void afterProcess() {
    super.afterProcess();
    DisplayHeight = ((Integer) ((TypeContainer) (m_typeOrganizer.get("DisplayHeight"))).getValue()).intValue();
    DisplayWidth = ((Integer) ((TypeContainer) (m_typeOrganizer.get("DisplayWidth"))).getValue()).intValue();
    NumColors = ((Integer) ((TypeContainer) (m_typeOrganizer.get("NumColors"))).getValue()).intValue();
  }

  @Override
  final public Vector getChildNames() {
    Vector childVector = super.getChildNames();
    int parentIndex = childVector.size();
    // Together with Hardware's list this yields Description, IsEnabled, DisplayHeight,
    // DisplayWidth, NumColors.
    childVector.addElement("DisplayHeight");
    childVector.addElement("DisplayWidth");
    childVector.addElement("NumColors");
    return childVector;
  }
}
