package com.ralnetix.android.agentlib;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.StatFs;
import android.view.Display;

import java.util.ArrayList;

/**
 * Base for the per-API-level helpers. getInstance picks one subclass by class name on first use
 * and caches it for the life of the process.
 */
public abstract class AgentVersionHelper 
{
	private static AgentVersionHelper instance;
	
	public static AgentVersionHelper getInstance() 
	{
		if (instance == null) 
		{
			String className;
			// Build.VERSION.SDK is the API level as a string. parseInt throws
			// NumberFormatException if it is not numeric, before any helper is built.
			int sdk = Integer.parseInt(android.os.Build.VERSION.SDK);
			
			switch(sdk)
			{
				case android.os.Build.VERSION_CODES.CUPCAKE:
					className = "com.ralnetix.android.agentlib.AgentVersionHelper15";
					break;
				
				case android.os.Build.VERSION_CODES.DONUT:
					className = "com.ralnetix.android.agentlib.AgentVersionHelper16";
					break;
					
				case android.os.Build.VERSION_CODES.ECLAIR:
				case android.os.Build.VERSION_CODES.ECLAIR_0_1:
				case android.os.Build.VERSION_CODES.ECLAIR_MR1:
					className = "com.ralnetix.android.agentlib.AgentVersionHelper20";
					break;
					
				case android.os.Build.VERSION_CODES.FROYO:
					className = "com.ralnetix.android.agentlib.AgentVersionHelper22";
					break;
					
				case android.os.Build.VERSION_CODES.GINGERBREAD:
				case android.os.Build.VERSION_CODES.GINGERBREAD_MR1:
					className = "com.ralnetix.android.agentlib.AgentVersionHelper23";
					break;
					
				case android.os.Build.VERSION_CODES.HONEYCOMB:
				case android.os.Build.VERSION_CODES.HONEYCOMB_MR1:
					className = "com.ralnetix.android.agentlib.AgentVersionHelper30";
					break;
					
				// Levels 13 to 16 are written as raw numbers and all map to the 3.2 helper.
				case 13: // HONEYCOMB_MR2
				case 14: // ICE_CREAM_SANDWICH
				case 15: // ICE_CREAM_SANDWICH_MR1
				case 16: // JELLY_BEAN
					className = "com.ralnetix.android.agentlib.AgentVersionHelper32";
					break;
				
				case android.os.Build.VERSION_CODES.JELLY_BEAN_MR1:
					className = "com.ralnetix.android.agentlib.AgentVersionHelper42";
					break;
					
				case android.os.Build.VERSION_CODES.JELLY_BEAN_MR2:
					className = "com.ralnetix.android.agentlib.AgentVersionHelper43";
					break;

				case android.os.Build.VERSION_CODES.KITKAT:
				case android.os.Build.VERSION_CODES.KITKAT_WATCH:
					className = "com.ralnetix.android.agentlib.AgentVersionHelper44";
					break;
				
				case android.os.Build.VERSION_CODES.LOLLIPOP:
				case android.os.Build.VERSION_CODES.LOLLIPOP_MR1:
					className = "com.ralnetix.android.agentlib.AgentVersionHelper50";
					break;
					
				case Build.VERSION_CODES.M:
					className = "com.ralnetix.android.agentlib.AgentVersionHelper60";
					break;
					
				// Any level above M falls back to the 6.0 helper, as does any level not listed,
				// including those below CUPCAKE.
				default:
					className = "com.ralnetix.android.agentlib.AgentVersionHelper60";
					
			}
			try 
			{
				// Helpers are loaded by name, so a renamed or missing class fails only here, at
				// run time. The error is rethrown as IllegalStateException and instance stays
				// null, so the next call tries again.
				Class<? extends AgentVersionHelper> clazz =
					Class.forName(className).asSubclass(AgentVersionHelper.class);
				instance = clazz.newInstance();
			} 
			catch(Exception e) 
			{
				throw new IllegalStateException(e);
			}
		}
		return instance;
	}

	public abstract void readUserNameAndEmail(StringBuilder name, StringBuilder email);
	public abstract long getTotalMemory();
	public abstract int getAdbEnabled();
	public abstract boolean isDeveloperMode();
	public abstract boolean hasPermission(String permission, int processId);
	public abstract String getStringValue(String key);
	public abstract String resolveFilePath(String movedUri);
	public abstract boolean isManagedProfile();
	public abstract boolean isDeviceRooted();
	public abstract void disableListenForTickles();
	public abstract void deleteContacts(ArrayList<Integer> contactsDeleted, ArrayList<Integer> contactsNotDeleted);
	public abstract Uri getSyncUri();
	public abstract int getDeviceProvisioned(ContentResolver resolver, int defaultval);
	public abstract void refresh();
	public abstract Uri getProvisionedUri();
	public abstract long getBlockSize(StatFs stat);
	public abstract long getBlockCount(StatFs stat);
	public abstract long getAvailableBlocks(StatFs stat);
	public abstract int getDisplayWidth(Display display);
	public abstract int getDisplayHeight(Display display);
	public abstract void sendSms(String number, String text, PendingIntent sentIntent);
	public abstract VersionInfo parseSms(byte[] data);
	public abstract void setAlarm(long deltaInMillis, PendingIntent intent);
	public abstract void cancelAlarm(long deltaInMillis);
	public abstract boolean isAlarmSupported();
	public abstract boolean isNetworkRoaming(NetworkInfo netInfo);
	public abstract ArrayList<String> getRemovableStorageDirs();
	public abstract boolean setDebugMode(boolean isDebug);
	public abstract boolean isSelinuxEnforcing();
}
