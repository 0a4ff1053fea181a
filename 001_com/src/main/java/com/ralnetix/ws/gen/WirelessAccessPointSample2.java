package com.ralnetix.ws.gen;

import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.TypeDefinition;

/**
 * The wireless access point part of a CombinedSample2. No field of it is read or set in this
 * code, so it writes no children.
 */
public class WirelessAccessPointSample2 extends TypeDefinition
{
	public WirelessAccessPointSample2()
	{
		super();
		m_name = new QualifiedName("http://service.example/", "WirelessAccessPointSample2");
		m_wcfInterface = "";

		m_isComplex = true;
	}
}
