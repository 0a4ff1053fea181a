/*
 * Supplies the shared runtime-permission activity with this app's data. It provides the permission
 * list from DashboardApplication, rationale strings from a resource array, the permissions'
 * current statuses as checked through VersionHelper, and the dialog's title and icon.
 */
package com.ralnetix.android.dashboardlib;

import android.os.Bundle;

import com.ralnetix.android.activity.RuntimePermissionsActivity;
import com.ralnetix.android.versionhelper.VersionHelper;

public class DashboardRuntimePermissionsActivity extends RuntimePermissionsActivity
{
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
    }

    @Override
    protected final String[] getPermissions()
    {
        return DashboardApplication.REQUIRED_PERMISSIONS;
    }

    @Override
    protected final String[] getPermissionRationales()
    {
        return getResources().getStringArray( LayoutIds.layoutId );
    }

    @Override
    protected final int[] getPermissionStatuses()
    {
        // Statuses are checked for the same REQUIRED_PERMISSIONS array that getPermissions
        // returns.
        return VersionHelper.getInstance().checkPermissions(
            DashboardApplication.getContext(), DashboardApplication.REQUIRED_PERMISSIONS );
    }

    @Override
    protected final String getDialogTitle()
    {
        // The title resource is a format string whose placeholder is filled with the subject
        // string.
        return String.format( getResources().getString( StringIds2.permissionDialogTitle ),
            getResources().getString( StringIds2.permissionDialogSubject ));
    }

    @Override
    protected final int getDialogIcon()
    {
        return DrawableIds.permissionDialogIcon;
    }
}
