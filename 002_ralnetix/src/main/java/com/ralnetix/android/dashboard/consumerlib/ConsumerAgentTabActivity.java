package com.ralnetix.android.dashboard.consumerlib;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.dashboardlib.AgentTabActivity;
import com.ralnetix.android.dashboardlib.DialogBuilder;

import java.util.Map;

/**
 * Top level activity that shows the agent details to the consumer The main tab
 * hosts this activity
 */
public class ConsumerAgentTabActivity extends AgentTabActivity implements View.OnClickListener {

	// need this so that activity can remember to dismiss a dialog on device rotation
	int dialogToShow;

    /**
     * Id 2 is the test call dialog and must match the case in onCreateDialog.
     */
    private final int dialogId;
	public ConsumerAgentTabActivity() {
		dialogId = 2;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Zero means no dialog is open.
		dialogToShow = 0;

		// set up this screen's buttons
		Button button = (Button) findViewById(ViewIds.testCallButton);
		button.setOnClickListener(this);
		button = (Button) findViewById(ViewIds.customerCenterButton);
		button.setOnClickListener(this);
		button = (Button) findViewById(ViewIds.refreshButton);
		button.setOnClickListener(this);
		
		DashboardConsumerLibraryApplication.tileBackground(findViewById(ViewIds.footerBackground));

		// After rotation, the dialog that was showing is opened again.
		if (savedInstanceState != null) {
			LogUtilCommon.getInstance().log(Log.DEBUG,
					"CTMobileInstaller.InstallScreenActivity started up: onCreate_with_savedInstanceState...");
			dialogToShow = savedInstanceState.getInt("DialogToShow");
			if (dialogToShow != 0) {
				showDialog(dialogToShow);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// needed so that we remember to dismiss a dialog on device rotation
		outState.putInt("DialogToShow", dialogToShow);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View view) {

		if (view.getId() == ViewIds.testCallButton) {
			showDialog(dialogId);
		} else if (view.getId() == ViewIds.customerCenterButton) {
			Uri uri = Uri.parse(ConsumerSettings.getInstance2().getCustomerCenterUrl());
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} else if (view.getId() == ViewIds.refreshButton) {
			requestRefresh();
		}
	}

	/**
	 * The test call was confirmed: its dialog is closing, so it is no longer shown after a
	 * rotation, and the rows are loaded again.
	 */
	static void reloadRows(ConsumerAgentTabActivity activity) {
		activity.dialogToShow = 0;
		activity.loadRows();
	}

	/**
	 * The test call dialog was closed by its negative button, so it is no longer shown after a
	 * rotation.
	 */
	final void onDialogConfirmed() {
		dialogToShow = 0;
	}

	@Override
	protected Dialog onCreateDialog(int dialogId) {

		// Records the open dialog so onSaveInstanceState can save it across rotation.
		this.dialogToShow = dialogId;
		Dialog dialog = null;

		switch (dialogId) {
		// The dialog cannot be cancelled, so it closes only through its negative button
		// (AgentTabDialogListener) or OK (TestCallClickListener).
		case 2:
			dialog = new DialogBuilder(this).setMessage(getString(StringIds.testCallMessage))
					.setIcon(DrawableIds.dialogIcon).setNotCancelable().setTitle(StringIds.testCallTitle)
					.setNegativeButton(new AgentTabDialogListener(this))
					.setPositiveButton(getString(android.R.string.ok), new TestCallClickListener(this)).create();
			break;
		}

		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Item id 2000 in group 0; the icon and title come from resources.
		menu.add(0, 2000, 0, StringIds.optionsMenuTitle)
				.setIcon(DrawableIds.menuIcon);
		return true;
	}

	@Override
	protected final void loadRows() {
		super.loadRows();

		// For any partner code other than "ABST" (case-insensitive), the agent row is removed from
		// the list.
		if (ConsumerSettings.getInstance2().getPartnerCode().compareToIgnoreCase("ABST") != 0) {
			// remove the agent row from the rows
			String text;
			int loop;
			// Only the first matching row is removed. The break stops the loop before indexes
			// shift after the removal.
			for (loop=0; loop<rows.size(); loop++) {
				text = (String)((Map)rows.get(loop)).get(getString(StringIds.rowTitleKey));
				if (text != null) {
					if (text.compareToIgnoreCase(getString(StringIds.agentRowTitle)) == 0) {
						rows.remove(loop);
						break;
					}
				}
			}
		}
	}

	/**
	 * Creates a text string of the rows being displayed by the Activity
	 */
	@Override
	public final String getRowsAsText() {

		StringBuilder builder = new StringBuilder();
		builder.append(super.getRowsAsText());
		
		// Uses the same partner check as loadRows. Although the row is hidden on screen, its title
		// and patch level are still added to the text.
		if (ConsumerSettings.getInstance2().getPartnerCode().compareToIgnoreCase("ABST") != 0) {
			builder.append(getString(StringIds.agentRowTitle));
			builder.append("\n");
			builder.append(patchLevelValue);
			builder.append("\n\n");
		}

		return builder.toString();
	}

}
