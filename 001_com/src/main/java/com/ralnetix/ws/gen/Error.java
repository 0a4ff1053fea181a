/*
 * Describes one error record, made of two strings and a Calendar timestamp, and copies it to and
 * from m_typeOrganizer with the same before/after hooks as the other types here. Inside this
 * package the simple name Error means this class rather than java.lang.Error, which is how
 * ErrorReport refers to it.
 */
package com.ralnetix.ws.gen;

import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.TypeContainer;
import com.ralnetix.ws.TypeDefinition;

import java.util.Calendar;
import java.util.Vector;

public class Error extends TypeDefinition {

  public String Message = null;
  public String Method = null;
  public Calendar TimeStamp = null;

  public Error() {
    m_isComplex = true;
    m_name = new QualifiedName("http://ws.example/" , "Error");
    m_wcfInterface = "";
  }

  @Override
  final public void beforeProcess() {
    if (Message != null) {
      m_typeOrganizer.put("Message", TypeContainer.decodeBytes(Message));
    }
    else m_typeOrganizer.put("Message", TypeContainer.forClass((new String()).getClass()));
    if (Method != null) {
      m_typeOrganizer.put("Method", TypeContainer.decodeBytes(Method));
    }
    else m_typeOrganizer.put("Method", TypeContainer.forClass((new String()).getClass()));
    // The Calendar is stored with forValue rather than decodeBytes. When it is null, the
    // placeholder comes from TypeContainer.calendarClass instead of the String class.
    if (TimeStamp != null) {
      m_typeOrganizer.put("TimeStamp", TypeContainer.forValue(TimeStamp));
    }
    else m_typeOrganizer.put("TimeStamp", TypeContainer.forClass(TypeContainer.calendarClass));
  }


  @Override
  final public void afterProcess() {
    Message = ((String) ((TypeContainer) (m_typeOrganizer.get("Message"))).getValue());
    Method = ((String) ((TypeContainer) (m_typeOrganizer.get("Method"))).getValue());
    TimeStamp = ((Calendar) ((TypeContainer) (m_typeOrganizer.get("TimeStamp"))).getValue());
  }

  @Override
  final public Vector getChildNames() {
    Vector childVector = new Vector();
    childVector.addElement("Message");
    childVector.addElement("Method");
    childVector.addElement("TimeStamp");
    return childVector;
  }
}
