package com.ralnetix.android.dashboardlib;

import android.app.Dialog;
import android.view.View;

// These are some basic listener classes used for the
// default button clicks.
final class ThemedNegativeListener implements View.OnClickListener {
	final Dialog dialog;
	final DialogBuilder owner;

	ThemedNegativeListener(DialogBuilder owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		owner.negativeListener.onClick(dialog, 1);
	}

}
