/*
 * Install path used when the persistence service is absent, and the base class of the persistence
 * variant. install copies the APK from the app's assets into its private files directory through
 * copyAssetToFiles, then asks the system package installer to open it with an ACTION_VIEW intent
 * started from the install screen. The other overrides report no persistence service, storage as
 * writable, service version 0, a device id from DeviceUtil, and a need for runtime permissions
 * from API 23 on.
 */
package com.ralnetix.android.dashboard.consumerlib.persistence;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.DeviceUtil;
import com.ralnetix.android.common.utils.ExceptionUtilCommon;
import com.ralnetix.android.dashboard.consumerlib.DashboardConsumerLibraryApplication;
import com.ralnetix.android.dashboard.consumerlib.InstallScreenActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PSHelperNone extends PSHelper
{
	@Override
	public void install(String apkName, Context ctx) throws IOException
	{
    	// copyAssetToFiles returns a non-null path whenever it returns normally; an IOException
    	// from the copy propagates out of install.
    	String tempPath = copyAssetToFiles(apkName, ctx);
        if (tempPath != null)
        {
            LogUtilCommon.getInstance().log(Log.DEBUG, "PSHelperNone.installApp: installing "+tempPath);
            //call into Package Installer to install package
            final File mFile = new File(tempPath);
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            final  String  requestType = "application/vnd.android.package-archive";

            intent.setDataAndType(Uri.fromFile(mFile),requestType);
        	InstallScreenActivity activity = InstallScreenActivity.getInstance();
            // Request code 1001 is delivered back to the install screen's onActivityResult, so
            // getInstance must return a live activity at this point.
            activity.startActivityForResult(intent,1001);
        }
	}

    /**
     * Copies the named asset into the app's files directory and returns its absolute path. An
     * IOException is logged and rethrown. The file is private: world-readable files are refused
     * from API 24 on.
     */
    protected static String copyAssetToFiles(String file, Context ctx) throws IOException
    {
        String assetPath = null;

        InputStream		inApk = null;
        OutputStream	outApk = null;

        try
        {
            byte buffer[] = new byte[1024];

            // The path is built from getFilesDir, the same directory openFileOutput resolves the
            // name against, so it points at the file written below.
            File fToInstall = new File(ctx.getFilesDir().getAbsolutePath()+"/"+file);
            assetPath = fToInstall.getAbsolutePath();

            inApk = ctx.getResources().getAssets().open(file);

            // Without MODE_APPEND the file is truncated, so running again replaces an earlier copy
            // instead of appending to it.
            outApk = ctx.openFileOutput(file, Context.MODE_PRIVATE);

            int read = 0;
            // read returns -1 at end of stream; copying stops on any result that is not positive.
            while ((read = inApk.read(buffer)) > 0)  {
                outApk.write(buffer, 0, read);
            }
        }
        catch (IOException e)
        {
        	LogUtilCommon.getInstance().log(Log.ERROR, "copyApkToAppFolder : got exception copying "+file+": "+ExceptionUtilCommon.getExceptionMessage(e));
        	throw e;
        }
        finally
        {
        	// Each stream is closed on its own, so a failure closing the input still lets the
        	// output close; close errors are only logged.
        	if (inApk != null)
        	{
        		try
        		{
        			inApk.close();
        		}
        		catch (IOException e)
        		{
        			LogUtilCommon.getInstance().log(Log.ERROR, "copyApkToAppFolder.finally: exception caught closing inApk for "+file+": "+ExceptionUtilCommon.getExceptionMessage(e));
        		}
        	}
        	
        	if (outApk != null)
        	{
        		try
        		{
        			outApk.close();
        		}
        		catch (IOException e)
        		{
        			LogUtilCommon.getInstance().log(Log.ERROR, "copyApkToAppFolder.finally: exception caught closing outApk for "+file+": "+ExceptionUtilCommon.getExceptionMessage(e));
        		}
        	}
        }

        return assetPath;
    }
	 
	 @Override
	 public boolean usesPersistenceService()
	 {
		 return false;
	 }
	 
	 @Override
	 public boolean canWriteToStorage()
	 {
		 return true;
	 }

	 @Override
	 public int getPsVersion()
	 {
		 return 0;
	 }
	 
	 @Override
	 public String getDeviceId()	
	 {
		 return DeviceUtil.getDeviceId_imei(DashboardConsumerLibraryApplication.getContext());
	 }

	 @Override
	 public boolean needsRuntimePermissions() {
	 	// API 23 is the level from which Android grants dangerous permissions at runtime.
	 	return Build.VERSION.SDK_INT >= 23;
	 }

}
