/*
 * Decides where the splash screen goes after checking the agent. doInBackground reads the
 * installed agent's version code and, once install is complete, fetches plan info for the device
 * inventory, reducing the outcome to a code from 0 to 5. onPostExecute re-enables Next, hides
 * dialog 6 and then acts on the code. It opens the install screen, the main tabs with the watchdog
 * service, or the new/existing-user screen, or shows an error toast. installerResult is the state
 * the two methods share.
 */
package com.ralnetix.android.dashboard.consumerlib;

import android.content.Intent;
import android.text.TextUtils;

import com.ralnetix.android.common.utils.PackageUtil;
import com.ralnetix.android.constants2.AgentConstants;
import com.ralnetix.android.dashboard.consumerlib.utils.AsyncTask;
import com.ralnetix.android.dashboard.consumerlib.webservice.CTMWebSvcHelper;
import com.ralnetix.android.dashboard.consumerlib.webservice.InstallerWebSvcHelper;
import com.ralnetix.android.dashboard.consumerlib.webservice.WebSvcAccountSettings;

final class InstallCheckTask extends AsyncTask
{

    @Override
    protected final void onPostExecute(Object result)
    {
        Integer integer = (Integer)result;
        super.onPostExecute(integer);
        activity.nextButton.setEnabled(true);
        activity.dismissDialog(6);
        // installerResult is set for every code that reads it (1 to 4). Codes 0 and 5 can arrive
        // with it still null, and their branches don't touch it.
        switch(integer.intValue())
        {
        default:
            break;

        // Code 3 stores the plan's ESN (getEsn), then falls through to open the install
        // screen exactly as code 0 does.
        case 3:
            ConsumerSettings.getInstance().setEsn(installerResult.getEsn());
        // fall through

        case 0:
            Intent intent1 = new Intent(activity, InstallScreenActivity.class);
            activity.startActivity(intent1);
            activity.finish();
            break;

        // Code 1 sends the inactive-account broadcast, then shares the code 2 path: the days-left
        // message (getDaysLeft), main tabs, and watchdog start.
        case 1:
            activity.sendBroadcast(new Intent(AgentConstants.ACTION_ACCOUNT_INACTIVE));
        // fall through

        case 2:
            int i = installerResult.getDaysLeft();
            ConsumerUtils.showMessage(String.format(activity.getString(StringIds.retryCountFormat), new Object[] {
                Integer.valueOf(i)
            }), null);
            activity.startActivity(new Intent(activity, ConsumerMainTabActivity.class));
            activity.finish();
            Intent intent = new Intent(AgentConstants.ACTION_START_WATCHDOG);
            intent.setClassName(DashboardConsumerLibraryApplication.getInstance().getAppPackage(), DashboardConsumerLibraryApplication.getInstance().getWatchdogClassName());
            // The intent names the watchdog class inside the application's package explicitly, so
            // it reaches that one service.
            activity.startService(intent);
            break;

        case 5:
            activity.startActivity(new Intent(activity, NewExistingUserActivity.class));
            activity.finish();
            break;

        // Code 4 leaves the splash screen open, with Next enabled again.
        case 4:
            ConsumerUtils.showMessage(installerResult.getErrorMessage(), null);
            break;
        }
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        activity.nextButton.setEnabled(false);
        activity.showDialog(6);
    }

    @Override
    protected final Object doInBackground()
    {
        // A version code of 0 is taken to mean the agent package is not installed, which leads to
        // code 5.
        int i = PackageUtil.getVersionCode(activity.getBaseContext(), "com.ralnetix.android.agent");
        Integer integer;
        if(i != 0)
        {
            // If the agent is present but its install is not marked complete, the result is code
            // 0, the install screen, with no service call.
            if(!ConsumerSettings.getInstance().isAgentInstallComplete())
            {
                integer = Integer.valueOf(0);
            } else
            {
                String s = CTMWebSvcHelper.getInstance().getInventoryXml();
                // Kept in a field because onPostExecute later reads its ESN, days left and error
                // message.
                installerResult = InstallerWebSvcHelper.getInstance().getPlanInfo(s);
                if(installerResult.isSuccess())
                {
                    // The registration code's status (getRegcodeStatus) is matched against "Inactive"
                    // ignoring case; any other successful result goes on to the retry-count test.
                    if(installerResult.getRegcodeStatus().equalsIgnoreCase("Inactive"))
                    {
                        integer = Integer.valueOf(1);
                    } else
                    if(ConsumerSettings.getInstance().getRetryCount() > i)
                        if(!TextUtils.isEmpty(installerResult.getEsn()))
                            integer = Integer.valueOf(3);
                        else
                            integer = Integer.valueOf(5);
                    else
                        integer = Integer.valueOf(2);
                } else
                if("1001".equals(installerResult.getErrorCode()))
                    integer = Integer.valueOf(4);
                else
                    integer = Integer.valueOf(5);
            }
        } else
        {
            integer = Integer.valueOf(5);
        }
        return integer;
    }

    private InstallCheckTask(SplashScreenFirst splashScreen)
    {
        super();
        activity = splashScreen;
    }

    InstallCheckTask(SplashScreenFirst splashScreen, byte marker)
    {
        this(splashScreen);
    }

    private WebSvcAccountSettings installerResult;
    final SplashScreenFirst activity;
}
