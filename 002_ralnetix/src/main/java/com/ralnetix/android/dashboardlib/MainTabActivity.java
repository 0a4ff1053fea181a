package com.ralnetix.android.dashboardlib;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.ExceptionUtilCommon;

public class MainTabActivity extends TabActivity {

	// Used to access this class from other activities
	public static MainTabActivity instance;

	public static MainTabActivity getInstance() {
		return instance;
	}

	/** Creates a new MainTabActivity object */
	public MainTabActivity() {
		instance = this;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try
		{
			LogUtilCommon.initialize(this, "CTMobile");

			final TabHost tabHost = getTabHost();

			// Agent tab
			Intent agentIntent = new Intent(Intent.ACTION_VIEW);
			agentIntent.setClass(this, AgentTabActivity.class);
			TabSpec tabSpec = tabHost
					.newTabSpec(AgentTabActivity.class.getName())
					.setContent(agentIntent)
					.setIndicator(getString(StringIds2.agentTabTitle),
							getResources().getDrawable(DrawableIds.agentTabIcon));
			tabHost.addTab(tabSpec);

			// Log tab
			Intent logIntent = new Intent(Intent.ACTION_VIEW);
			logIntent.setClass(this, LogTabActivity.class);
			tabSpec = tabHost.newTabSpec(LogTabActivity.class.getName())
					.setContent(logIntent)
					.setIndicator(getString(StringIds2.logTabTitle),
							getResources().getDrawable(DrawableIds.logTabIcon));
			tabHost.addTab(tabSpec);

			// Start the application with the last used tab
			int tab = 0;
			if (savedInstanceState != null) {
				tab = savedInstanceState.getInt("CurrentTab");
			}
			tabHost.setCurrentTab(1); //show log tab first
			tabHost.setCurrentTab(tab);

			// Give each tab half of the screen width
			DisplayMetrics metrics = new DisplayMetrics();
	        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
	        int width = metrics.widthPixels;

			tabHost.getTabWidget().getChildAt(0).getLayoutParams().width = width / 2;
	        tabHost.getTabWidget().getChildAt(1).getLayoutParams().width = width / 2;
		} 
		catch (Exception e)
		{
			LogUtilCommon.getInstance().log(Log.ERROR, "MainTabActivity.onCreate: exception caught: " + ExceptionUtilCommon.getExceptionMessage(e));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Save the current tab number
		outState.putInt("CurrentTab", getTabHost().getCurrentTab());
		super.onSaveInstanceState(outState);
	}

	public static String getAgentInfo() {
		// Get the agent information
		return AgentTabActivity.getInstance().getRowsAsText();
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(MenuIds.mainMenu, menu);
		return(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = true;
		TabHost th = getTabHost();
		int index = th.getCurrentTab();
		
		int itemId = item.getItemId();
		
		if (itemId == ViewIds.refreshMenuId) 
		{
			//if agent tab selected, refresh agent data
			if (index == 0)
			{
				//refresh agent data
				AgentTabActivity.getInstance().requestRefresh();
			}
			//if error tab selected, refresh error data
			else
			{
				//refresh the log tab
				LogTabActivity.getInstance().requestLogData();
			}
		}
		else if (itemId == ViewIds.sendLogsMenuId)
		{
			LogTabActivity.getInstance().sendLogs();
		}
		else if (itemId == ViewIds.settingsMenuId)
		{
			AgentTabActivity.getInstance().openPasswordChange();
		}
		else 
		{
			result = super.onOptionsItemSelected(item);
		}
		
		return result;
	}
}
