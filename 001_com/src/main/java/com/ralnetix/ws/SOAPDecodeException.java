/*
 * Signals text that could not be decoded into a typed value, and keeps that text in a public
 * field.
 */
package com.ralnetix.ws;

public class SOAPDecodeException extends Exception {

	public String m_tagData;
	
	SOAPDecodeException(String tagData) {
		super("SOAP Decode Exception");
		m_tagData = tagData;
	}
	
}
