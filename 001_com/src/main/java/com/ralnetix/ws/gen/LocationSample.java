/*
 * Describes one location sample: three strings for device, source and type, and three doubles for
 * latitude, longitude and quality. beforeProcess writes all six into m_typeOrganizer, afterProcess
 * reads them back in the same order, and getChildNames lists the keys in declaration order.
 */
package com.ralnetix.ws.gen;

import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.TypeContainer;
import com.ralnetix.ws.TypeDefinition;

import java.util.Vector;

public class LocationSample extends TypeDefinition {

  public String Device = null;
  public double Latitude;
  public double Longitude;
  public double Quality;
  public String Source = null;
  public String Type = null;

  public LocationSample() {
    m_isComplex = true;
    m_name = new QualifiedName("http://ws.example/" , "LocationSample");
    m_wcfInterface = "";
  }

  @Override
  final public void beforeProcess() {
    // A null string gets a container built from the String class instead of a value, so every key
    // is present.
    if (Device != null) {
      m_typeOrganizer.put("Device", TypeContainer.decodeBytes(Device));
    }
    else m_typeOrganizer.put("Device", TypeContainer.forClass((new String()).getClass()));
    // The doubles are boxed unconditionally, so an unset coordinate is stored as 0.0 rather than
    // left out.
    m_typeOrganizer.put("Latitude", TypeContainer.forValue(new Double(Latitude)));
    m_typeOrganizer.put("Longitude", TypeContainer.forValue(new Double(Longitude)));
    m_typeOrganizer.put("Quality", TypeContainer.forValue(new Double(Quality)));
    if (Source != null) {
      m_typeOrganizer.put("Source", TypeContainer.decodeBytes(Source));
    }
    else m_typeOrganizer.put("Source", TypeContainer.forClass((new String()).getClass()));
    if (Type != null) {
      m_typeOrganizer.put("Type", TypeContainer.decodeBytes(Type));
    }
    else m_typeOrganizer.put("Type", TypeContainer.forClass((new String()).getClass()));
  }


  @Override
  final public void afterProcess() {
    Device = ((String) ((TypeContainer) (m_typeOrganizer.get("Device"))).getValue());
    // Unboxing throws NullPointerException if the entry's value is null, and ClassCastException if
    // it is not a Double.
    Latitude = ((Double) ((TypeContainer) (m_typeOrganizer.get("Latitude"))).getValue()).doubleValue();
    Longitude = ((Double) ((TypeContainer) (m_typeOrganizer.get("Longitude"))).getValue()).doubleValue();
    Quality = ((Double) ((TypeContainer) (m_typeOrganizer.get("Quality"))).getValue()).doubleValue();
    Source = ((String) ((TypeContainer) (m_typeOrganizer.get("Source"))).getValue());
    Type = ((String) ((TypeContainer) (m_typeOrganizer.get("Type"))).getValue());
  }

  @Override
  final public Vector getChildNames() {
    Vector childVector = new Vector();
    // Keeping this order the same as the fields and the writes above keeps the child list and the
    // map entries aligned.
    childVector.addElement("Device");
    childVector.addElement("Latitude");
    childVector.addElement("Longitude");
    childVector.addElement("Quality");
    childVector.addElement("Source");
    childVector.addElement("Type");
    return childVector;
  }
}
