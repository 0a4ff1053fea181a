/*
 * Wraps an array of CombinedSample2 records as the single child "Samples". beforeProcess prepares
 * each sample and then stores the array with its element type name. afterProcess rebuilds a typed
 * CombinedSample2 array from the stored TypeDefinition array.
 */
package com.ralnetix.ws.gen;

import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.TypeContainer;
import com.ralnetix.ws.TypeDefinition;

import java.util.Vector;

public class LocationReport3 extends TypeDefinition {

  public CombinedSample2[] Samples = null;

  public LocationReport3() {
    m_isComplex = true;
    m_name = new QualifiedName("http://ws.example/" , "LocationReport3");
    m_wcfInterface = "";
  }

  @Override
  final public void beforeProcess() {
    int index = 0;
    // Each sample is prepared before the array is wrapped; a null element throws
    // NullPointerException.
    if(Samples != null) for(index = 0; index < Samples.length; index++) Samples[index].beforeProcess();
    if (Samples != null) {
      m_typeOrganizer.put("Samples", TypeContainer.forTypeDefinitionArray(Samples, new QualifiedName("http://ws.example/" , "CombinedSample2")));
    }
    else m_typeOrganizer.put("Samples", TypeContainer.forTypeDefinition(new CombinedSample2()));
  }


  @Override
  final public void afterProcess() {
    CombinedSample2[] tempCombinedSample2 = null;
    TypeDefinition[] td_Samples = ((TypeDefinition[]) ((TypeContainer) (m_typeOrganizer.get("Samples"))).getValue());
    if(td_Samples != null) {
      // The copy into a new typed array is needed because the container returns TypeDefinition[];
      // a null result leaves Samples null.
      tempCombinedSample2 = new CombinedSample2[td_Samples.length];
      for(int i = 0; i < td_Samples.length; i++) tempCombinedSample2[i] = (CombinedSample2) td_Samples[i];
    }
    else {
      tempCombinedSample2 = null;
    }
    Samples = (CombinedSample2[]) (tempCombinedSample2);
  }

  @Override
  final public Vector getChildNames() {
    Vector childVector = new Vector();
    childVector.addElement("Samples");
    return childVector;
  }
}
