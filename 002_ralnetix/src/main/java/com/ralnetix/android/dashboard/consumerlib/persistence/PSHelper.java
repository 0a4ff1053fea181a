/*
 * Chooses, once per process, which install helper the app uses. init probes the persistence system
 * service by calling getVersion and records whether it answered; getInstance then loads
 * PSHelperPersistence or PSHelperNone by class name and caches the result. init has to run before
 * the first getInstance, because the cached instance is never replaced afterwards.
 */
package com.ralnetix.android.dashboard.consumerlib.persistence;

import android.content.Context;
import android.util.Log;

import com.ralnetix.android.persistence.ABTPersistenceManager;

import java.io.IOException;

public abstract class PSHelper
{
	static private PSHelper instance;

	abstract public void install(String apkName, Context ctx)
	        throws IOException;

	/**
	 * Stays false until init sees the service answer; any failure during the probe leaves it
	 * false.
	 */
	private static boolean abtAvailable = false;

	abstract public boolean usesPersistenceService();

	abstract public boolean canWriteToStorage();
	abstract public int getPsVersion();
	abstract public String getDeviceId();
	
	abstract public boolean needsRuntimePermissions();
	

	public static void init(Context ctx)
	{
		// determine if ABT service available
		try
		{
			ABTPersistenceManager persMan =
			        (ABTPersistenceManager) ctx
			                .getSystemService("ABTPersistenceService");

			if (persMan == null)
			{
				throw new Exception(
				        "InstallerHelper.init abtPersistMgr == null");
			}

			// The version value is discarded: the call only proves that the service responds,
			// since any exception skips setting the flag.
			persMan.getVersion();

			abtAvailable = true;
			/*
			 * if it didn't throw, then only explanation is that it's available
			 */
		}
		catch (Exception e)
		{
			/* not available */
			Log.e("CTMobile", "InstallerHelper.init ABT_PS not available");
		}
	}
	
	public static PSHelper getInstance()
	{
		if (instance == null)
		{
			String helperClassname;
			
			if (abtAvailable)
				helperClassname = "com.ralnetix.android.dashboard.consumerlib.persistence.PSHelperPersistence";
			else
				helperClassname = "com.ralnetix.android.dashboard.consumerlib.persistence.PSHelperNone";
			
			try
			{
				// newInstance runs the public no-argument constructor, which for
				// PSHelperPersistence reads the profile properties from assets.
				instance = Class.forName(helperClassname)
						.asSubclass(PSHelper.class).newInstance();
			}
			catch (Exception e)
			{
				// This should not happen, we should succeed
				throw new IllegalStateException(e);
			}
		}
		
		return instance;
	}
	
}
