package com.ralnetix.android.agentlib;

import android.app.Application;
import android.content.Context;

/**
 * Gives access to the application Context.
 */
public class CTMobileApplication extends Application {

    private static CTMobileApplication context = null;

    public CTMobileApplication() {
        super();
        context = this;

    }

    public static Context getContext() {
        return context;
    }

    public static CTMobileApplication getInstance() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

}
