package com.ralnetix.android.dashboardlib;

/**
 * Drawable resource ids.
 * 
 */
public final class DrawableIds {

    /**
     * Literal id values; each must match the resource it names.
     */
    public static final int drawableId1 = 2130837543;
    public static final int drawableId2 = 2130837555;
    public static final int drawableId3 = 2130837556;
    public static final int drawableId4 = 2130837557;

}
