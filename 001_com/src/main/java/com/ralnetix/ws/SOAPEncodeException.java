/*
 * Signals that a value could not be written as SOAP text; the constructor chosen picks the
 * message.
 */
package com.ralnetix.ws;

public class SOAPEncodeException extends Exception {
	
	public String m_typeContainerName;
	public String m_typeContainerData;
	
	SOAPEncodeException() {
		super("SOAP Encode Exception in TypeDefinition");	
	}
	
	/**
	 * The byte argument is not stored; it only selects the array message.
	 */
	SOAPEncodeException(byte arrayMarker) {
		super("SOAP Encode Exception in TypeDefinition Array");	
	}
	
	/**
	 * Records the class name of the container that could not be encoded.
	 */
	SOAPEncodeException(TypeContainer typeContainer) {
		super("SOAP Encode Exception In TypeContainer");
		m_typeContainerName = typeContainer.getClassName();
	}
	
}
