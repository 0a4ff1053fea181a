package com.ralnetix.android.agent.persistence;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import com.ralnetix.android.agentlib.AgentUtils;
import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.ExceptionUtilCommon;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * This class helps agent when it is a system or priv app
 */
public class AgentPSHelperSystemPrivApp extends AgentPSHelperSystemApp
{    	
	
	/**
	 * Only repairs admin state. When device admin is no longer active, it is granted again through
	 * the system call instead of prompting the user.
	 */
	@Override
	public void clear()
	{
    	// If admin is lost, we reset it as system
    	if (!AgentUtils.isDeviceAdminActive()) {
    		LogUtilCommon.getInstance().log(Log.DEBUG, "AgentPSHelperSystemPrivApp.silentyActiveDeviceAdmin(), invoking setActiveAdminAsSystem ..");
        	setActiveAdminAsSystem();
        }
	}
	
	/**
	 * Grants device admin to the receiver named below with no user prompt. Every failure,
	 * including a null service or a missing method, is only logged and never reaches the caller.
	 */
	public void setActiveAdminAsSystem()
	{
        DevicePolicyManager dpm;
        try {
        	Context ctx = getSystemContext();
        	dpm = (DevicePolicyManager)ctx.getSystemService(Context.DEVICE_POLICY_SERVICE);
        	if (dpm == null) {
        		throw new Exception("setActiveAdminAsSystem: dpm == null");
        	}
        	ComponentName componentName = new ComponentName("com.ralnetix.android.agent", "com.ralnetix.android.agentlib.CTMobileAdminReceiver");
        	
        	// setActiveAdmin(ComponentName, boolean) is not public API, so it is called by reflection
        	Method m = dpm.getClass().getMethod("setActiveAdmin", android.content.ComponentName.class, boolean.class);
            m.invoke(dpm, componentName, true);

        } catch (InvocationTargetException ex) {
			// Reflection wraps anything thrown inside setActiveAdmin, so the cause holds the real
			// reason and may be null.
			Throwable cause = ex.getCause();
		    Log.e("CTMobile", "setActiveAdminAsSysstem.InvocationTargetException caught: " + (cause == null ? "No Cause" : ExceptionUtilCommon.getExceptionMessage(cause)));
	     } catch (Exception ex) {
			Log.e("CTMobile", "setActiveAdminAsSystem.exception caught: " + ExceptionUtilCommon.getExceptionMessage(ex));
		}
	}
}
