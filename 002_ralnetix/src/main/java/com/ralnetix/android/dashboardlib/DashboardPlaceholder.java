/*
 * Declares an empty final class that has no members and no behaviour.
 */
package com.ralnetix.android.dashboardlib;

public final class DashboardPlaceholder {

}
