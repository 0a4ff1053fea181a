/*
 * Runs after an install reports back: it fetches the persistence service from the application
 * context, looks up the stored profile of the agent package, marks it to start on install with a
 * start intent naming the agent service, and saves it back. Exceptions from these steps are
 * swallowed, so the message to the install screen's handler is sent even when the service or the
 * profile is missing.
 */
package com.ralnetix.android.dashboard.consumerlib.persistence;

import android.os.Looper;
import android.util.Log;

import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.constants2.AgentConstants;
import com.ralnetix.android.dashboard.consumerlib.DashboardConsumerLibraryApplication;
import com.ralnetix.android.dashboard.consumerlib.InstallScreenActivity;
import com.ralnetix.android.persistence.ABTPersistenceManager;
import com.ralnetix.android.persistence.AppProfile;

final class InstallProfileTask implements Runnable
{
	@Override
	public final void run()
	{
		// Gives this thread a Looper; prepare may run only once per thread, which holds because
		// InstallResultReceiver starts a new thread for each task.
		Looper.prepare();
		try
		{
			ABTPersistenceManager abtPersistMgr =
			        (ABTPersistenceManager) DashboardConsumerLibraryApplication.getContext()
			                .getSystemService("ABTPersistenceService");
			if (abtPersistMgr == null)
			{
				throw new Exception(
				        "InstallerHelperPersistence.installApp abtPersistMgr == null");
			}

			AppProfile appProfile =
			        abtPersistMgr.getApplicationProfile("com.ralnetix.android.agent");
			if (appProfile != null)
			{
				String startIntentName = AgentConstants.StartAgentServiceWithCallIntent+";service=com.ralnetix.android.agentlib.CTMobileAndroid";
				appProfile.setStartOnInstall(true);

				appProfile.setStartOnInstallIntent(startIntentName);
				// The setters only change the local copy; nothing is stored until the profile is
				// handed back to the service here.
				abtPersistMgr.setApplicationProfile(appProfile);
			}
			else
			{
				LogUtilCommon.getInstance().log(Log.ERROR, "InstallerHelperPersistence.installApp: Package com.ralnetix.android.agent is not installed = ");
			}
		}
		catch (Exception e)
		{
			// do nothing
		}

		// ask the install screen to refresh
		InstallScreenActivity.getHandler()
		        .sendEmptyMessage(10);
	}
}
