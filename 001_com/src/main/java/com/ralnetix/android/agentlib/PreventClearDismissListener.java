package com.ralnetix.android.agentlib;

import android.content.DialogInterface;

/**
 * Dismisses the dialog and finishes the PreventClearData Activity.
 *
 */
final class PreventClearDismissListener implements DialogInterface.OnClickListener {
    
    /* package */final PreventClearData data;
    
    /**
     * @param data
     *            The PreventClearData we're going to finish the Activity for.
     */
    /* package */PreventClearDismissListener(final PreventClearData data) {
        this.data = data;
    }
    
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Any button dismisses the dialog first and then finishes the activity held in data.
        dialog.dismiss();
        data.finish();
    }
    
}
