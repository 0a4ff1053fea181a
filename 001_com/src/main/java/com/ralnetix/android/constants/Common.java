/*
 * Holds the permission group display names, indexed in the id order of
 * Common$PERMISSION_GROUP_IDS.
 */
package com.ralnetix.android.constants;

public final class Common {
    public static final String[] permissionGroupNames = new String[]{"PHONE", "LOCATION", "SMS", "STORAGE", "CONTACTS"};
}
