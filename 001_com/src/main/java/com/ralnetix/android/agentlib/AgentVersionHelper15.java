package com.ralnetix.android.agentlib;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Contacts;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.telephony.gsm.SmsManager;
import android.telephony.gsm.SmsMessage;
import android.util.Log;
import android.view.Display;

import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.ExceptionUtilCommon;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Helper for the oldest API levels. It uses the legacy Contacts provider and the gsm SMS classes,
 * and many queries return fixed false, 0 or null answers.
 */
public class AgentVersionHelper15 extends AgentVersionHelper 
{
	public static final Uri SYNC_SETTINGS_URI = Uri.parse("content://sync/settings");

	@Override
	public int getDeviceProvisioned(ContentResolver resolver, int defaultval)
	{
        return Settings.Secure.getInt(resolver, "device_provisioned", defaultval);	
	}

	@Override
	public Uri getProvisionedUri()
	{
		return Settings.Secure.getUriFor("device_provisioned");
	}

	@Override
	public Uri getSyncUri()
	{
		// There is no sync URI at this level, so callers get null.
		return null;
	}

	@Override
	public int getAdbEnabled()
	{
		// Returns 0 when the setting is missing.
		return Settings.Secure.getInt(CTMobileApplication.getInstance().getContentResolver(), "adb_enabled", 0);
	}

	@Override
	public boolean isDeveloperMode()
	{
        return false;
	}

	@Override
	public boolean isDeviceRooted()
	{
        return false;
	}

	@Override
	public boolean hasPermission(String permission, int processId)
	{
		return false;
	}

	@Override
	public String getStringValue(String key)
	{
		return null;
	}

	@Override
	public String resolveFilePath(String movedUri)
	{
		return null;
	}

	@Override
	public void refresh()
	{
		return;		
	}

	/**
	 * Appends the name of the contact whose number matches the SIM line number. It also appends
	 * that person's first contact-method DATA, but only if the email builder is still empty.
	 * Nothing is appended when the line number is null or no contact matches, and errors are
	 * reported, not thrown.
	 */
	@Override
	public void readUserNameAndEmail(StringBuilder userNameBuilder, StringBuilder userEmailBuilder) 
	{
		try 
		{

			TelephonyManager telMgr = (TelephonyManager)CTMobileApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
			if (telMgr == null) 
			{
				throw new Exception("AgentVersionHelper15.getUserNameAndEmailAddr: telMgr == null");
			}
			String phoneNumber = telMgr.getLine1Number();
				
			ContentResolver contentResolver = CTMobileApplication.getInstance().getContentResolver();
			if (phoneNumber != null) 
			{
				Cursor phone = contentResolver.query(Contacts.Phones.CONTENT_URI, null, null, null, null);
				boolean userInformationFound = false;
				//compare to phone number from SIM card and compare to phone numbers 
				//returned by content resolve until there is a match
				if (phone != null) 
				{
					// Stops at the first match so the cursor stays on that row, which is read
					// below.
					while(!userInformationFound && phone.moveToNext())
					{
						String phoneNumberFromContactList = phone.getString(phone.getColumnIndex(Contacts.Phones.NUMBER));
						if (PhoneNumberUtils.compare(phoneNumber, phoneNumberFromContactList))
							userInformationFound = true;
					}
					if (userInformationFound)
					{
						//Contact Id will be used to run a query for the user's name
						String contactId = phone.getString(phone.getColumnIndex(Contacts.Phones._ID));
						//Grab the users name 
						Cursor name = contentResolver.query(Contacts.People.CONTENT_URI, null, "primary_phone = ?", new String[] {contactId}, null);
						// Only the first person whose primary phone is that id is used.
						if (name != null && name.getCount() > 0) 
						{
							name.moveToNext();	
							userNameBuilder.append(name.getString(name.getColumnIndex(Contacts.People.DISPLAY_NAME)));	
							
							//Grab the users email account
							if(userEmailBuilder.length() == 0)
							{
								// The query filters only by person, so the first contact method of
								// any kind is taken.
								Cursor emailAcctName = contentResolver.query(Contacts.ContactMethods.CONTENT_URI, null, "person = ?", 
										                                     new String[] {name.getString(name.getColumnIndex(Contacts.People._ID))}, null);
								if (emailAcctName != null && emailAcctName.getCount() > 0) 
								{
									emailAcctName.moveToNext();
									userEmailBuilder.append(emailAcctName.getString(emailAcctName.getColumnIndex(Contacts.ContactMethods.DATA)));
									emailAcctName.close();
								}
							}		
							name.close();		
						}
					} 
					phone.close();
				}
			}			
		}
		catch (Exception ex) 
		{
			CTMobileAndroid.reportError(ex);
		}
	}
	
	@Override
	public void disableListenForTickles()
	{
		try 
		{
			// Stores listen_for_tickles as the string "false" in the legacy sync settings
			// provider.
			ContentValues syncContentValue = new ContentValues();
			syncContentValue.put("name", "listen_for_tickles");
			syncContentValue.put("value", Boolean.toString(false));
			CTMobileApplication.getInstance().getContentResolver().insert(SYNC_SETTINGS_URI, syncContentValue);

		}
		catch (Exception ex)
		{
			CTMobileAndroid.reportError(ex);
		}
	}
	
	@Override
	public void deleteContacts(ArrayList<Integer> contactsDeleted, ArrayList<Integer> contactsNotDeleted) 
	{
		// Both lists are cleared first, so on failure they stay empty or partly filled. Each ends
		// up holding at most one count, not contact ids.
		contactsDeleted.clear();
		contactsNotDeleted.clear();
		try 
		{
			Cursor allContactsCursor = CTMobileApplication.getInstance().getContentResolver().query( Contacts.People.CONTENT_URI, null, null, null, null);
			Integer deletedCountTotal = 0;
			if(allContactsCursor != null) 
			{
				deletedCountTotal = allContactsCursor.getCount();
				// The count taken before any deletion.
				contactsDeleted.add(allContactsCursor.getCount());
										
				for(int i = 0; i < allContactsCursor.getCount(); i ++) 
				{
					allContactsCursor.moveToNext();
					String id = allContactsCursor.getString(allContactsCursor.getColumnIndex(Contacts.People._ID));
					// A failed delete is reported and the loop carries on with the next contact.
					try 					
					{
						CTMobileApplication.getInstance().getContentResolver().delete(Contacts.People.CONTENT_URI, "_id=?", new String[] {id});
					}
					catch (Exception ex)
					{
						CTMobileAndroid.reportError(ex);
					}
				}
				
				Cursor remainingContactsCursor = CTMobileApplication.getInstance().getContentResolver().query( Contacts.People.CONTENT_URI, null, null, null, null);
				if (remainingContactsCursor != null)
				{
					// Stores the total minus what remains, which is the number removed: with 10
					// contacts and 3 left it stores 7.
					contactsNotDeleted.add(deletedCountTotal - remainingContactsCursor.getCount());
					remainingContactsCursor.close();
				}
				allContactsCursor.close();
			}			
		}
		catch (Exception ex) 
		{
			CTMobileAndroid.reportError(ex);
		}
	}

	@Override
	public boolean setDebugMode(boolean isDebug)
	{
		return false;
	}

	@Override
	public boolean isManagedProfile()
	{
		return false;
	}

	@Override
	public long getTotalMemory()
	{
		return 0;
	}

	@Override
	public long getBlockSize(StatFs stat)
	{
		return stat.getBlockSize();
	}

	@Override
	public long getBlockCount(StatFs stat)
	{
		return stat.getBlockCount();
	}

	@Override
	public long getAvailableBlocks(StatFs stat)
	{
		return stat.getAvailableBlocks();
	}

	@Override
	public int getDisplayWidth(Display display)
	{
		//noinspection deprecation
		return display.getWidth();
	}
	
	@Override
	public int getDisplayHeight(Display display)
	{
		//noinspection deprecation
		return display.getHeight();
	}

	@Override
	public void setAlarm(long deltaInMillis, PendingIntent intent) 
	{
		AlarmManager alarm  = (AlarmManager)CTMobileAndroid.getInstance().getSystemService(Context.ALARM_SERVICE);
        // With no alarm service, nothing is scheduled and no error is raised.
        if (alarm == null) return;
        // ELAPSED_REALTIME_WAKEUP reads the value as a time on the since-boot clock, so callers
        // pass that trigger time, not a delay from now.
        alarm.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, deltaInMillis, intent);
	}
	
	@Override
	public boolean isAlarmSupported()
	{
		return false;
	}

	@Override
	public void sendSms(String number, String text, PendingIntent sentIntent)
	{
		SmsManager smsManager = SmsManager.getDefault();
		// No delivery intent is passed, so only sentIntent reports back.
		smsManager.sendTextMessage(number, null, text, sentIntent, null);
	}

	@Override
	public VersionInfo parseSms(byte[] data)
	{
		// data is expected to hold one complete PDU.
		SmsMessage message = SmsMessage.createFromPdu(data);
		return new VersionInfo(this, message.getMessageBody(), message.getOriginatingAddress());
	}

	@Override
	public void cancelAlarm(long deltaInMillis)
	{}

	@Override
	public boolean isNetworkRoaming(NetworkInfo netInfo)
	{
		return false;
	}
	
	@Override
	public ArrayList<String> getRemovableStorageDirs() 
	{
		ArrayList<String> dirList = new ArrayList<String>();
		// External storage is always the first entry, even when vold.conf cannot be read.
		dirList.add(Environment.getExternalStorageDirectory().getAbsolutePath());
		
		Process process = null;
		BufferedReader reader = null;
		try 
		{
			process = Runtime.getRuntime().exec("cat /etc/vold.conf");
			reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 8192);
			
			String entry;
			while ((entry = reader.readLine()) != null) 
			{
				if (!entry.startsWith("#") && entry.contains("mount")) 
				{
					// The second whitespace token is taken as the mount path and kept if it
					// contains "sd" in any case. A matching line with fewer than two tokens throws
					// NoSuchElementException, which ends the scan and keeps the directories found
					// so far.
					StringTokenizer tokens = new StringTokenizer(entry);
					tokens.nextToken();
					String dir = tokens.nextToken();
					if (dir.toLowerCase().contains("sd")) 
					{
						dirList.add(dir);
					}
				}
			}
		}
		catch (Exception ex) 
		{
			CTMobileAndroid.reportError(ex);
		}
		finally 
		{
			// Runs even when the scan fails: the process is destroyed first, then the reader is
			// closed, and a close error is only logged.
			if (process != null)
				process.destroy();
			if (reader != null) 
			{
				try 
				{
					reader.close();
				}
				catch (Exception ex) 
				{
					LogUtilCommon.getInstance().log(Log.ERROR, "AgentVersionHelper15.getRemovableStorageDirs: exception caught closing stream: "
							+ ExceptionUtilCommon.getExceptionMessage(ex));
				}
			}
		}
		return dirList;
	}

	@Override
	public boolean isSelinuxEnforcing()
	{
		return false;
	}

}
