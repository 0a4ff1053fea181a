/*
 * Content observer that scans the rows at the changed URI for a setting whose name matches
 * lock_pcw_enabled, ignoring case. When that row's value column equals "20", it calls
 * DeviceLock.relock.
 */
package com.ralnetix.android.agentlib;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import com.ralnetix.android.common.logutil.LogUtilCommon;

final class LockSettingObserver extends ContentObserver {

    private final DeviceLock deviceLock;

    public LockSettingObserver(DeviceLock deviceLock, Handler h) {
	super(h);
	this.deviceLock = deviceLock;
    }

    @Override
    public void onChange(boolean selfChange) {
	// Passes on a null URI, which the two-argument form skips, so a change is only examined when a
	// URI comes with it.
	onChange(selfChange, null);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
	if (uri != null) {
	    ContentResolver contentResolver = CTMobileApplication.getInstance().getContentResolver();
	    Cursor settingCursor = contentResolver.query(uri, null, null, null, null);
	    while (settingCursor.moveToNext()) {
		String name = Settings.System.NAME;
		// The name column is located through Settings.System.NAME; the value column is looked up
		// later, only for a row that matches.
		int column_index = settingCursor.getColumnIndex(name);
		String settingName = settingCursor.getString(column_index);
		if (settingName.compareToIgnoreCase("lock_pcw_enabled") == 0) {
		    column_index = settingCursor.getColumnIndex("value");
		    String pcwEnabled = settingCursor.getString(column_index);
		    if (pcwEnabled.compareToIgnoreCase("20") == 0) {
			LogUtilCommon.getInstance().log(3,
				"DLObserver.onChange lock_pcw_enabled=20 => RELOCK the device");
			deviceLock.relock();
			// Returns after the first relock, so the remaining rows are not scanned.
			return;
		    }
		}
	    }
	}
    }
}
