/*
 * Fills in the user's name and e-mail from device accounts and the contacts database, and looks up
 * a contact's display name by e-mail address. It also switches off automatic sync for all
 * accounts, and deletes every contact while reporting counts. readUserNameAndEmail relies on
 * getStringValue to turn an account address into a name. readUserNameAndEmail and deleteContacts
 * report failures through CTMobileAndroid.reportError instead of throwing, while getStringValue
 * lets errors reach its caller.
 */
package com.ralnetix.android.agentlib;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.RawContacts;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.versionhelper.VersionHelper;

import java.util.ArrayList;

public class AgentVersionHelper20 extends AgentVersionHelper16 {
	/**
	 * Appends to the two caller-supplied builders rather than replacing them, so the later
	 * length() checks assume both start empty. The e-mail is chosen in priority order: the first
	 * Exchange account, then the first Google account, then the e-mail of the contact whose number
	 * matches the SIM line number. After that comes any account whose address matches a contact,
	 * and finally the first account on the device.
	 */
	@Override
	public final void readUserNameAndEmail(StringBuilder userName, StringBuilder userEmail) {
    	try {			
			// Get Exchange or Gmail account as default email
			AccountManager am = AccountManager.get(CTMobileApplication.getAppContext());
			Account[] list = am.getAccountsByType("com.android.exchange");
			if(list.length > 0)
				userEmail.append(list[0].name);
			else {
				list = am.getAccountsByType("com.google");
				if(list.length > 0)
					userEmail.append(list[0].name);
			}
			
			//Try retrieving phone number for getting name and eventually name-specific email as primary email/username
			String phoneNo = null;
			ContentResolver cr = CTMobileApplication.getAppContext().getContentResolver();
			TelephonyManager tMgr = (TelephonyManager)CTMobileApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
	        // getLine1Number may yield null, in which case the whole lookup by phone number is
	        // skipped.
	        if (tMgr != null)
	        	phoneNo = tMgr.getLine1Number();
	        if(phoneNo != null) {
				// Every phone entry is scanned with no selection, and numbers are compared through
				// PhoneNumberUtils.compare so that formatting differences do not prevent a match.
				Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, 
	                    null, 
	                    null, null); 
				if(pCur != null) {
					boolean found = false;
					// The loop stops on the first match, leaving the cursor on that row so the
					// CONTACT_ID read below belongs to the matched number.
					while (!found && pCur.moveToNext()) 
					{ 
					   // Found match?
					   String matched = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)); 
					   // SIM number matches phone number
					   if (PhoneNumberUtils.compare(phoneNo, matched)) {
						   found = true;
					   }
					}
					if(found) {
						// Get the contact id and look up the user's name
						String id = pCur.getString(pCur.getColumnIndex(ContactsContract.Data.CONTACT_ID)); 
						Cursor cCur = cr.query(ContactsContract.Contacts.CONTENT_URI,null,  
							     ContactsContract.Contacts._ID +" = ?", new String[]{id},null);
						if(cCur != null && cCur.getCount() > 0) {
							cCur.moveToNext();
							userName.append(cCur.getString(cCur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
							// If no gmail account then try pick up email from contact list
							if(userEmail.length() == 0) {
								String contactId = cCur.getString(cCur.getColumnIndex(ContactsContract.Contacts._ID));
								Cursor eCur = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,  
								         null,  
								         ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", 
								         new String[]{contactId}, 
								         null);
								if(eCur != null && eCur.getCount() > 0) {
									eCur.moveToNext();
									userEmail.append(eCur.getString(eCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)));
									eCur.close();
								}
							}
							cCur.close();
						}
					}
					pCur.close();
				}
	        }
	        // Reached with an empty e-mail when no preferred account exists and no contact e-mail
	        // was found. An account is then accepted only if some contact carries the same address
	        // with a display name other than that address.
	        if(userEmail.length() == 0) {	
	        	Account accList[] = am.getAccounts();
	    		for(Account account : accList) {
	    			String matched = getStringValue(account.name);
	    			if(matched != null) {
	    				userName.append(matched);
	    				userEmail.append(account.name);
	    				break;
	    			}
	    		}
	    		//if no default SMART phone account or SIM num found and no google account then get default account if one
	    		if(userEmail.length() == 0 && accList.length > 0) {
	    			String defaultAccount = accList[0].name;
	    			if(VersionHelper.getInstance().isValidEmail(defaultAccount))
	    				userEmail.append(defaultAccount);
	    			else 
	    				userName.append(defaultAccount);
	    		} 
	        }
	        else if(userName.length() == 0) {
	        	String matched = getStringValue(userEmail.toString());
    			if(matched != null)
    				userName.append(matched);
	        }
		}
		catch(Exception e){
			CTMobileAndroid.reportError(e);
		}
	}
	
	/**
	 * Returns the display name of the first contact whose stored e-mail, trimmed, equals eMail
	 * ignoring case, or null when there is none. A contact whose display name is the address
	 * itself is skipped and the scan continues, so a later contact with the same address and a
	 * real name can still be returned.
	 */
	@Override
	public final String getStringValue(String eMail) {
		String username = null;
		Cursor cursor = null;
		ContentResolver cr = CTMobileApplication.getAppContext().getContentResolver();
		
		String[] EMAIL_PROJECTION = new String[] { Email._ID, Contacts.DISPLAY_NAME, Email.DATA, Email.CONTACT_ID, };
		// Rows with an empty address are excluded by the query itself.
		String emailSelection = Email.DATA + " NOT LIKE ''";
		// Run query
		cursor = cr.query(Email.CONTENT_URI,EMAIL_PROJECTION, emailSelection,null, null);
		if(cursor != null && cursor.getCount() > 0){
			boolean found = false;
			while (!found && cursor.moveToNext()) 
			{ 
			   // Found match?
			   String matched = cursor.getString(cursor.getColumnIndex(Email.DATA)).trim(); 
			   
			   if(matched.compareToIgnoreCase(eMail) == 0) {
				   // Get the contact id and look up the user's name
					String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID)); 
					Cursor cCur = cr.query(ContactsContract.Contacts.CONTENT_URI,null,  
						     ContactsContract.Contacts._ID +" = ?", new String[]{id},null);
					
					if(cCur != null && cCur.getCount() > 0) {
						cCur.moveToNext();
						username = cCur.getString(cCur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
						// A display name equal to the e-mail address is not taken as user name
						if (username.compareToIgnoreCase(eMail) == 0) {
							username = null;
						} else {
							found = true;
						}
						cCur.close();
					}
			   }
			}
			cursor.close();
		}
		return username;
	}
	
	/**
	 * Turns off the global auto-sync switch for every account through the public API, replacing
	 * the reflective approach inherited from AgentVersionHelper16.
	 */
	@Override
	public final void disableListenForTickles() {
		ContentResolver.setMasterSyncAutomatically(false);
	}
	
	/**
	 * Empties both lists, then on success leaves one element in each: the contact count before
	 * deletion in countA, and the number of contacts that disappeared in deletedA. For example, 40
	 * contacts before and 3 after gives [40] and [37]. If a query returns null, the matching list
	 * stays empty.
	 */
	@Override
	public final void deleteContacts(ArrayList<Integer> countA, ArrayList<Integer> deletedA) {
		countA.clear();
		deletedA.clear();
		
		try{
			Cursor cur = CTMobileApplication.getAppContext().getContentResolver().query(Contacts.CONTENT_URI, null, null, null, null);
			if (cur != null) {
				int count = cur.getCount();
				countA.add(count);

				Cursor rawCur = CTMobileApplication.getAppContext().getContentResolver().query(RawContacts.CONTENT_URI, null, null, null, null);
				if (rawCur != null) {
					LogUtilCommon.getInstance().log(Log.DEBUG, "BEFORE DELETE: Nr of Contacts in RAW DB = " +
							rawCur.getCount());
					// Deletion is keyed on CONTACT_ID, so one delete removes every raw contact
					// linked to that contact, and later rows of the same contact repeat the
					// delete.
					for(int k=0; k< rawCur.getCount(); k++)
					{
						rawCur.moveToNext();
						String[] args = new String[]{ rawCur.getString(rawCur.getColumnIndex(RawContacts.CONTACT_ID)) };
						try {
							CTMobileApplication.getAppContext().getContentResolver().delete(RawContacts.CONTENT_URI,RawContacts.CONTACT_ID + "=?",
								args);
						} catch (Exception e) {
							// A failed deletion does not stop the remaining ones
						}
					}

					// Re-queried only to log how many raw contacts remain.
					Cursor rawCur2 = CTMobileApplication.getAppContext().getContentResolver().query(RawContacts.CONTENT_URI, null, null, null, null);
					if (rawCur2 != null) {
						LogUtilCommon.getInstance().log(Log.DEBUG, "AFTER DELETE: Nr of Contacts in RAW DB = " +
								rawCur2.getCount());
						rawCur2.close();
					}

					Cursor aftercur = CTMobileApplication.getAppContext().getContentResolver().query(Contacts.CONTENT_URI, null, null, null, null);
					if (aftercur != null) {
						deletedA.add(count - aftercur.getCount());
						
						aftercur.close();
					}
					rawCur.close();
				}
				cur.close();				
			} 			
		}catch(Exception e) {
			CTMobileAndroid.reportError(e);
		}
	}
}
