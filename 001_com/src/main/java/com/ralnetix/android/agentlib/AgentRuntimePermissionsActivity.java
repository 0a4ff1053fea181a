package com.ralnetix.android.agentlib;

import android.content.Intent;
import android.os.Bundle;

import com.ralnetix.android.activity.RuntimePermissionsActivity;
import com.ralnetix.android.constants.AgentConstants;
import com.ralnetix.android.versionhelper.VersionHelper;

/** Permissions activity supplying the Agent's required permissions */
public class AgentRuntimePermissionsActivity extends RuntimePermissionsActivity {
//------------------------------------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    }

	
	//------------------------------------------------------------------------------------------------------
	@Override
	protected void onDestroy() {
		// Sent on every destroy, before super.onDestroy, whatever the user granted or denied.
		// Listeners learn that the check ended, not what it decided.
		Intent i = new Intent(AgentConstants.agentPermissionsCheckCompleteIntent);
		sendBroadcast(i);
		super.onDestroy();
	}

	
	//------------------------------------------------------------------------------------------------------
    /** This activitiy can pass in the Agent permissions required */
	@Override
    protected final String[] getPermissions() {
		// getPermissionStatuses passes this same array to checkPermissions, so the statuses line
		// up index for index with these names.
		return CTMobileAndroid.requiredPermissions;
    }

	
	//------------------------------------------------------------------------------------------------------
    /** The rationales shown for the Agent permissions required */
	@Override
	protected final String[] getPermissionRationales() {
	    return getResources().getStringArray(ResourceIdConstants.permissionRationales);

    }
	
	
	// -----------------------------------------------------------------------------------
	@Override
	protected final int[] getPermissionStatuses() {
		return VersionHelper.getInstance().checkPermissions(CTMobileApplication.getInstance(), CTMobileAndroid.requiredPermissions);
	}
	
	
	//------------------------------------------------------------------------------------------------------
	@Override
	protected final String getDialogTitle() {	
		// The format takes one argument, the app name. Any further placeholder in the format
		// string would make String.format throw.
		return String.format(
			getResources().getString(StringIds.permissionsTitleFormat),
			getResources().getString(StringIds.appName));
	}


	//------------------------------------------------------------------------------------------------------
	@Override
	protected final int getDialogIcon() {
		return DrawableIdConstants.permissionsIcon;
	}

}// end  AgentRuntimePermissionsActivity
