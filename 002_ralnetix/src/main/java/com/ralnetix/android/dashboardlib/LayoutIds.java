package com.ralnetix.android.dashboardlib;

/**
 * Layout resource id.
 * 
 */
public final class LayoutIds {

    /**
     * Literal id value; any change must match the resource it names.
     */
    public static final int layoutId = 2131427328;

}
