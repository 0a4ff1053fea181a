/*
 * Install helper used when the persistence system service responds. The constructor loads an
 * update URL, IP address, access key and optional SPKI hash from the app_profile.properties asset.
 * install copies the APK either into the files directory (service version below 3130) or into a
 * file owned by the service, then hands an AppProfile for the agent package plus that path to the
 * service's install call. The service reports back through InstallResultReceiver, which starts the
 * follow-up profile update. The remaining overrides ask the service for its version and device id,
 * and test a write.
 */
package com.ralnetix.android.dashboard.consumerlib.persistence;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;

import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.ExceptionUtilCommon;
import com.ralnetix.android.common.utils.PackageUtil;
import com.ralnetix.android.constants2.AgentConstants;
import com.ralnetix.android.dashboard.consumerlib.DashboardConsumerLibraryApplication;
import com.ralnetix.android.persistence.ABTPersistenceManager;
import com.ralnetix.android.persistence.AppProfile;
import com.ralnetix.android.persistence.IABTPersistedFile;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

public class PSHelperPersistence extends PSHelperNone
{
	/**
	 * One receiver per helper, reused for every install call; it keeps no state between calls.
	 */
	private InstallResultReceiver installResultReceiver = new InstallResultReceiver();
	
    private String updateUrl;
    
    private String updateIpAddress;
    
    private String accessKey;
    
    private String updateHostSpkiHash;

    /**
     * Set only after every property has been read and trimmed; any failure while loading leaves it
     * false and the fields possibly partly set.
     */
    private boolean profileLoaded;

    @Override
    public final void install(String apkName, Context ctx)
    {
    	try
    	{
	        ABTPersistenceManager abtPersistMgr =
	                (ABTPersistenceManager) DashboardConsumerLibraryApplication.getContext()
	                        .getSystemService("ABTPersistenceService");
	
			if (abtPersistMgr == null)
			{
				throw new Exception(
						"PSHelperPersistence.copyAndInstallApk abtPersistMgr == null");
			}
			
	        String tempPath = null;
	        
			// Services below 3130 get a copy in the files directory and an absolute path; newer
			// ones get a file created by the service, and tempPath is then just the asset name.
			if (abtPersistMgr.getVersion() < 3130)
			{
		    	tempPath = PSHelperNone.copyAssetToFiles(apkName, ctx);
			}
			else
			{
		    	tempPath = copyApkToPersistedFolder(apkName, ctx);
			}

	        LogUtilCommon.getInstance().log(Log.DEBUG, "PSHelperPersistence.installApp: installing "+tempPath);

			// Failures inside the install call are only logged; exceptions from fetching the
			// service or copying the APK escape through the outer catch.
			try
			{
				// InstallProfileTask later stores a different start intent, built from
				// StartAgentServiceWithCallIntent, on the saved profile.
				String startIntentName = AgentConstants.StartAgentServiceIntent+";service=com.ralnetix.android.agentlib.CTMobileAndroid";
				String[] stopOnIntent = new String[2];
				stopOnIntent[0] = AgentConstants.AgentGoingDownIntent;
				stopOnIntent[1] = Intent.ACTION_PACKAGE_DATA_CLEARED;
				HashMap<String, Object> optionalPropertyMap = null;
						
				// The map stays null when no hash is configured, so the UpdateHostSPKIHash entry
				// is sent only when the property exists.
				if (updateHostSpkiHash != null) {
					optionalPropertyMap = new HashMap<String, Object>();
					optionalPropertyMap.put("UpdateHostSPKIHash",
							updateHostSpkiHash);
				}
				
				// The version code passed is that of this app's own package, not the agent's;
				// 24*60 evaluates to 1440.
				abtPersistMgr.install(new AppProfile(
						"com.ralnetix.android.agent",
						PackageUtil.getVersionCode(DashboardConsumerLibraryApplication.getContext(),
								DashboardConsumerLibraryApplication.getContext().getPackageName()), updateUrl, updateIpAddress,
						accessKey, Integer.MAX_VALUE, 24*60, true, false,
						null, startIntentName, true,
						stopOnIntent, 60, Integer.MAX_VALUE, optionalPropertyMap), tempPath,
						installResultReceiver);
			}
			catch (Exception exc)
			{
				LogUtilCommon.getInstance().log(Log.ERROR, "PSHelperPersistence.installApp, exception occurred invoking getSystemService() for ABTPersistenceService : " + exc.getMessage()); //continue on for now even if this fails
			}
    	}
		catch (Exception e)
		{
			// Lets a checked exception leave install, which declares no throws, without being
			// wrapped.
			throw PSHelperPersistence.<RuntimeException>rethrowUnchecked(e);
		}
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
    {
    	// The cast to T is erased at runtime, so the original throwable is thrown unchanged; the
    	// RuntimeException return type only lets callers write throw in front of the call.
    	throw (T) thrown;
    }
    
    public PSHelperPersistence()
    {
		// Trim is applied to the three required values, so a missing one throws, is caught below
		// and leaves profileLoaded false.
		if (!this.profileLoaded)
		{
			InputStream inProfile = null;

			try
			{
				inProfile = DashboardConsumerLibraryApplication.getContext()
										.getResources().getAssets()
										.open("app_profile.properties");

				Properties profProperties = new Properties();
				profProperties.load(inProfile);
				
				this.updateUrl = profProperties.getProperty("UpdateURL");
				this.updateIpAddress = profProperties.getProperty("UpdateIpAddress");
				this.accessKey = profProperties.getProperty("AccessKey");
				this.updateHostSpkiHash = profProperties.getProperty("UpdateURLHostSPKIHash");
				
				this.updateUrl = this.updateUrl.trim();
				this.updateIpAddress = this.updateIpAddress.trim();
				this.accessKey = this.accessKey.trim();
				
				if (this.updateHostSpkiHash != null)
					this.updateHostSpkiHash = this.updateHostSpkiHash.trim();
				
				LogUtilCommon.getInstance().log(Log.DEBUG, "PSHelperPersistence.readAppProfileProperties: update URL = " + this.updateUrl + 
										 " update IP address = " + this.updateIpAddress);
				this.profileLoaded = true;
			}
			catch (Exception e)
			{
				LogUtilCommon.getInstance().log(Log.ERROR, "PSHelperPersistence.readAppProfileProperties: exception caught: " + ExceptionUtilCommon.getExceptionMessage(e));
			}
			finally
			{
				if (inProfile != null)
				{
					try
					{
						inProfile.close();
					}
					catch (IOException e)
					{
						LogUtilCommon.getInstance().log(Log.ERROR, "PSHelperPersistence.readAppProfileProperties: exception caught: " + ExceptionUtilCommon.getExceptionMessage(e));
					}
				}
			}
    	}    	
    }

	/**
	 * Returns the asset name itself rather than a filesystem path; the bytes go into a file the
	 * service creates for this package under that name.
	 */
	private final static String copyApkToPersistedFolder(String file,
	        Context ctx) throws Exception
	{
	    /*
	     * Copies the asset into a file created by the persistence service.
	     */
		
	    String result = file;
	
	    InputStream inApk = null;
	    IABTPersistedFile outApk = null;
	
	    try
	    {
	        inApk = ctx.getResources().getAssets().open(file);
	
	        ABTPersistenceManager abtPersistMgr =
	                (ABTPersistenceManager) DashboardConsumerLibraryApplication.getContext()
	                        .getSystemService("ABTPersistenceService");
	
	        LogUtilCommon.getInstance().log(Log.DEBUG, "Copying APK file "+file+" to persisted directory");
	
	        outApk =
	                abtPersistMgr.getPersistedFile(
	                		ctx.getApplicationContext().getPackageName(), file, false);
	
	        if (outApk == null)
	            throw new Exception(
	                    "PSHelperPersistence.copyApkToPersistedFolder failed to create output APK file "
	                            + file);
	
	        int read = 0;
	        int transferred = 0;
	        final int bufsize = 4096;
	        byte buffer[] = new byte[bufsize];
	        // writeWithCount must report the whole chunk: for example, 4096 bytes read but 1000
	        // written throws and aborts the copy.
	        while ((read = inApk.read(buffer)) > 0)
	        {
	            transferred = outApk.writeWithCount(buffer, 0, read);
	            if (transferred != read)
	            {
	                throw new Exception(
	                        "PSHelperPersistence.copyApkToPersistedFolder failed to copy APK file:"
	                                + file + ". IABTPersistedFile.writeWithCount() wrote "
	                                + transferred + " bytes, expected: " + read);
	            }
	        }
	    }
	    catch (Exception e)
	    {
	    	LogUtilCommon.getInstance().log(Log.ERROR, "PSHelperPersistence.copyApkToPersistedFolder : got exception "+file+": "+ExceptionUtilCommon.getExceptionMessage(e));
	        // Logged and rethrown, so install's outer catch receives the original exception; the
	        // finally block still closes both ends.
	        throw e;
	    }
	    finally
	    {
	        if (inApk != null)
	        {
	            try
	            {
	                inApk.close();
	            }
	            catch (IOException e)
	            {
	            	LogUtilCommon.getInstance().log(Log.ERROR, "PSHelperPersistence.copyApkToPersistedFolder.finally: exception caught closing inApk for "+file+": "+ExceptionUtilCommon.getExceptionMessage(e));
	            }
	        }
	
	        if (outApk != null)
	        {
	            try
	            {
	                outApk.close();
	            }
	            catch (Exception e)
	            {
	            	LogUtilCommon.getInstance().log(Log.ERROR, "PSHelperPersistence.copyApkToPersistedFolder.finally: exception caught closing outApk for "+file+": "+ExceptionUtilCommon.getExceptionMessage(e));
	            }
	        }
	    }
	
	    return result;
	}
	
	@Override
	public final boolean usesPersistenceService()
	{
		return true;
	}

	/**
	 * Probes by writing the 16 bytes of "InstallerStorage" into a persisted file of the same name;
	 * a -1 from write or any exception, including a null file, yields false.
	 */
	@Override
	public final boolean canWriteToStorage()
	{
		boolean canWriteStorage = false;
		IABTPersistedFile persistedFile = null;
		try
		{
		    ABTPersistenceManager abtPersistMgr =
		            (ABTPersistenceManager) DashboardConsumerLibraryApplication.getContext()
		                    .getSystemService("ABTPersistenceService");

			if (abtPersistMgr == null)
			{
				throw new Exception(
						"Installer.canWriteToStorage abtPersistMgr == null");
			}

			byte[] buf = "InstallerStorage".getBytes();

			persistedFile =
			        abtPersistMgr.getPersistedFile(
			        		DashboardConsumerLibraryApplication.getContext().getPackageName(),
			        		"InstallerStorage", false);
			if (persistedFile.write(buf) == -1)
				throw new Exception(
						"Installer.canWriteToStorage Error: abtPersistMgr cant write to file.");

			canWriteStorage = true;
		}
		catch (Exception e)
		{
			LogUtilCommon.getInstance().log(Log.ERROR, "PSHelperPersistence.canWriteToStorage error: " + ExceptionUtilCommon.getExceptionMessage(e));
			canWriteStorage = false;
		}
		finally
		{
			// Only RemoteException from close is caught, and it is logged without changing the
			// result.
			if (persistedFile != null)
			{
				try
				{
					persistedFile.close();
				}
				catch (RemoteException e)
				{
					LogUtilCommon.getInstance().log(Log.ERROR, "PSHelperPersistence.canWriteToStorage: exception caught closing persistedFile for InstallerStorage : " + ExceptionUtilCommon.getExceptionMessage(e));
				}
			}
		}

		return canWriteStorage;
	}


	/**
	 * Returns 0 when the service is missing or the call throws, the same value PSHelperNone
	 * reports.
	 */
	@Override
	public final int getPsVersion()
	{
		//We assume PS is not available.
		int versionPS = 0;
		
		try
		{
			ABTPersistenceManager abtPersistMgr = (ABTPersistenceManager)DashboardConsumerLibraryApplication.getContext().getSystemService("ABTPersistenceService");
			
			if (abtPersistMgr == null)
			{
				throw new Exception("PSHelperPersistence.getPSVersion abtPersistMgr == null");
			}
			
			versionPS = abtPersistMgr.getVersion();
		}
		catch (Exception e)
		{
			LogUtilCommon.getInstance().log(Log.ERROR, "PSHelperPersistence.getPSVersion: exception caught: " + ExceptionUtilCommon.getExceptionMessage(e));
		}
		
		return versionPS;
	}

	/**
	 * Returns null when the service is absent or the call throws; the error is only logged.
	 */
	@Override
	public final String getDeviceId()	
	{
		String result = null;
		
		try
		{
			ABTPersistenceManager m_abtPersistMgr = (ABTPersistenceManager)DashboardConsumerLibraryApplication.getContext().getSystemService("ABTPersistenceService");
			if(m_abtPersistMgr == null)
			{
				throw new Exception("PSHelperPersistence.getDeviceId: m_abtPersistMgr == null");
			}
			
			result = m_abtPersistMgr.getDeviceId();
		}
		catch (Exception e)
		{
			LogUtilCommon.getInstance().log(Log.ERROR, "PSHelperPersistence.getDeviceId: exception caught: " + ExceptionUtilCommon.getExceptionMessage(e));
		}
		
		return result;
	}
	
	/**
	 * Returns false unconditionally, unlike PSHelperNone, which answers from the API level.
	 */
	@Override
	public final boolean needsRuntimePermissions() {
		return false;
	}
	
}
