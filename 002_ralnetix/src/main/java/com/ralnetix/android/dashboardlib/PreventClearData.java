/*
 * An Activity that, as soon as it is created, shows dialog 0: a non-cancelable alert with a
 * warning icon, a title, and a message whose format string is filled with the app name. Its OK
 * button goes to PreventClearDismissListener, which is given this activity.
 */
package com.ralnetix.android.dashboardlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

public class PreventClearData  extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showDialog(0);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;	
		
		switch(id) {
	    case 0:
	        dialog = new AlertDialog.Builder(this).setTitle(StringIds2.dialogTitle).setIcon(android.R.drawable.ic_dialog_alert).setMessage(String.format(getString(StringIds2.dialogMessage), getString(StringIds2.appName))).setCancelable(false).setPositiveButton(android.R.string.ok, new PreventClearDismissListener(this)).create();
	        dialog.show();
	        break;
	    }
	    // Any id other than 0 returns null.
	    return dialog;
	}
}
