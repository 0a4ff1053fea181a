/*
 * Supplies this helper level's versions of three agent operations. The first turns off network
 * tickle listening by calling content-service methods looked up by name. The second sends a text
 * message through the default SmsManager, and the third turns a raw PDU into a VersionInfo.
 * Subclasses may override the tickle method, but both SMS methods are final.
 */
package com.ralnetix.android.agentlib;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AgentVersionHelper16 extends AgentVersionHelper15{
	@Override
	public void disableListenForTickles() {
		// getContentService is invoked with a null receiver, so it must be static. The listener
		// switch is then looked up on the runtime class of the object it returns.
		try {
			Method mGetContentService = ContentResolver.class.getMethod("getContentService");
			Object mContentService = mGetContentService.invoke(null);
			Class<?> iContentServiceClass = mContentService.getClass();
			Method mSetListenForNetworkTickles = iContentServiceClass.getMethod("setListenForNetworkTickles", boolean.class);
			mSetListenForNetworkTickles.invoke(mContentService, false);
		} catch (InvocationTargetException e) {
			CTMobileAndroid.reportError((Exception) e.getCause());
		} catch (Exception e) {
			CTMobileAndroid.reportError(e);	
		}
	}
	
	@Override
	public final void sendSms(String unified, String out, PendingIntent intent) {
		SmsManager.getDefault().sendTextMessage(unified, null, out, intent, null);
	}
	
	@Override
	public final VersionInfo parseSms(byte[] data) {
		// Use the SmsMessage class to parse the received message
		SmsMessage sm = SmsMessage.createFromPdu(data);
		return new VersionInfo(this, sm.getMessageBody(), sm.getOriginatingAddress());
	}
}
