package com.ralnetix.android.dashboardlib;

import android.app.Dialog;
import android.view.View;

// These are some basic listener classes used for the
// default button clicks.
final class ThemedPositiveListener implements View.OnClickListener {
	final Dialog dialog;
	final DialogBuilder owner;

	ThemedPositiveListener(DialogBuilder owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		owner.positiveListener.onClick(dialog, 0);
	}

}
