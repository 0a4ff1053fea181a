/*
 * Builds a WebView on the application context and loads a short HTML string into it. The view is
 * not stored anywhere.
 */
package com.ralnetix.android.agentlib;

import android.webkit.WebView;

import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.ExceptionUtilCommon;

final class WebViewInitRunnable implements Runnable {

    private final DeviceLock deviceLock;

    WebViewInitRunnable(DeviceLock deviceLock) {
	this.deviceLock = deviceLock;
    }

    @Override
    public final void run() {
	try {
	    final WebView localWebViewInit = new WebView(CTMobileApplication.getInstance());
	    localWebViewInit.loadData("TestString", "text/html; charset=UTF-8", null);
	} catch (Exception ex) {
	    LogUtilCommon.getInstance()
		    .log(6,
			    "DF.Unable to initialise WebView. Exception: "
				    + ExceptionUtilCommon.getExceptionMessage(ex));
	}
    }
}
