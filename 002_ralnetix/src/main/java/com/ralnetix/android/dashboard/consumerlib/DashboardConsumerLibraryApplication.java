/*
 * Base application for the consumer dashboard. On create it relaxes the StrictMode thread policy,
 * posts ApplicationInitRunnable to the front of the main queue on API 16 and up, publishes itself
 * as the static instance, and initializes the analytics global properties. Static helpers supply
 * fixed class names and tile view backgrounds. getWebSvcHelperName and getAppPackage return empty
 * strings here, and a subclass overrides them.
 */
package com.ralnetix.android.dashboard.consumerlib;

import android.content.Context;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;

import com.ralnetix.android.dashboard.consumerlib.analytic.AnalyticsTracker;
import com.ralnetix.android.dashboardlib.DashboardApplication;

public class DashboardConsumerLibraryApplication extends DashboardApplication {
  
	/**
	 * Application instance
	 */
	protected static DashboardConsumerLibraryApplication instance = null;
	
	public static DashboardConsumerLibraryApplication getInstance() {
		return instance;
		
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		if (Build.VERSION.SDK_INT >= 9) {
			enableStrictMode();
		}
		
		if (Build.VERSION.SDK_INT >= 16) {
			Handler theHandler = new Handler();
			// Posting instead of running inline makes the runnable run after onCreate returns, by
			// which time instance is set and analytics is initialized.
			theHandler.postAtFrontOfQueue(new ApplicationInitRunnable(this));
		}
		
		instance = this;
		
		AnalyticsTracker.initGlobalProperties();
	}

	/**
	 * relax the thread policy so that all operations are permitted
	 */
	static void enableStrictMode() {
		  StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
			 .permitAll()
			 .build());
	}
	
	public String getWebSvcHelperName() {
		return "";
	}
	
	public String getAppPackage() {
		return "";
	}

	
	public static String getWatchdogClassName() {
		return "com.ralnetix.android.dashboard.consumerlib.CTMobileWatchdog";
	}

	public static Context getVerifyAppsTarget() {
		return getContext();
	}

	public static Class getRegCodeActivityClass() {
		Class clazz = HaveRegCodeActivity.class;

		return clazz;
	}

	public static void tileBackground(View layout) {

		Drawable drawableBackground = layout.getBackground();
		
		// Only bitmap backgrounds can tile. mutate() gives this view its own drawable state, so
		// changing the tile mode does not affect other users of the same resource.
		if ((drawableBackground != null) && (drawableBackground instanceof BitmapDrawable)) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable)drawableBackground;
			bitmapDrawable.mutate();
			bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		} 

	}

}
