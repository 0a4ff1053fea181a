/*
 * Receives the agent's device-admin-deactivated broadcast on behalf of SplashScreenFirst.
 * DeviceAdminEnableListener registers it and stores it in activity.adminReceiver. On the matching
 * action it unregisters itself, clears that field and shows dialog 4 (dialogIdAdminRequired)
 * again.
 */
package com.ralnetix.android.dashboard.consumerlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnetix.android.constants2.AgentConstants;

public class SplashScreenFirst$DeviceAdminReceiver extends BroadcastReceiver {

    final SplashScreenFirst activity;
    
    public SplashScreenFirst$DeviceAdminReceiver(SplashScreenFirst inActivity) {
        activity = inActivity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) 
    {
        if (intent.getAction().compareTo(
            AgentConstants.AgentDeviceAdminDeactivatedIntent) == 0) 
        {
            // The null check means only the first matching delivery unregisters, and later ones go
            // straight to the dialog.
            if (activity.adminReceiver != null) {
            	SplashScreenFirst.instance.unregisterReceiver(activity.adminReceiver);
                activity.adminReceiver = null;
            }
            
            // admin required dialog
            activity.showDialog(4);
        }
    }

}
