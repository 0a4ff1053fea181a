/*
 * Fallback implementation that returns null for the inventory XML and serves as the base class for
 * the real helper.
 */
package com.ralnetix.android.dashboard.consumerlib.webservice;

public class CTMWebSvcHelperStub
        extends CTMWebSvcHelper
///////////////////////////////////////
{
	public CTMWebSvcHelperStub()
	{
		super();
	}


	@Override
	public String getInventoryXml()
	{
		return null;
	}
}
