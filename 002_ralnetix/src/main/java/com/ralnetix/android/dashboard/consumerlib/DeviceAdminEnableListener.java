/*
 * Handles the enable button of SplashScreenFirst's admin-required dialog by taking one of two
 * paths. On SDK level 8 or later, when VersionHelper reports the agent's device policy manager as
 * active, it registers a SplashScreenFirst$DeviceAdminReceiver and broadcasts a request to
 * deactivate that admin. Otherwise it opens the system uninstall screen for the agent package
 * under request code 1003, whose outcome SplashScreenFirst.onActivityResult checks.
 */
package com.ralnetix.android.dashboard.consumerlib;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;

import com.ralnetix.android.constants2.AgentConstants;
import com.ralnetix.android.versionhelper.VersionHelper;

final class DeviceAdminEnableListener implements DialogInterface.OnClickListener {
    
    final SplashScreenFirst activity;
    
    DeviceAdminEnableListener(SplashScreenFirst inActivity) {
        activity = inActivity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        
        // dismiss current dialog
        dialog.dismiss();
        
        // check for 2.2 or later and the WIMAX workaround
        boolean isGreaterThan2_2 = Integer.parseInt(Build.VERSION.SDK) >= 8;
        // Stays false below SDK level 8, so VersionHelper is queried only on level 8 or later.
        boolean isWimaxOrHoneycomb = false;
        if (isGreaterThan2_2) {
            isWimaxOrHoneycomb = VersionHelper.getInstance().isAgentDevicePolicyManagerActive(
                SplashScreenFirst.instance);
        }
        
        if (isGreaterThan2_2 && isWimaxOrHoneycomb) {               
            // Broadcast an Intent to deactivate the agent's device admin
            activity.adminReceiver = new SplashScreenFirst$DeviceAdminReceiver(activity);
            IntentFilter filter = new IntentFilter();
            filter.addAction(AgentConstants.AgentDeviceAdminDeactivatedIntent);
            // The receiver is registered and stored on the activity before the broadcast goes out,
            // so it can catch the deactivated reply and later unregister itself through that
            // field.
            activity.registerReceiver(activity.adminReceiver, filter);
            activity.sendBroadcast(new Intent(
                AgentConstants.DeactivateAgentDeviceAdminIntent));
        } else {
            // otherwise uninstall the agent
            // start app with uninstall agent intent
            Uri packageURI = Uri.parse("package:com.ralnetix.android.agent");
            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
            activity.startActivityForResult(uninstallIntent, 1003);
        }
    }
}
