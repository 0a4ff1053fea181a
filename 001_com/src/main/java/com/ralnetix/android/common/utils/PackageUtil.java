package com.ralnetix.android.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.pshelper.CommonPSHelper;

import java.util.ArrayList;
import java.util.List;

public class PackageUtil
{


    /**
     * Returns 0 when the package is not installed, so 0 also means unknown.
     */
    public static int getVersionCode(Context ctx, String packageName)
    {
        int versionCode = 0;
        try
        {
            PackageInfo packObj = ctx.getPackageManager().getPackageInfo(packageName, 0);
            versionCode = packObj.versionCode;
        }
        catch(PackageManager.NameNotFoundException nnfe)
        {
            versionCode = 0;
        }
        return versionCode;
    }

    /**
     * Collects package names containing the consumer dashboard prefix anywhere, trimmed to start
     * at that prefix. For example, "x.com.absolute.android.dashboard.consumer.y" yields
     * "com.ralnetix.android.dashboard.consumer.y". Any exception returns the list built so far,
     * possibly empty.
     */
    public static ArrayList<String> getConsumerDashboardPackageNames(Context ctx)
    {
        ArrayList<String> lstPackageNames = new ArrayList<String>(); 
        try
        {
            // Get all installed packages
            PackageManager pm = ctx.getPackageManager();
            List<PackageInfo> lstPackages = pm.getInstalledPackages(0);

            // Loop through each package and add all consumer labeled packages  
            for (PackageInfo packageObj : lstPackages) 
            {
                String packageName = packageObj.packageName;

                if (packageName.contains("com.ralnetix.android.dashboard.consumer"))             			
                {
                	int startingIndex = packageName.indexOf("com.ralnetix.android.dashboard.consumer");
                	String packageNameSubstr = packageName.substring(startingIndex);
                	lstPackageNames.add(packageNameSubstr);
                }
            }
        }
        catch(Exception e)
        {
        }
        return lstPackageNames;
    }
    
    public static boolean isSystemApp(Context ctx, String packageName)
    {
        boolean bResult = false;
        try
        {
            PackageManager pkgMgr = ctx.getPackageManager();            
            ApplicationInfo appInfo = pkgMgr.getApplicationInfo(packageName, 0);
            if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) 
            {
                bResult = true;   
            }
        }
        catch (PackageManager.NameNotFoundException nnfe)
        {
            // not found is treated as not a system app
        }
        return bResult;
    }
    
    /**
     * Bit tested directly against ApplicationInfo.flags by isSystemPrivilegedApp.
     */
    public static final int FLAG_PRIVILEGED = 0x40000000;
    
    /**
     * Same lookup as isSystemApp, but it tests FLAG_PRIVILEGED. An unknown package gives false.
     */
    public static boolean isSystemPrivilegedApp(Context ctx, String packageName)
    {
        boolean bResult = false;
        try
        {
            PackageManager pkgMgr = ctx.getPackageManager();            
            ApplicationInfo appInfo = pkgMgr.getApplicationInfo(packageName, 0);
            if ((appInfo.flags & FLAG_PRIVILEGED) != 0) 
            {
                bResult = true;   
            }
        }
        catch (PackageManager.NameNotFoundException nnfe)
        {
            // not found is treated as not a privileged app
        }
        return bResult;
    }

    /**
     * Used to determine if a device admin app can be activated silently:
     * either PSHelper is available, or the given package is a privileged system app.
     */
    public static boolean canSilentlyActivateDeviceAdmin(Context ctx, String packageName)
    {
        // PSHelper is asked first; the flag lookup runs only when PSHelper is unavailable.
        return (CommonPSHelper.getInstance(ctx).isAvailable() ||
                PackageUtil.isSystemPrivilegedApp(ctx, packageName));
    }

    
    /**
     * The caller's own package, not packageName, decides the path. A system app enables the
     * package directly, otherwise the request goes through PSHelper. Failures on the direct path
     * are logged, not thrown.
     */
    public static void setApplicationEnabled(Context ctx, String packageName)
    {       
        if (isSystemApp(ctx, ctx.getPackageName()))        
        {
            try
            {
                ctx.getPackageManager().setApplicationEnabledSetting(packageName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,0);
            }
            catch(Exception ex)
            {
                LogUtilCommon.getInstance().log(Log.ERROR, "PackageUtil.setApplicationEnable caught exception: " + ExceptionUtilCommon.getExceptionMessage(ex));
            }
        }
        else
        {      
            CommonPSHelper.getInstance(ctx).setApplicationEnabled(ctx, packageName);
        }
    }

}
