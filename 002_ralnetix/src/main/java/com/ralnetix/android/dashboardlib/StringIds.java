/*
 * Holds one literal resource id number that is fixed in code rather than read from R.
 */
package com.ralnetix.android.dashboardlib;

/**
 * Resource id.
 * 
 */
public final class StringIds {

    public static final int stringId = 2131558402;

}
