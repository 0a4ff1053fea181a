/*
 * Shows one non-cancelable alert with a formatted warning and an OK button whose listener receives
 * this activity; the dialog is built through the managed showDialog/onCreateDialog path with id 0.
 */
package com.ralnetix.android.agentlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

public class PreventClearData extends Activity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        showDialog(0);
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;
        switch (id)
        {
        case 0:
        {
            // The message format receives one argument string, and setCancelable(false) leaves the
            // OK button as the only way to close the dialog.
            dialog = (new AlertDialog.Builder(this))
                    .setTitle(StringIds.preventClearDataTitle)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage(String.format(getString(StringIds.preventClearDataMessage), getString(StringIds.preventClearDataMessageArgument)))
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new PreventClearDismissListener(this))
                    .create();
            dialog.show();
        }
        break;
        default:
            // Any id other than 0 yields no dialog.
            dialog = null;
            break;
        }

        return dialog;
    }
}
