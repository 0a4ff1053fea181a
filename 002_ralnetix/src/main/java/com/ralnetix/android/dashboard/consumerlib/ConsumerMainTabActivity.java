/*
 * Dashboard host screen. It first reports a launch analytics event keyed to a salted HMAC of the
 * registration code. It then rebuilds its tab host with the agent tab at index 0 and the log tab
 * at index 1, and restores the selected tab from saved state. Any exception during tab setup is
 * logged and swallowed, leaving whatever tabs were built before the failure.
 */
package com.ralnetix.android.dashboard.consumerlib;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TabHost;

import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.ExceptionUtilCommon;
import com.ralnetix.android.dashboard.consumerlib.analytic.AnalyticsTracker;
import com.ralnetix.android.dashboard.consumerlib.analytic.GlobalProperty;
import com.ralnetix.android.dashboardlib.MainTabActivity;

/**
 * Main activity represents the Dashboard screen
 */
public class ConsumerMainTabActivity extends MainTabActivity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// identify this user for analytics reporting
		String hashedRegcodeWithSalt = ConsumerUtils.hmacDigestDefault(ConsumerSettings.getInstance2().getRegcode());
		// The regcode is passed through a salted HMAC first, so only the digest, not the raw code,
		// is used as the analytics user id. The same value goes into the global properties and the
		// tracker's user id.
		AnalyticsTracker.setGlobalProperty(GlobalProperty.USER_ID, hashedRegcodeWithSalt);
		AnalyticsTracker.setUserId(hashedRegcodeWithSalt);
		AnalyticsTracker.newFlowEvent().setFlowId("A100 - Dashboard Launched").send();

        try {

            // The catch below logs through LogUtilCommon, so it is initialized first inside the
            // try.
            LogUtilCommon.initialize(this, "CTMobile");

            TabHost tabHost = getTabHost();
            // Selecting tab 0 and then clearing every tab means the two addTab calls below leave
            // exactly two tabs, even if tabs were already present.
            tabHost.setCurrentTab(0);
            tabHost.clearAllTabs();

            // Create an Intent to launch an Activity for the tab
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setClass(this, ConsumerAgentTabActivity.class);

            // Each tab is tagged with its activity's class name, and its content is the intent
            // built just above.
            tabHost.addTab(tabHost.newTabSpec(ConsumerAgentTabActivity.class.getName())
                    .setContent(intent)
                    .setIndicator(getString(StringIds.agentTabLabel), getResources().getDrawable(DrawableIds.agentTabIcon)));

            // Create an Intent to launch an Activity for the tab
            intent = new Intent(Intent.ACTION_VIEW)
                    .setClass(this, ConsumerLogTabActivity.class);

            tabHost.addTab(tabHost.newTabSpec(ConsumerLogTabActivity.class.getName())
                    .setContent(intent)
                    .setIndicator(getString(StringIds.logTabLabel), getResources().getDrawable(DrawableIds.logTabIcon)));

            // Indexes 0 and 1 are the agent and log tabs added above. With no saved state, or with
            // no "CurrentTab" value in it, the agent tab is shown.
            tabHost.setCurrentTab(savedInstanceState != null ? savedInstanceState.getInt("CurrentTab") : 0);

            // Children 0 and 1 of the tab widget are the two indicators just added; their icon
            // views get a transparent background.
            ImageView imageView = (ImageView) tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.icon);
            imageView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            imageView = (ImageView) tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.icon);
            imageView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        } catch (Exception ex) {
            LogUtilCommon.getInstance().log(Log.ERROR, "ConsumerMainTabActivity.onCreate: exception caught: " + ExceptionUtilCommon.getExceptionMessage(ex));
        }

	}

}
