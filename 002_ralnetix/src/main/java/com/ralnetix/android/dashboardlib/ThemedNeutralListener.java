package com.ralnetix.android.dashboardlib;

import android.app.Dialog;
import android.view.View;

// These are some basic listener classes used for the
// default button clicks.
final class ThemedNeutralListener implements View.OnClickListener {
	final Dialog dialog;
	final DialogBuilder owner;

	ThemedNeutralListener(DialogBuilder owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		owner.neutralListener.onClick(dialog, 2);
	}

}
