/*
 * Shows agent errors as a two-column list and builds plain-text summaries of the rows, the device
 * and the location providers. The list is fed by broadcasts: onResume registers a LogDataReceiver
 * and requests data, the receiver rewrites entries and refreshes the adapter, and onPause
 * unregisters it. onCreate reads a properties file for the send-to address. sendLogs shows a
 * progress dialog and, if needed, sends the user through a permission screen first; it then runs
 * SendLogDataTask on a new thread. A static instance lets the main tab screen call requestLogData
 * and sendLogs.
 */
package com.ralnetix.android.dashboardlib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ralnetix.android.common.dateutils.DateUtilsCommon;
import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.ExceptionUtilCommon;
import com.ralnetix.android.constants2.AgentConstants;
import com.ralnetix.android.dashboard.persistence.DashboardPSHelper;
import com.ralnetix.android.versionhelper.VersionHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipOutputStream;

public class LogTabActivity extends ListActivity {

	/**
	 * Set by the constructor, so getInstance returns the most recently constructed activity, or
	 * null before any exists.
	 */
	private static LogTabActivity instance = null;
	
	/**
	 * Passed to showDialog by sendLogs and matched in onCreateDialog to build the progress dialog.
	 */
	private final int progressDialogId = 11;
	
	/**
	 * Posted to handler with a REFRESH_DELAY_IN_MS delay from onActivityResult.
	 */
	final private int REFRESH_MESSAGE = 12;
	
	/** Delay in between each refresh of the error collection. */
	private final int REFRESH_DELAY_IN_MS = 30000;
	
	private final int RESERVED_ID = 18;
	
	private final int TRANSFER_DIALOG_ID = 11;
	
	private final int PERMISSION_DIALOG_ID = 16;
	
	// Menu item IDs
	private final int SEND_MENU_ID = 1000;
	private final int CLEAR_MENU_ID = 1001;

	/**
	 * Each element is a map from timeKey and messageKey to row text. The adapter shows this same
	 * list, so changes need a notifyDataSetChanged call to appear.
	 */
	ArrayList entries;
	SimpleAdapter adapter;
	private LogTabActivity$LogDataReceiver dataReceiver;
	/**
	 * Localized column titles that serve as map keys for the adapter, LogDataReceiver and the text
	 * builders alike.
	 */
	String timeKey;
	String messageKey;
	BufferedWriter writer;
	ZipOutputStream zipStream;
	StringBuilder logBuilder;
	LogHandler handler;
	/**
	 * Comes from the SendToEmail property, or a fixed default when the property is absent; it
	 * stays null if reading the properties throws.
	 */
	String sendToEmail; 
	File logFile;

	/**
	 * Returns null until an activity has been constructed; MainTabActivity calls requestLogData
	 * and sendLogs through it.
	 */
	public static LogTabActivity getInstance(){
		return instance;
	}

	public LogTabActivity()
	{
		instance = this;
	}
	
    /** Called when the activity is first created. */
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds2.logLayout);

        // Created here, but only registered between onResume and onPause.
        dataReceiver = new LogTabActivity$LogDataReceiver(this);
        
        InputStream in = null;
		try 
		{
			//load properties from dashboard.properties
			//first, try to load directly from the storage on the device
			String dashboardPropertiesFilename = "dashboard.properties";
			File sdCard = Environment.getExternalStorageDirectory();
			File dashboardPropertiesFile = new File(sdCard, dashboardPropertiesFilename);
	        // A dashboard.properties file on external storage takes precedence over the copy
	        // bundled in assets.
	        if (dashboardPropertiesFile.exists())
	        {
	        	in = new FileInputStream(dashboardPropertiesFile);
	        }
	        else
	        {	
	        	//if we didn't find the dashboard.properties file on the sdcard, load it from the assets folder
		        AssetManager amgr = getResources().getAssets(); 
		        in = amgr.open(dashboardPropertiesFilename);
	        }	
	        
	    	Properties p = new Properties();
	        p.load(in);
	        
	        String s = p.getProperty("SendToEmail");
	        if (s == null)
	        {
	        	sendToEmail = "support@company.example";
	        }
	        else
	        {
	        	sendToEmail = s;
	        }
	        
	        LogUtilCommon.getInstance().log(Log.DEBUG, "Dashboard email for send to: " + sendToEmail);
		} 
		catch (Exception e) 
		{
	    	// If neither source can be opened or parsed, the error is logged and the rest of
	    	// onCreate still runs.
	    	LogUtilCommon.getInstance().log(Log.ERROR, "readDashboardProperties: exception caught: " + ExceptionUtilCommon.getExceptionMessage(e));
		}
		finally
		{
			try 
			{
				// in stays null when opening failed, so only a stream that was actually opened is
				// closed.
				if (in != null)
				{
					in.close();
				}
			} 
			catch (IOException e) 
			{
		    	LogUtilCommon.getInstance().log(Log.ERROR, "readDashboardProperties: exception caught: " + ExceptionUtilCommon.getExceptionMessage(e));
			}
		}

        timeKey = getString(StringIds2.timeColumnTitle);
        messageKey = getString(StringIds2.messageColumnTitle);

        entries = new ArrayList();

        // In each map, the timeKey value goes to titleView and the messageKey value to valueView
        // of the row layout.
        adapter = new SimpleAdapter(this, entries, LayoutIds2.listItemLayout, 
        		new String[]{timeKey, messageKey}, new int[]{ViewIds.titleView, ViewIds.valueView});

        setListAdapter(adapter);

        // Handles the REFRESH_MESSAGE scheduled in onActivityResult.
        handler = new LogHandler(this);

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The receiver is registered before the request broadcast goes out, so a reply to that
        // request can reach it.
        registerReceiver(dataReceiver, new IntentFilter(AgentConstants.ActionLogUpdateName));
        //send intent to request data update
        sendBroadcast(new Intent(AgentConstants.ActionLogRequestIntent));
    }

    @Override
    protected void onPause()
    {
        // While paused, broadcasts no longer reach the list; the next onResume requests fresh
        // data.
        unregisterReceiver(dataReceiver);
        super.onPause();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) 
    {
    	// position indexes entries directly because the adapter shows that list in order. Any
    	// failure while building the detail dialog is logged instead of crashing.
    	try
    	{
    		//get the error entry
    		Map map = (Map)entries.get(position);
    		String time = (String)map.get(timeKey);
    		String message = (String)map.get(messageKey);
    		
    		Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog has no close button; touching outside it dismisses it.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(LayoutIds2.logDetailLayout);
        	
            // The detail layout reuses the row view ids: titleView receives the time text and
            // valueView the full message.
            TextView title = (TextView)dialog.findViewById(ViewIds.titleView);
        	title.setText(time);
        	TextView value = (TextView)dialog.findViewById(ViewIds.valueView);
        	value.setText(message);

        	dialog.show();
    	}
    	catch (Exception e)
    	{
    		LogUtilCommon.getInstance().log(Log.ERROR, "LogTabActivity.onListItemClick: exception caught: " + ExceptionUtilCommon.getExceptionMessage(e));
    	}
    }

    /* Creates the menu items */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // These item ids are what onOptionsItemSelected matches against.
        MenuItem send = menu.add(0, SEND_MENU_ID, 0, StringIds2.sendLogsMenuTitle);
        send.setIcon(android.R.drawable.ic_menu_share);
        MenuItem clear = menu.add(0, CLEAR_MENU_ID, 0, StringIds2.clearLogsMenuTitle);
        clear.setIcon(DrawableIds.clearIcon);
        return true;
    }

    /* Handles item selections */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Selecting the clear item only broadcasts a data request; the rows change when the reply
		// arrives through LogDataReceiver.
		boolean result = true;

		//NOTE: do not need to request data refresh because data is being sent from the service periodically
		if (item.getItemId() == SEND_MENU_ID) 
		{
			// Send log data
			sendLogs();
		}
		else if (item.getItemId() == CLEAR_MENU_ID)
		{
			//request data refresh
			requestLogData();
		}
		else 
		{
			// Any other id goes to the base class, and its result is returned.
			result = super.onOptionsItemSelected(item);
		}
		
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1001 (the clear item's id) schedules REFRESH_MESSAGE after 30000 ms. Code
		// 1002 comes back from the permission screen started by sendLogs, and the send then
		// continues whatever resultCode is.
		if (requestCode == CLEAR_MENU_ID) {
			handler.sendEmptyMessageDelayed(REFRESH_MESSAGE, REFRESH_DELAY_IN_MS);
		}
		else if (requestCode == 1002) {
			// returned from the permission activity
			sendLogsInBackground();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialog.Builder builder = null;
		ProgressDialog progress = null;
		// Ids other than the two handled cases return a null dialog.
		switch (id) {
		case PERMISSION_DIALOG_ID:
			String writePermissionNote = getString(StringIds2.storagePermissionNote);
			String[] writePermissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
			
			String permissionErrorMessage = writePermissionNote;
			
			VersionHelper versionHelper = VersionHelper.getInstance();

			Context context = DashboardApplication.getContext();
			// If the write permission has been denied, the first entry of permissionErrorMessages
			// replaces the storage note.
			if (versionHelper.hasDeniedPermissions(context, writePermissions)) {
				permissionErrorMessage = getResources().getStringArray(ArrayIds.permissionErrorMessages)[0]; //use the generic one
			}
				
			// The dialog is not cancelable, so only the OK button's DismissDialogListener closes
			// it.
			builder = new AlertDialog.Builder(this)
					.setTitle(getString(StringIds2.errorDialogTitle))
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage(permissionErrorMessage)
					.setCancelable(false)
					.setPositiveButton(android.R.string.ok,
							new DismissDialogListener(this));
			dialog = builder.create();
			dialog.show();
			break;
		case progressDialogId:
			// It is indeterminate and cannot be cancelled by the user, so it stays up until code
			// dismisses it.
			progress = new ProgressDialog(this);
			progress.setMessage(getString(StringIds2.loadingMessage));
			progress.setIndeterminate(true);
			progress.setCancelable(false);
			dialog = progress;
			break;
		}
		return dialog;
	}

	/**
	 * Shows the progress dialog first. If any of REQUIRED_PERMISSIONS is denied, it starts the
	 * permission activity, and onActivityResult resumes the send; otherwise it sends at once.
	 */
	public final void sendLogs()
	{
		//show progress dialog
		showDialog(progressDialogId);
		
		//We must set up the source package name before calling the hasPermissions
		VersionHelper.getInstance().configure(DashboardApplication.getContext(), "com.ralnetix.android.dashboard");  
		
		if (VersionHelper.getInstance().hasDeniedPermissions(DashboardApplication.getContext(), DashboardApplication.REQUIRED_PERMISSIONS)) {
			//open the permission activity, the logs are sent when it returns
			Intent dialogIntent = new Intent(DashboardApplication.getContext(),	DashboardRuntimePermissionsActivity.class);
			// 1002 must match the request code that onActivityResult checks before calling
			// sendLogsInBackground.
			startActivityForResult(dialogIntent, 1002);
		}
		else
		{
			sendLogsInBackground();
		}
	}	
	
	public final void requestLogData()
	{
		//send intent to request data update
		sendBroadcast(new Intent(AgentConstants.ActionLogRequestIntent));
	}

	/**
	 * Each call starts a new thread running SendLogDataTask, with this activity passed to the
	 * task.
	 */
	private void sendLogsInBackground()
	{
		Thread thread = new Thread(new SendLogDataTask(this));
		thread.start();
	}

	// Joins all error entries into one text, or a placeholder text when there are none
	String getLogsAsText()
	{
		StringBuilder sb = new StringBuilder();
		// For example, two rows give "t1\n\nm1\n\nt2\n\nm2\n\n", while an empty list gives only
		// the no-logs text.
		if (entries.size() == 0)
		{
			sb.append(getString(StringIds2.noLogsMessage));
		}
		else
		{
			for (int i = 0; i < entries.size(); i++)
			{
				Map map = (Map)entries.get(i);
				sb.append((String)map.get(timeKey));
				sb.append("\n\n");
				sb.append((String)map.get(messageKey));
				sb.append("\n\n");
			}
		}
		return sb.toString();
	}
	
	//Used in phone info thread
	final String buildDeviceInfo()
	{
		// Builds one line per item. Each label string is a format pattern filled with a single
		// value. Telephony values fall back to the unknown text when null and to the exception
		// message when the call throws, so one failing lookup does not stop the rest.
		StringBuilder sb = new StringBuilder();
		
		String language = getString(StringIds2.languageLabel);
		sb.append(String.format(language, Locale.getDefault().getDisplayLanguage(Locale.US)));
		sb.append('\n');
		
    	//Build Model, OS, etc
		String manufacturer = getString(StringIds2.manufacturerLabel);
		sb.append(String.format(manufacturer, VersionHelper.getInstance().getManufacturer()));
		sb.append('\n');
        
        String model = getString(StringIds2.modelLabel);
        sb.append(String.format(model, Build.MODEL));
        sb.append('\n');
        
        String osVersion = getString(StringIds2.osVersionLabel);
        String osVer = Build.VERSION.RELEASE;
        sb.append(String.format(osVersion, osVer));
        sb.append('\n');
        
        // Time
        Calendar calendar = Calendar.getInstance();
		// Holds the local time followed by the time zone display name, and is passed to the time
		// label as its only format argument.
		StringBuffer format = new StringBuffer().append(DateUtilsCommon.encodeDateAsLocalTime(Calendar.getInstance())).append(" ").append(calendar.getTimeZone().getDisplayName());
		String time = getString(StringIds2.timeLabel);
        sb.append(String.format(time, new Object[]{format} ));
        sb.append('\n');
        
    	//GSM/telephony info
    	TelephonyManager tm = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);

        String imei2 = "";
        try
        {
        	imei2 = VersionHelper.getInstance().getImei(this);
        	if (imei2 == null)
        	{
        		imei2 = getString(StringIds2.unknownValue);
        	}
        }
        catch (Exception e)
        {
        	// The exception message takes the place of the value.
        	imei2 = e.getMessage();
        }
        sb.append(String.format(getString(StringIds2.imei2Label), imei2));
        sb.append('\n');
        
        String imsi = "";
        try
        {
        	imsi = tm.getSubscriberId();
        	if (imsi == null)
        	{
        		imsi = getString(StringIds2.unknownValue);
        	}
        }
        catch (Exception e)
        {
        	imsi = e.getMessage();
        }
        sb.append(String.format(getString(StringIds2.imsiLabel), imsi));
        sb.append('\n');
        

        String phoneNumber = "";
        try
        {
        	phoneNumber = tm.getLine1Number();
        	if (phoneNumber == null)
        	{
        		phoneNumber = getString(StringIds2.unknownValue);
        	}
        }
        catch (Exception e)
        {
        	phoneNumber = e.getMessage();
        }
        sb.append(String.format(getString(StringIds2.phoneNumberLabel), phoneNumber));
        sb.append('\n');
        
        // Formatted as the localized yes or no text.
        boolean imeiPresent = VersionHelper.getInstance().hasImei(DashboardApplication.getContext());
        sb.append(String.format(getString(StringIds2.imeiPresentLabel), imeiPresent ? getString(StringIds2.yesText) : getString(StringIds2.noText)));
        sb.append('\n');
        
        String wifiEnabled = "";
        try
        {
            // Wireless
	        WifiManager wm = (WifiManager)getSystemService(WIFI_SERVICE);
	        wifiEnabled = String.format(getString(StringIds2.wifiEnabledLabel), wm.isWifiEnabled() ? getString(StringIds2.yesText) : getString(StringIds2.noText));
        }
        catch (Exception e)
        {
        	wifiEnabled = e.getMessage();
        }
        sb.append(wifiEnabled);
        sb.append('\n');
        
        //append the PS latest results 
        String val = DashboardPSHelper.get(DashboardApplication.getContext()).getSerialNumber();
        // The serial number and PS version lines appear only when the helper returns a non-null
        // value.
        if (val != null)
        {
        	sb.append(String.format(getString(StringIds2.psResultLabel), val));
        	sb.append('\n');
        }
        val = DashboardPSHelper.get(DashboardApplication.getContext()).getPSVersion();
        if (val != null)
        {
        	sb.append(String.format(getString(StringIds2.psStatusLabel), val));
        	sb.append('\n');
        }
        
        StringBuffer absPackages = new StringBuffer();
        Process process = null;
    	BufferedReader reader = null;
    	try {
			// The command prints one "package:name" line per installed package, and the lines are
			// read from its standard output.
			process = Runtime.getRuntime().exec("pm list packages");
			reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 65536);
			String line;
			while ((line = reader.readLine()) != null) {
				String lowerCaseLine = line.toLowerCase();
				// Matching is case-insensitive. For example, "package:x.Absolute.y" is lowercased
				// to "x.absolute.y" once its prefix is stripped.
				if (lowerCaseLine.contains("absolute")) {
					if (lowerCaseLine.startsWith("package:")) {
						lowerCaseLine = lowerCaseLine.replaceFirst("package:", "");
					}

					// Joins matches with ", ", adding the separator only before the second and
					// later names.
					if (absPackages.length() > 0) {
						absPackages.append(", ");
					}

				    absPackages.append(lowerCaseLine);
				}
			}
		} catch (Exception e) {
			// If starting the command or reading its output fails, the exception message is
			// appended in place of package names.
			absPackages.append(e.getMessage());
		} finally {
			//the process should always be destroyed in this finally block
			if (process != null) process.destroy();
		}

		// This line is appended even when no package matched, leaving the label with nothing after
		// it.
		sb.append("Vendor packages: " + absPackages);
		sb.append('\n');


        return sb.toString();
	}

	//Used in phone info thread: each location provider, whether it is on, and its last fix
	final String getGpsInfo()
	{
		StringBuilder sb = new StringBuilder();
		LocationManager lm = (LocationManager)getSystemService(LOCATION_SERVICE);
		// Writes one line per provider, including disabled ones, and starts each line with its
		// enabled state.
		for (String provider : lm.getAllProviders())
		{
			sb.append(provider).append(": ").append(lm.isProviderEnabled(provider) ? getString(StringIds2.yesText) : getString(StringIds2.noText));
			// Each provider has its own try block, so an exception for one provider appends its
			// message and the loop goes on.
			try
			{
				Location location = lm.getLastKnownLocation(provider);
				if (location != null)
				{
					Calendar fixTime = Calendar.getInstance();
					fixTime.setTimeInMillis(location.getTime());
					// For example, a fix gives "gps: yes, 52.1, 4.3 +/-12.0m, <local time>", while
					// a provider with no last fix gives just "network: no".
					sb.append(", ").append(location.getLatitude()).append(", ").append(location.getLongitude())
						.append(" +/-").append(location.getAccuracy()).append("m, ")
						.append(DateUtilsCommon.encodeDateAsLocalTime(fixTime));
				}
			}
			catch (Exception e)
			{
				sb.append(", ").append(e.getMessage());
			}
			sb.append('\n');
		}
		return sb.toString();
	}
}
