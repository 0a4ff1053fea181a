/*
 * Concrete application on top of the consumer library application. It stores itself in a second
 * static field after the parent's setup, and it supplies the web service helper class name and the
 * package name.
 */
package com.ralnetix.android.dashboard.consumer;

import com.ralnetix.android.dashboard.consumerlib.DashboardConsumerLibraryApplication;

public class DashboardConsumerADPApplication extends DashboardConsumerLibraryApplication {

    /**
     * static instance
     */
    private static DashboardConsumerADPApplication instance2 = null;

    @Override
    public void onCreate() {
        super.onCreate();

        // This is set only after super.onCreate() returns, so instance2 is still null while the
        // parent's onCreate runs.
        instance2 = this;
    }

	@Override
	public final String getWebSvcHelperName() {
		String className = "com.ralnetix.android.dashboard.consumerlib.webservice.InstallerWebSvcHelperReal";

		return className;
	}

	@Override
	public final String getAppPackage() {
        return getPackageName();
	}
}
