/*
 * Runs a background check before the EUSA step on the splash screen. doInBackground returns a
 * code: 1 when the server is unreachable, 0 when the agreement was already accepted, 2 when
 * fetching the pending key returns null, and 3 when a pending key is available, cached or freshly
 * fetched. onPostExecute hides dialog 6, re-enables Next and acts on the code: it reconnects,
 * shows an error toast, shows dialog 9, or starts EusaActivity for result 1004.
 */
package com.ralnetix.android.dashboard.consumerlib;

import android.content.Intent;

import com.ralnetix.android.dashboard.consumerlib.utils.AsyncTask;
import com.ralnetix.android.dashboard.consumerlib.webservice.InstallerWebSvcHelper;

final class EusaCheckTask extends AsyncTask
{

    @Override
    protected final void onPostExecute(Object result)
    {
        Integer integer = (Integer)result;
        super.onPostExecute(integer);
        activity.dismissDialog(6);
        activity.nextButton.setEnabled(true);
        switch(integer.intValue())
        {
        default:
            break;

        case 0:
            activity.startReconnectTask();
            break;

        case 1:
            ConsumerUtils.showMessage(String.format(activity.getString(StringIds.errorCodeFormat), new Object[] {
                "1001", activity.getString(StringIds.serverUnreachableMessage)
            }), null);
            break;

        case 2:
            activity.showDialog(9);
            break;

        case 3:
            Intent intent = new Intent(DashboardConsumerLibraryApplication.getContext(), EusaActivity.class);
            activity.startActivityForResult(intent, 1004);
            break;
        }
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        // Dialog 6 is shown here and dismissed first in onPostExecute. Next stays disabled in
        // between so it can't be tapped again.
        activity.showDialog(6);
        activity.nextButton.setEnabled(false);
    }

    @Override
    protected final Object doInBackground()
    {
        Integer integer;
        if(!SplashScreenFirst.canReachServer())
            integer = Integer.valueOf(1);
        else
        if(ConsumerSettings.getInstance().getSaAccepted())
        {
            integer = Integer.valueOf(0);
        } else
        {
            // The fetched key is cached in settings memory, so a later run in the same process
            // skips the service call.
            activity.pendingMessage = ConsumerSettings.getInstance().getPendingKey();
            if(activity.pendingMessage == null)
            {
                activity.pendingMessage = InstallerWebSvcHelper.getInstance().getServerUrl();
                if(activity.pendingMessage == null)
                    return Integer.valueOf(2);
                ConsumerSettings.getInstance().setPendingKey(activity.pendingMessage);
            }
            integer = Integer.valueOf(3);
        }
        return integer;
    }

    private EusaCheckTask(SplashScreenFirst splashScreen)
    {
        super();
        activity = splashScreen;
    }

    /**
     * The byte argument is ignored; this constructor only delegates.
     */
    EusaCheckTask(SplashScreenFirst splashScreen, byte marker)
    {
        this(splashScreen);
    }

    final SplashScreenFirst activity;
}
