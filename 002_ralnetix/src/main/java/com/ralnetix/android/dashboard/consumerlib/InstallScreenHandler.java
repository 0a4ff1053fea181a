/*
 * Handler, bound to the looper of the thread that creates it, that moves the install screen
 * forward by message code while reading and updating flags on its InstallScreenActivity. Code 10
 * checks the agent version after the apk install and either shows dialog 2 or deletes a leftover
 * file and calls agentInstalled. Code 11 records completion and continues to psAgentInstalled or
 * startAgent, and 16 calls startAgent directly. Code 13 finishes with a broadcast, an analytics
 * event and dialog 7, 15 shows dialog 4, and 14 retries startAgent once before showing dialog 4.
 */
package com.ralnetix.android.dashboard.consumerlib;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.constants2.AgentConstants;
import com.ralnetix.android.dashboard.consumerlib.analytic.AnalyticsTracker;
import com.ralnetix.android.pshelper.CommonPSHelper;

import java.io.File;

final class InstallScreenHandler
  extends Handler
{
  final InstallScreenActivity activity;
  
  private InstallScreenHandler(InstallScreenActivity paramInstallScreenActivity)
  {
    super();
    this.activity = paramInstallScreenActivity;
  }
  
  InstallScreenHandler(InstallScreenActivity paramInstallScreenActivity, byte paramByte)
  {
    this(paramInstallScreenActivity);
  }
  
  @Override
  public final void handleMessage(Message paramMessage)
  {
    if (paramMessage.what == 10)
    {
      // The version is read before dialog 6 is dismissed, so that dialog is gone on both the
      // mismatch and the success path.
      boolean bool2 = this.activity.isAgentCurrentVersion();
      if (this.activity.apksDialogShown)
      {
        this.activity.apksDialogShown = false;
        this.activity.dismissDialog(6);
      }
      if (!bool2)
      {
        LogUtilCommon.getInstance().log(3, "Installer: Finished installation of apks. Version mismatch.");
        this.activity.showDialogSafe(2);
        return;
      }
      // The file name comes from the settings' extra data and is resolved under the app's private
      // files directory; a failed delete is only logged, and agentInstalled still runs.
      String str = this.activity.getFilesDir().getAbsolutePath() + "/" + ConsumerSettings.getInstance2().getExtraData();
      File localFile = new File(str);
      if ((localFile.exists()) && (!localFile.delete())) {
        LogUtilCommon.getInstance().log(6, "Installer: Could not delete file: " + str);
      }
      this.activity.agentInstalled();
      return;
    }
    if (paramMessage.what == 11)
    {
      // The completion flag is stored before the branch, so it is set whichever of
      // psAgentInstalled or startAgent follows.
      ConsumerSettings.getInstance2().setAgentInstallComplete(true);
      if (this.activity.hasPsFeature)
      {
        this.activity.psAgentInstalled();
        return;
      }
      this.activity.startAgent();
      return;
    }
    if (paramMessage.what == 16)
    {
      this.activity.startAgent();
      return;
    }
    if (paramMessage.what == 15)
    {
      // Removing queued code 14 messages stops a pending retry or failure from acting after this
      // outcome has been shown.
      InstallScreenActivity.handler.removeMessages(14);
      if (this.activity.apksDialogShown)
      {
        this.activity.apksDialogShown = false;
        this.activity.dismissDialog(6);
      }
      this.activity.showDialogSafe(4);
      return;
    }
    if (paramMessage.what == 13)
    {
      // As with code 15, any queued 14 is cancelled first so the success dialog cannot be followed
      // by a retry.
      InstallScreenActivity.handler.removeMessages(14);
      if (this.activity.agentDialogShown)
      {
        this.activity.agentDialogShown = false;
        this.activity.dismissDialog(8);
      }
      if (this.activity.psInstalled) {
        // Only when psInstalled is set is setVerifyAppsOnDevice called, with the application's
        // verify-apps target and the value 1.
        CommonPSHelper.getInstance(this.activity.getBaseContext()).setVerifyAppsOnDevice(DashboardConsumerLibraryApplication.getVerifyAppsTarget(), 1);
      }
      this.activity.sendBroadcast(new Intent(AgentConstants.CallInIntent));
      AnalyticsTracker.newFlowEvent().setLabel("A090 - Installation Complete").send();
      this.activity.showDialogSafe(7);
      return;
    }
    if (paramMessage.what == 14)
    {
      // Retry once before reporting the failure
      if (this.activity.installStep == 0)
      {
        // installStep goes from 0 to 1 here, so a second code 14 finds step 1 and falls through to
        // dialog 4; nothing in this handler sets it back to 0.
        this.activity.installStep = (1 + this.activity.installStep);
        this.activity.startAgent();
        return;
      }
      if (this.activity.agentDialogShown)
      {
        this.activity.agentDialogShown = false;
        this.activity.dismissDialog(8);
      }
      this.activity.showDialogSafe(4);
    }
  }
}
