/*
 * Wraps an array of Error records as one child named "Errors". beforeProcess prepares every
 * element before wrapping the array, and afterProcess turns the stored TypeDefinition array back
 * into an Error array.
 */
package com.ralnetix.ws.gen;

import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.TypeContainer;
import com.ralnetix.ws.TypeDefinition;

import java.util.Vector;

public class ErrorReport extends TypeDefinition {

  public Error[] Errors = null;

  public ErrorReport() {
    m_isComplex = true;
    m_name = new QualifiedName("http://ws.example/" , "ErrorReport");
    m_wcfInterface = "";
  }

  @Override
  final public void beforeProcess() {
    int index = 0;
    // Each element's own entries are filled before the array is handed to the container; a null
    // element here throws NullPointerException.
    if(Errors != null) for(index = 0; index < Errors.length; index++) Errors[index].beforeProcess();
    if (Errors != null) {
      m_typeOrganizer.put("Errors", TypeContainer.forTypeDefinitionArray(Errors, new QualifiedName("http://ws.example/" , "Error")));
    }
    else m_typeOrganizer.put("Errors", TypeContainer.forTypeDefinition(new Error()));
  }


  @Override
  final public void afterProcess() {
    Error[] tempError = null;
    TypeDefinition[] td_Errors = ((TypeDefinition[]) ((TypeContainer) (m_typeOrganizer.get("Errors"))).getValue());
    if(td_Errors != null) {
      // The elements are copied by cast into a new Error[], and afterProcess is not called on them
      // here.
      tempError = new Error[td_Errors.length];
      for(int i = 0; i < td_Errors.length; i++) tempError[i] = (Error) td_Errors[i];
    }
    else {
      tempError = null;
    }
    Errors = (Error[]) (tempError);
  }

  @Override
  final public Vector getChildNames() {
    Vector childVector = new Vector();
    childVector.addElement("Errors");
    return childVector;
  }
}
