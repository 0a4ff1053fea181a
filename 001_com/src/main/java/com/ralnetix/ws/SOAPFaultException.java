/*
 * Carries a SOAP fault: the fault message becomes the exception message, and the fault code and
 * detail object are kept as given.
 */
package com.ralnetix.ws;

public class SOAPFaultException extends Exception {

	public String m_faultCode = null;
	public TypeDefinition m_detailObject = null;
	
	public SOAPFaultException(String faultCode, String faultMessage, TypeDefinition detailObject) {
		super(faultMessage);
		m_faultCode = faultCode;
		m_detailObject = detailObject;
	}
	
}
