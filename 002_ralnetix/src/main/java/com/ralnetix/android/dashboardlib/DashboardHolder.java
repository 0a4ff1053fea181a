/*
 * An empty final class: it has a no-argument constructor and holds no state.
 */
package com.ralnetix.android.dashboardlib;

public final class DashboardHolder {
	public DashboardHolder() {

	}
	
}
