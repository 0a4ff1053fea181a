package com.ralnetix.android.dashboardlib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The literal id LayoutIds.layoutId still names the rationale texts of the required permissions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DashboardApplication.class)
public class RuntimePermissionsTest {

    @Test
    public void refusedPermissionsShowTheirRationales() {
        for (String permission : DashboardApplication.REQUIRED_PERMISSIONS) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .setShouldShowRequestPermissionRationale(permission, true);
        }
        Robolectric.buildActivity(DashboardRuntimePermissionsActivity.class).setup();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The dashboard saves its logs in storage before it sends them.\n"
                + "The dashboard reads the phone's identity to add it to the logs it sends.\n",
                shadowOf(dialog).getMessage().toString());
    }
}
