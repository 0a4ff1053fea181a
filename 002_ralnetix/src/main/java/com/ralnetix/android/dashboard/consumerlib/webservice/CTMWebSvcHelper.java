/*
 * Lazily creates one shared helper by loading a class by name: the stub when useStub is set, and
 * the real implementation otherwise. If loading or instantiation fails, the exception is wrapped
 * in IllegalStateException and instance stays null, so the next call tries again.
 */
package com.ralnetix.android.dashboard.consumerlib.webservice;

@SuppressWarnings("javadoc")
public abstract class CTMWebSvcHelper
//////////////////////////////////////////
{
	private static boolean useStub = false;
	private static CTMWebSvcHelper instance = null;


	public static CTMWebSvcHelper getInstance()
	{
		if (instance == null)
		{
			String implClassName;
			if (useStub)
			{
				implClassName = "com.ralnetix.android.dashboard.consumerlib.webservice.CTMWebSvcHelperStub";
			}
			else
			{
				implClassName = "com.ralnetix.android.dashboard.consumerlib.webservice.CTMWebSvcHelperReal";
			}

			try
			{
				instance = Class.forName(implClassName).asSubclass(CTMWebSvcHelper.class).newInstance();
			}
			catch (Exception e)
			{
				throw new IllegalStateException(e);
			}
		}

		return instance;
	}


	/**
	 * To retrieve the Inventory Data XML for the device
	 */
	public abstract String getInventoryXml();

}
