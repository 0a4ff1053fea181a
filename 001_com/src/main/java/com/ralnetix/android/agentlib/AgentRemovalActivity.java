package com.ralnetix.android.agentlib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.PackageUtil;
import com.ralnetix.android.constants.AgentConstants;

import java.util.ArrayList;

/**
 * Lists the related packages, then on Remove uninstalls them one at a time. The result of each
 * uninstall screen starts the next one.
 */
public class AgentRemovalActivity extends Activity implements android.view.View.OnClickListener {

	//This ID uniquely identifies the activity we start so we know when it's done.
	//Since there is only 1 activity we care about, it's 1001.
	private final int uninstallRequestCode = 1001;
	
	//A list of packages we remove.
	private ArrayList<String> removalQueue;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
    	
    	super.onCreate(savedInstanceState);
    	LogUtilCommon.getInstance().log(Log.DEBUG, "AgentRemovalActivity started up: onCreate...");
    	
    	//Disable the titlebar.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
    	// requestWindowFeature above must stay before this call, because the platform rejects
    	// window features once content is set.
    	setContentView(LayoutIdConstants.agentRemoval);
    	
    	//Deactivate ourselves as a device admin.
		AgentUtils.deactivateDeviceAdmin();
		
		TextView tv = (TextView) findViewById(ViewIds.versionText);
		
		//Put our version on the dialog box.
		int version = PackageUtil.getVersionCode(this, getPackageName());
		tv.setText(String.format(getString(StringIds.versionFormat), version ));
    	
    	removalQueue = new ArrayList<String>();
    	
    	//Begin building the list of removable packages in the UI.
    	LinearLayout linearLayout = (LinearLayout)findViewById(ViewIds.packageList);

    	//First we're going to string format a basic message, and make the UI text appearance a bit nicer..
    	//Then we're going to add text items listing what we're going to remove.
    	String textItem = getString(StringIds.packageItemFormat); 
    	// The watchdog is listed and disabled only when it is installed and not a system app.
    	// onClick queues it under the same rule.
    	if ((PackageUtil.getVersionCode(this, "com.ralnetix.android.watchdog") != 0) && !PackageUtil.isSystemApp(this, "com.ralnetix.android.watchdog")) {
    		//Disable the watchdog while we're busy uninstalling all the apps.
    		sendBroadcast(new Intent(AgentConstants.disableWatchdogIntent));
	    	TextView t = new TextView(this);
			t.setText(String.format(textItem, getString(StringIds.watchdogName)));
			t.setTextAppearance(this, android.R.style.TextAppearance_Medium);
			t.setPadding(60, 10, 0, 0);
			linearLayout.addView(t);
    	}

    	if (PackageUtil.getVersionCode(this, "com.ralnetix.android.dashboard") != 0) {
    		// This same disable broadcast goes out for each dashboard variant that is installed,
    		// so it can be sent up to three times.
    		sendBroadcast(new Intent(AgentConstants.disableDashboardIntent));
    		TextView t = new TextView(this);
			t.setText(String.format(textItem, getString(StringIds.dashboardName)));
			t.setTextAppearance(this, android.R.style.TextAppearance_Medium);
			t.setPadding(60, 10, 0, 0);
			linearLayout.addView(t);
    	}
    	
    	if (PackageUtil.getVersionCode(this, "com.ralnetix.android.dashboard.consumer") != 0) {
    		sendBroadcast(new Intent(AgentConstants.disableDashboardIntent));
    		TextView t = new TextView(this);
			t.setText(String.format(textItem, getString(StringIds.consumerDashboardName)));
			t.setTextAppearance(this, android.R.style.TextAppearance_Medium);
			t.setPadding(60, 10, 0, 0);
			linearLayout.addView(t);
    	}
    	
    	if (PackageUtil.getVersionCode(this, "com.ralnetix.android.dashboard.consumer.tr") != 0) {
    		sendBroadcast(new Intent(AgentConstants.disableDashboardIntent));
    		TextView t = new TextView(this);
			t.setText(String.format(textItem, getString(StringIds.consumerDashboardTrName)));
			t.setTextAppearance(this, android.R.style.TextAppearance_Medium);
			t.setPadding(60, 10, 0, 0);
			linearLayout.addView(t);
    	}
    	
    	// The installer is listed but gets no disable broadcast.
    	if (PackageUtil.getVersionCode(this, "com.ralnetix.android.installer") != 0) {
    		TextView t = new TextView(this);
			t.setText(String.format(textItem, getString(StringIds.installerName)));
			t.setTextAppearance(this, android.R.style.TextAppearance_Medium);
			t.setPadding(60, 10, 0, 0);
			linearLayout.addView(t);
    	}

    	
    	//Query to get a list of all consumer dashboards installed on this device.
    	ArrayList<String> packagesToRemove = PackageUtil.getConsumerDashboardPackageNames(CTMobileApplication.getInstance());
		if (packagesToRemove != null && packagesToRemove.size() > 0) {
			
			// Extra consumer dashboards reuse the generic dashboard name, so several lines can
			// read the same. The two known ones were already listed above whether or not this
			// query returns them.
			for (String packageName : packagesToRemove) {

				//The two known consumer dashboards were already listed above.
				if ((packageName.compareToIgnoreCase("com.ralnetix.android.dashboard.consumer") != 0) &&
					(packageName.compareToIgnoreCase("com.ralnetix.android.dashboard.consumer.tr") != 0)) {
						TextView t = new TextView(this);
						t.setText(String.format(textItem, getString(StringIds.dashboardName)));
						t.setTextAppearance(this, android.R.style.TextAppearance_Medium);
						t.setPadding(60, 10, 0, 0);
						linearLayout.addView(t);						
				}
			}
		}

    	// The agent is listed only when it is not a system app. onClick queues this application's
    	// own package name for it.
    	if (!PackageUtil.isSystemApp(this, "com.ralnetix.android.agent")) {
    		TextView t = new TextView(this);
			t.setText(String.format(textItem, getString(StringIds.agentName)));
			t.setTextAppearance(this, android.R.style.TextAppearance_Medium);
			t.setPadding(60, 10, 0, 0);
			linearLayout.addView(t);
    	}

    	//Make sure all the controls are connected.
    	Button b = (Button)findViewById(ViewIds.removeButton);
    	b.setOnClickListener(this);
    	b = (Button)findViewById(ViewIds.okButton);
    	b.setOnClickListener(this);
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    }

	@Override
	public void onClick(View v) {

		// The queue is rebuilt from scratch on each press. The order keeps the agent last because
		// uninstalling its own package ends this process.
		if (v.getId() == ViewIds.removeButton) {
						
			//Clear the previous package list.
			removalQueue.clear();
			
			//Build a new one.
			if ((PackageUtil.getVersionCode(this, "com.ralnetix.android.watchdog") != 0) && !PackageUtil.isSystemApp(this, "com.ralnetix.android.watchdog")) {
				removalQueue.add("com.ralnetix.android.watchdog");
			}
			
			if (PackageUtil.getVersionCode(this, "com.ralnetix.android.dashboard") != 0) {
				removalQueue.add("com.ralnetix.android.dashboard");
			}
			    	
	    	ArrayList<String> packagesToRemove = PackageUtil.getConsumerDashboardPackageNames(CTMobileApplication.getInstance());
			if (packagesToRemove != null && packagesToRemove.size() > 0) {				
				for (String packageName : packagesToRemove) {
					removalQueue.add(packageName);
				}
			}
	    	
	    	if (PackageUtil.getVersionCode(this, "com.ralnetix.android.installer") != 0) {
				removalQueue.add("com.ralnetix.android.installer");
	    	}
	    	
	    	if (!PackageUtil.isSystemApp(this, "com.ralnetix.android.agent")) {
				removalQueue.add(CTMobileApplication.getInstance().getPackageName());
	    	}
			
			// With nothing to remove, the activity finishes at once.
			if (removalQueue.size() > 0) {
				uninstallNextPackage();
			} else {
				//If there are no packages left, finish previous activity.
				finish();
			}

		} else {
			//Else the OK button was hit. Finishing the previous activity will cause any system dialogs
			//to disappear and cleanly start the main agent.
			finish();
		}
	}
	
	/**
	 * The result code is ignored, so a cancelled uninstall still moves on to the next package.
	 */
	@Override
	protected void onActivityResult(int aRequestCode, int aResultCode, Intent aIntent) {
		//If we hit the magic code, this is an activity result that should indicate the last
		//uninstall was finished.
		if (aRequestCode == uninstallRequestCode) {
			//If there are packages left on the uninstall queue, remove them.
			if (removalQueue.size() > 0) {
				uninstallNextPackage();
			} else {
				//If there are no packages left, finish.
				finish();
			}
		}
	}

	/**
	 * uninstallNextPackage().
	 * Gets the next package from the removalQueue and starts an uninstall for it.  
	 */
	
	private void uninstallNextPackage() {
		// Precondition: the queue is not empty, and both callers check its size first. A package
		// that is no longer installed is dropped without starting an uninstall, so no result comes
		// back for it.
		String packageName = removalQueue.get(0);
		LogUtilCommon.getInstance().log(Log.DEBUG, "AgentRemovalActivity: Uninstalling " + packageName);
		//If we have it installed:
		if (PackageUtil.getVersionCode(this,  packageName) != 0) {
			Uri packageUri = Uri.parse("package:" + packageName);
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
			startActivityForResult(uninstallIntent, uninstallRequestCode);
		}
		//Remove it from the removal queue.
		removalQueue.remove(0);
	}
}
