/*
 * First screen of the flow, and the host for a set of dialogs. onCreate checks owner login and
 * storage state and stops early behind a blocking dialog when either fails. Otherwise it builds
 * the three-item intro list, wires the next button, and looks in the assets for an agent APK whose
 * name and version it records in ConsumerSettings. The next button refuses devices where related
 * packages are already present, then starts an EusaCheckTask. Both the confirm dialog and request
 * code 1004 lead to startReconnectTask, while request code 1003 follows the agent uninstall
 * started by DeviceAdminEnableListener.
 */
package com.ralnetix.android.dashboard.consumerlib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.DeviceUtil;
import com.ralnetix.android.common.utils.ExceptionUtilCommon;
import com.ralnetix.android.common.utils.PackageUtil;
import com.ralnetix.android.common.utils.SslUtilCommon;
import com.ralnetix.android.dashboard.consumerlib.analytic.AnalyticsTracker;
import com.ralnetix.android.dashboard.consumerlib.persistence.PSHelper;
import com.ralnetix.android.dashboard.consumerlib.utils.AsyncTask;
import com.ralnetix.android.dashboardlib.DialogBuilder;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class SplashScreenFirst extends Activity implements View.OnClickListener {
    
    /**
     * The singleton instance available for callbacks etc.
     */
    static SplashScreenFirst instance = null;
    
    /**
     * SSL util
     */
    private static SslUtilCommon sslUtil;
    
    // buttons
    Button nextButton;
    /**
     * Holds the last EusaCheckTask so onClick skips starting another while
     * ConsumerUtils.isTaskRunning reports it still running.
     */
    private AsyncTask nextTask;

    /**
     * Holds the last InstallCheckTask and gives startReconnectTask the same guard against a second
     * task.
     */
    private AsyncTask reconnectTask;
    
    /**
     * Set by DeviceAdminEnableListener while waiting for the deactivated broadcast, and reset to
     * null by the receiver once it has unregistered.
     */
    SplashScreenFirst$DeviceAdminReceiver adminReceiver;

    /**
     * Asset name of the first matching agent APK found in onCreate; it stays null when no asset
     * matches.
     */
    private String agentApkName;

    /**
     * versionCode read from the copied APK's archive info, also stored through
     * ConsumerSettings.setRetryCount.
     */
    private int agentApkVersion;
    
    // dialog IDs
    private final int dialogIdUnavailable = 2;
    /**
     * These final fields with constant initializers count as constant expressions, which is what
     * lets onCreateDialog use them as case labels; each value must stay distinct.
     */
    private final int dialogIdConfirm = 3;
    /**
     * Must stay 4, because SplashScreenFirst$DeviceAdminReceiver calls showDialog(4) directly
     * rather than through this field.
     */
    private final int dialogIdAdminRequired = 4;
    private final int dialogIdNotInstalled = 5;
    private final int dialogIdAuthFailed = 6;
    private final int dialogIdOwnerRequired = 8;
    private final int dialogIdCleanup = 9;
    private final int dialogIdKindle = 10;
    private final int dialogIdNotLoggedIn = 11;

    // dialog text
    String pendingMessage = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // PSHelper and logging are initialised first, so even the early-exit paths below have them
        // set up.
        PSHelper.init(this);
        
        LogUtilCommon.initialize(this, "CTMobile");
        
        // A non-owner user gets only the not-logged-in dialog and layout; returning here leaves
        // instance and sslUtil unset.
        if (!DeviceUtil.isLoggedInAsOwner()) {
        	showDialog(dialogIdNotLoggedIn);
        	// requestWindowFeature has to come before setContentView, because Android rejects
        	// window features once content has been added.
        	requestWindowFeature(Window.FEATURE_NO_TITLE);
        	setContentView(LayoutIds.notLoggedInLayout);
        	return;
        }        
        // DeviceAdminEnableListener and SplashScreenFirst$DeviceAdminReceiver reach this activity
        // through this static field.
        instance = this;
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        LogUtilCommon.getInstance().log(Log.DEBUG,
            "SplashScreenFirst.onCreate called, IWS = "
                + ConsumerSettings.getInstance().getInstallerWebService());

        // canReachServer depends on this static field, so onCreate must have passed the owner
        // check before that method can succeed.
        sslUtil = new SslUtilCommon(this, "CTMobile");
        
        // When the persistence service is in use, unwritable storage or a service version of 3105
        // each ends onCreate with a dialog before any layout is set.
        if (PSHelper.getInstance().usesPersistenceService()) {
            if (!PSHelper.getInstance().canWriteToStorage()) {
                showDialog(dialogIdUnavailable);
                return;
            } else if (PSHelper.getInstance().getPsVersion() == 3105) {
                showDialog(dialogIdOwnerRequired);
                return;
            }
        }
        
        setContentView(LayoutIds.splashLayout);
        getLayoutInflater();

        // get the screen buttons, and set the adapter
        ListView buttonList = (ListView) findViewById(ViewIds.screenList);
        // With a transparent selector, no divider and clicks disabled, the list only displays the
        // three intro rows.
        buttonList.setSelector(android.R.color.transparent);
        buttonList.setDivider(null);
        buttonList.setClickable(false);
        ScreenButton[] buttons = new ScreenButton[] {
                new ScreenButton(DrawableIds.iconFirst, getString(StringIds.screenOneTitle),
                    getString(StringIds.screenOneText)),
                new ScreenButton(DrawableIds.iconSecond, getString(StringIds.screenTwoTitle),
                    getString(StringIds.screenTwoText)),
                new ScreenButton(DrawableIds.iconThird, getString(StringIds.screenThreeTitle),
                    getString(StringIds.screenThreeText)) };
        buttonList.setAdapter(new ScreenButtonAdapter(this, LayoutIds.screenButtonRow, buttons));
        
        nextButton = (Button) findViewById(ViewIds.nextButton);
        nextButton.setOnClickListener(this);
        
        // tile background
        DashboardConsumerLibraryApplication.tileBackground(findViewById(ViewIds.topTile));
        DashboardConsumerLibraryApplication.tileBackground(findViewById(ViewIds.bottomTile));
        
        try {
            // Scans the top level of the assets; prefix and .apk suffix are both compared in lower
            // case, so names that differ only in letter case still match.
            String[] list = getResources().getAssets().list("");
            for (int i = 0; i < list.length; i++) {
            	if ((list[i].toLowerCase().startsWith("CTMobileAgent".toLowerCase()) &&
            			(list[i].toLowerCase().endsWith(".apk".toLowerCase())))) {
            		agentApkName = list[i];
            		// The asset is copied into the app's private files directory because
            		// getPackageArchiveInfo takes a file path, not a stream; an existing copy is
            		// reused.
            		File f = new File(getFilesDir().getAbsolutePath() + "/" + agentApkName);
    				if (!f.exists()) {
    					InputStream in = getResources().getAssets().open(agentApkName);
    					OutputStream out = openFileOutput(agentApkName, Context.MODE_PRIVATE);
    					byte buf[] = new byte[1024];
    					int len;
    					while ((len = in.read(buf)) > 0)
    						out.write(buf, 0, len);
    					in.close();
    					out.close();
    				}
    				// getPackageArchiveInfo returns null for a file it cannot parse, and the
    				// resulting exception lands in the catch below.
    				agentApkVersion = getPackageManager().getPackageArchiveInfo(f.getAbsolutePath(),0).versionCode;
    				LogUtilCommon.getInstance().log(Log.DEBUG, "AgentApkNameInAssets = " + agentApkName + " agentApkVersionInAssets=" + agentApkVersion);
    				ConsumerSettings.getInstance().setExtraData(agentApkName);
    				ConsumerSettings.getInstance().setRetryCount(agentApkVersion);
    				
    				 // The private copy is deleted once its version has been read; a failed delete
    				 // is only logged.
    				 if (f.exists())
    				    {
    				    	if (!f.delete())
    				    		LogUtilCommon.getInstance().log(Log.ERROR,
    	    								"Installer: Could not delete file: " + agentApkName);
    				    }
    				// Only the first matching asset is handled; returning here skips the rest of
    				// the scan.
    				return;
            	}
            }
        } catch (Exception e) {
            // A failure anywhere in the asset scan is only logged; the screen is already fully set
            // up by this point.
            LogUtilCommon.getInstance().log(
                Log.ERROR,
                "SplashScreenFirst: exception caught getting agent version: "
                    + ExceptionUtilCommon.getExceptionMessage(e));
        }
    }
    
    @Override
    public void onClick(View v) {
        AnalyticsTracker.newFlowEvent().setLabel("A001 - First Screen - Next Button Selected").send();
        
    	boolean installed = false;
        // The flow is refused when any of three related packages reports a nonzero versionCode or
        // another consumer dashboard package is found; the first hit skips the remaining checks.
        if (PackageUtil.getVersionCode(this, "com.ralnetix.android.dashboard") != 0) {
        	installed = true;
        } else if (PackageUtil.getVersionCode(this, "com.ralnetix.android.watchdog") != 0) {
        	installed = true;
        } else if (PackageUtil.getVersionCode(this, "com.ralnetix.android.installer") != 0) {
        	installed = true;
        } else {
        	// check for another consumer dashboard package than this one
        	List<String> packageNameList = PackageUtil.getConsumerDashboardPackageNames(DashboardConsumerLibraryApplication.getContext());
 	    	for (String item : packageNameList) {
 	    		// The case-insensitive comparison skips this app's own package; if the list holds
 	    		// only this package, installed stays false.
 	    		if (item.compareToIgnoreCase(getPackageName()) != 0) {
 	    			installed = true;
 	    			break;
 	    		}
 	    	}
        }
    	
    	if (installed) {
    		// display error message and exit
    		showDialog(dialogIdNotInstalled);
    		return;
    	}
        
        // The task starts unless DeviceUtil.isKindleDevice() is true and the SDK level is 15 or
        // more; such a device on level 14 proceeds, while on level 15 it gets dialogIdKindle.
        if (!DeviceUtil.isKindleDevice() || 
        	(Integer.parseInt(android.os.Build.VERSION.SDK) < 15)) {
	    	if (!ConsumerUtils.isTaskRunning(nextTask)) {
	            // The running check keeps repeated taps from starting a second task while one is
	            // still active.
	            nextTask = new EusaCheckTask(this, (byte) 0).execute();
	        }
        }
        else {
        	showDialog(dialogIdKindle);
        }
    }//onClick()

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the uninstall screen returns, success is judged by whether the agent package still
        // has a versionCode, not by resultCode.
        if (requestCode == 1003) {
            // check if uninstall still in progress
            if (PackageUtil.getVersionCode(this, "com.ralnetix.android.agent") == 0) {
                // no, done, enter code
                startActivity(new Intent(this, NewExistingUserActivity.class));
                // Finishing after the start keeps Back from returning to this screen.
                finish();
            } else {
                // yes, prompt user again to uninstall
                showDialog(dialogIdAdminRequired);
            }
        }
        else if (requestCode == 1004) {
        	// For request 1004 only result 5001 continues; any other result leaves the screen
        	// unchanged.
        	if (resultCode == 5001) {
        		// User ACCEPTED the SA
        		ConsumerSettings.getInstance().setSaAccepted(true);
                startReconnectTask();
        	}
        }
    }

    /**
     * Activity calls this only the first time each id is shown and caches the result, so
     * pendingMessage is read once when the confirm dialog is first built; an unknown id returns
     * null.
     */
    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog result = null;
        switch (id) {
            // Each DialogBuilder dialog here is not cancelable, so the user leaves it only through
            // its button listener.
            case dialogIdAdminRequired: {
                result = new DialogBuilder(this)
                    .setTitle(getString(StringIds.adminRequiredTitle))
                    .setMessage(getString(StringIds.adminRequiredMessage))
                    .setIcon(DrawableIds.alertIcon)
                    .setNotCancelable()
                    .setPositiveButton(
                        getString(StringIds.enableButton),
                        new DeviceAdminEnableListener(this))
                    .create();
                break;
            }
            // pendingMessage must be set before the first showDialog(dialogIdConfirm), or the
            // dialog is built with a null message.
            case dialogIdConfirm: {
                result = new DialogBuilder(this)
                    .setTitle(" ")
                    .setIcon(DrawableIds.questionIcon)
                    .setMessage(pendingMessage)
                    .setNotCancelable()
                    .setNegativeButton(new CancelListener(this))
                    .setPositiveButton(StringIds.continueButton, new ConfirmOkListener(this))
                    .create();
                break;
            }
            case dialogIdUnavailable: {
                result = new DialogBuilder(this)
                    .setTitle(StringIds.psUnavailableTitle)
                    .setMessage(getString(StringIds.psUnavailableMessage))
                    .setIcon(DrawableIds.alertIcon)
                    .setNotCancelable()
                    .setPositiveButton(
                        getString(android.R.string.ok),
                        new FirstScreenFinishListener(this))
                    .create();
                break;
            }
            case dialogIdAuthFailed: {
                result = ConsumerUtils.createProgressDialog(this);
                break;
            }
            case dialogIdNotInstalled: {
            	result = new DialogBuilder(this)
            		.setTitle(getString(StringIds.errorTitle))
                    .setMessage(getString(StringIds.notInstalledMessage))
                    .setIcon(DrawableIds.alertIcon)
                    .setNotCancelable()
            		.setPositiveButton(getString(android.R.string.ok), new ErrorFinishListener(this))
            		.create();
            	break;
            }
            case dialogIdOwnerRequired: {
                result = new DialogBuilder(this)
                    .setTitle(StringIds.authFailedTitle)
                    .setMessage(getString(StringIds.authFailedMessage))
                    .setIcon(DrawableIds.alertIcon)
                    .setNotCancelable()
                    .setPositiveButton(getString(android.R.string.ok), new ProtectedFinishListener(this))
                    .create();
                break;
            }
            case dialogIdCleanup: {
            	result = new DialogBuilder(this)
	                .setTitle(getString(StringIds.ownerRequiredTitle))
		            .setMessage(getString(StringIds.ownerRequiredMessage))
		            .setIcon(DrawableIds.alertIcon)
                    .setNotCancelable()
		            .setPositiveButton(getString(android.R.string.ok), new DeleteFinishListener(this))
		            .create();
                break;
            }
            case dialogIdKindle: {
                result = new DialogBuilder(this)
                	.setTitle(StringIds.errorTitle)
                	.setMessage(getString(StringIds.kindleMessage))
                	.setIcon(DrawableIds.alertIcon)
                	.setNotCancelable()
                	.setPositiveButton(getString(android.R.string.ok),  new KindleFinishListener(this))
                	.create();
                break;
            }
            // Shown from onCreate for a non-owner user; SplashExitListener handles its button.
            case dialogIdNotLoggedIn: {
            	result = new DialogBuilder(this)
            		.setTitle(getString(StringIds.cleanupTitle))
		            .setMessage(getString(StringIds.cleanupMessage))
		            .setIcon(DrawableIds.alertIcon)
                    .setNotCancelable()
		            .setPositiveButton(getString(android.R.string.ok), new SplashExitListener(this))
		            .create();
            	break;
            }
        }
        return result;
    }

    /**
     * Reached from ConfirmOkListener and from onActivityResult for request 1004; the running check
     * stops those two paths from starting two InstallCheckTasks at once.
     */
    final void startReconnectTask() {
        if (!ConsumerUtils.isTaskRunning(reconnectTask)) {
            reconnectTask = new InstallCheckTask(this, (byte) 0).execute();
        }
    }
    
    /**
     * Returns true only when a connection to the configured host, lower-cased, with
     * /AgentManagement.svc appended, opens within a one-second connect timeout; any exception,
     * including a timeout, yields false.
     */
    static boolean canReachServer() {
        String url = null;
        boolean connected = false;
        try {
            String host = ConsumerSettings.getInstance().getHostnameForCalls().toLowerCase();
            URL server = new URL(host + "/AgentManagement.svc");
            url = server.toString();
            
            boolean useBadCert = ConsumerSettings.getInstance().isAcceptBadSslCerts();
            // Host trust is set up through sslUtil before opening; if onCreate never created
            // sslUtil, the resulting exception is caught and false is returned.
            sslUtil.trustOurHost(server.getHost(), null, useBadCert);
            HttpURLConnection con = (HttpURLConnection) server.openConnection();
            // Only the connect step is tested: nothing is sent or read, and the connection is
            // closed right away.
            con.setConnectTimeout(1000);
            con.connect();
            con.disconnect();
            connected = true;
        }
        catch (Exception e) {
            LogUtilCommon.getInstance().log(Log.ERROR,
                "SplashScreenFirst: exception caught: "+ExceptionUtilCommon.getExceptionMessage(e));
        } finally {
            // Logs the attempted url, which is null if URL building failed, together with the
            // result.
            LogUtilCommon.getInstance().log(Log.DEBUG, "Try to connect to " + url + " : " + connected);
        }
        return connected;
    }
}
