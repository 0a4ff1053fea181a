/*
 * Holds one literal resource id number for use elsewhere in the library.
 */
package com.ralnetix.android.dashboardlib;

/**
 * Resource id.
 * 
 */
public final class MiscResourceIds {

    public static final int miscResId = 2131099655;

}
