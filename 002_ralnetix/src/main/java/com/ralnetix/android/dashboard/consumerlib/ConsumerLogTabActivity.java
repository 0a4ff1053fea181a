/*
 * Log tab screen that wires its refresh and send-logs buttons to this activity. Refresh reloads
 * the log data; send-logs first configures the version helper with the app context and package
 * name, then sends the logs.
 */
package com.ralnetix.android.dashboard.consumerlib;

import android.os.Bundle;
import android.view.View;

import com.ralnetix.android.dashboardlib.DashboardApplication;
import com.ralnetix.android.dashboardlib.LogTabActivity;
import com.ralnetix.android.versionhelper.VersionHelper;

public class ConsumerLogTabActivity extends LogTabActivity implements View.OnClickListener {
	
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View button1 = findViewById(ViewIds.refreshButton);
		View button2 = findViewById(ViewIds.sendLogsButton);
		
		// Either button may be missing from the layout, so each one is null-checked before its
		// listener is set.
		if (button1 != null) {
			button1.setOnClickListener(this);
		}
		if (button2 != null) {
			button2.setOnClickListener(this);
		}
	}
	
	@Override
	public void onClick(View view) {
		int viewId = view.getId();

		if (viewId == ViewIds.refreshButton) {
			requestLogData();
		}else if (viewId == ViewIds.sendLogsButton){
			VersionHelper.getInstance().configure(DashboardApplication.getContext(), getPackageName());
			sendLogs();
		}
	}
}
