package com.ralnetix.android.dashboard.consumerlib;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;

import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.ExceptionUtilCommon;
import com.ralnetix.android.common.utils.PackageUtil;
import com.ralnetix.android.constants2.AgentConstants;
import com.ralnetix.android.dashboard.consumerlib.persistence.PSHelper;
import com.ralnetix.android.dashboardlib.DialogBuilder;

/**
 * Installs the agent from the assets, starts it, and opens the main tabs. Each step reports to
 * InstallScreenHandler by message: 10 apks installed, 11 install recorded, 13 agent started,
 * 14 agent start timed out, 15 install failed, 16 persistence install done.
 */
public class InstallScreenActivity extends Activity {

    static InstallScreenActivity instance;
    static Handler handler;

    boolean apksDialogShown;
    boolean agentDialogShown;
    boolean hasPsFeature;
    boolean psInstalled;
    int installStep;

    private BroadcastReceiver agentStatusReceiver;

    public static InstallScreenActivity getInstance() {
        return instance;
    }

    public static Handler getHandler() {
        return handler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.installScreenLayout);

        instance = this;
        handler = new InstallScreenHandler(this, (byte) 0);
        hasPsFeature = PSHelper.getInstance().usesPersistenceService();

        if (savedInstanceState == null) {
            startInstall();
        }
    }

    @Override
    protected void onDestroy() {
        if (agentStatusReceiver != null) {
            unregisterReceiver(agentStatusReceiver);
            agentStatusReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Hands the agent apk named by the settings to the installer; a failure ends in dialog 4.
     */
    final void startInstall() {
        installStep = 0;
        apksDialogShown = true;
        showDialogSafe(6);
        try {
            PSHelper.getInstance().install(ConsumerSettings.getInstance2().getExtraData(), this);
        } catch (Exception e) {
            LogUtilCommon.getInstance().log(Log.ERROR, "Installer: install failed: " + ExceptionUtilCommon.getExceptionMessage(e));
            handler.sendEmptyMessage(15);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // the package installer is done: the handler checks the installed version
        if (requestCode == 1001) {
            handler.sendEmptyMessage(10);
        }
    }

    /**
     * The installed agent is at least the version of the apk in the assets.
     */
    final boolean isAgentCurrentVersion() {
        int installed = PackageUtil.getVersionCode(this, "com.ralnetix.android.agent");
        return installed != 0 && installed >= ConsumerSettings.getInstance2().getRetryCount();
    }

    /**
     * The agent is on the device: the watchdog starts and the install is recorded.
     */
    final void agentInstalled() {
        Intent intent = new Intent(AgentConstants.StartWatchdogIntent);
        intent.setClassName(this, DashboardConsumerLibraryApplication.getWatchdogClassName());
        startService(intent);
        handler.sendEmptyMessage(11);
    }

    /**
     * The persistence service installed the agent with its profile.
     */
    final void psAgentInstalled() {
        psInstalled = true;
        handler.sendEmptyMessage(16);
    }

    /**
     * Starts the agent with the ESN and monitoring centre; its first status broadcast is message
     * 13, no answer within a minute is message 14.
     */
    final void startAgent() {
        if (!agentDialogShown) {
            agentDialogShown = true;
            showDialogSafe(8);
        }
        if (agentStatusReceiver == null) {
            agentStatusReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (agentStatusReceiver != this) {
                        return; // a second status already queued when the first unregistered this receiver
                    }
                    unregisterReceiver(this);
                    agentStatusReceiver = null;
                    handler.sendEmptyMessage(13);
                }
            };
            registerReceiver(agentStatusReceiver, new IntentFilter(AgentConstants.ActionStatusUpdateIntent));
        }
        Intent intent = new Intent(AgentConstants.StartAgentServiceWithCallWithEsnIntent);
        intent.setClassName(this, "com.ralnetix.android.agentlib.CTMobileAndroid");
        intent.putExtra(AgentConstants.EsnKeyName, ConsumerSettings.getInstance2().getEsn());
        intent.putExtra(AgentConstants.MonitoringCentreKey, ConsumerSettings.getInstance2().getHostnameForCalls());
        intent.putExtra(AgentConstants.IsConsumerAgentKey, true);
        intent.putExtra(AgentConstants.WdogPackageNameKey, getPackageName());
        intent.putExtra(AgentConstants.WdogServiceNameKey, DashboardConsumerLibraryApplication.getWatchdogClassName());
        startService(intent);
        handler.sendEmptyMessageDelayed(14, 60000);
    }

    final void showDialogSafe(int id) {
        if (!isFinishing()) {
            showDialog(id);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        switch (id) {
        case 2:
            dialog = new DialogBuilder(this).setTitle(StringIds.installTitle).setMessage(StringIds.versionMismatchMessage)
                    .setNotCancelable().setPositiveButton(StringIds.continueButton, new InstallRetryListener(this))
                    .setNegativeButton(new FinishOnClickListener(this)).create();
            break;
        case 4:
            dialog = new DialogBuilder(this).setTitle(StringIds.installTitle).setMessage(StringIds.installFailedMessage)
                    .setNotCancelable().setPositiveButton(StringIds.retryButton, new DismissAndRetryListener(this))
                    .setNegativeButton(new CloseScreenListener(this)).create();
            break;
        case 6:
        case 8:
            ProgressDialog progress = new ProgressDialog(this);
            progress.setMessage(getString(id == 6 ? StringIds.installingMessage : StringIds.startingAgentMessage));
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            dialog = progress;
            break;
        case 7:
            dialog = new DialogBuilder(this).setTitle(StringIds.installTitle).setMessage(StringIds.installCompleteMessage)
                    .setNotCancelable().setPositiveButton(getString(android.R.string.ok), new OpenMainTabListener(this)).create();
            break;
        }

        return dialog;
    }
}
