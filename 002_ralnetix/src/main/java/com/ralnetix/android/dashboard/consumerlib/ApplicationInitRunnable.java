/*
 * Runnable that calls enableStrictMode on the application passed in at construction, on whichever
 * thread runs it and whenever that happens.
 */
package com.ralnetix.android.dashboard.consumerlib;

final class ApplicationInitRunnable
    implements Runnable
{

    ApplicationInitRunnable(DashboardConsumerLibraryApplication app)
    {
        super();
        application = app;
    }

    @Override
    public final void run()
    {
        application.enableStrictMode();
    }

    final DashboardConsumerLibraryApplication application;
}
