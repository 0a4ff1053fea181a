/*
 * Shows the agent's status as a two-line list of title/value rows and lets the user ask the agent
 * to call in. While the activity is resumed, its inner receiver listens for status-update
 * broadcasts. On each update it copies the bundle's entries into the string fields, rebuilds the
 * row list through loadRows and tells the adapter to redraw. On resume the activity also
 * broadcasts a status request so that a fresh update arrives. The button and the refresh menu item
 * only send broadcasts, and the settings item opens the password-change screen.
 */
package com.ralnetix.android.dashboardlib;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.ExceptionUtilCommon;
import com.ralnetix.android.constants2.AgentConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AgentTabActivity extends Activity implements View.OnClickListener {
    /**
     * Set by the constructor, so it holds the most recently constructed activity and stays null
     * until one is built.
     */
    private static AgentTabActivity instance;
    private Button actionButton;
    /**
     * Map keys for a row's title and value, read from string resources in onCreate; loadRows and
     * getRowsAsText must use this same pair.
     */
    private String titleKey;
    private String valueKey;
    /**
     * Value strings shown in the rows; each starts as the default text and is overwritten on every
     * status update.
     */
    String statusValue;
    String deviceValue;
    String serialValue;
    String versionValue;
    String lastContactValue;
    String ownerValue;
    protected String patchLevelValue;
    String agentIdValue;
    /**
     * Appended to the last row's value only when that value matches the cellular text; an update
     * that lacks the sample-count key resets it to zero.
     */
    int pendingCount;
    /**
     * The same list object the adapter displays, so loadRows refills it in place rather than
     * replacing it.
     */
    protected ArrayList rows;
    SimpleAdapter adapter;
    private AgentDataReceiver dataReceiver;
    
    /**
     * Both ids are final fields initialized with constants, which makes them constant expressions
     * that onOptionsItemSelected can use as case labels.
     */
    protected final int refreshMenuId = 2000;
    private final int settingsMenuId = 2001;
    
    public static AgentTabActivity getInstance() {
        return instance;
    }

    public AgentTabActivity() {
        super();
        instance = this;
    }
    
    /**
     * Holds the activity explicitly and writes its fields directly; it is registered only between
     * onResume and onPause.
     */
    public class AgentDataReceiver extends BroadcastReceiver{
        final AgentTabActivity activity;
        public AgentDataReceiver(AgentTabActivity activity){
            this.activity = activity;
        }
        
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // compareTo returning 0 means the action equals the status-update name; any other
                // action is ignored.
                if (intent.getAction().compareTo(AgentConstants.ActionStatusUpdateName) == 0) {
                    Bundle b = intent.getExtras();
                    // An intent without extras changes nothing.
                    if (b != null) {
                        // Every field is reset to the default before its key is checked, so a key
                        // missing from this update shows the default rather than the previous
                        // value, and a key present with a null value also falls back to the
                        // default.
                        String defaultValue = activity.getString(StringIds2.defaultCallIn);
                        activity.statusValue = defaultValue;
                        if (b.containsKey(AgentConstants.AgentStatusKey)) {
                            activity.statusValue = b.getString(AgentConstants.AgentStatusKey);
                            activity.statusValue = activity.statusValue != null ? activity.statusValue : defaultValue;
                        }
                        activity.deviceValue = defaultValue;
                        if (b.containsKey(AgentConstants.EsnKey)) {
                            activity.deviceValue = b.getString(AgentConstants.EsnKey);
                            activity.deviceValue = activity.deviceValue != null ? activity.deviceValue :defaultValue;
                        }
                        activity.serialValue = defaultValue;
                        if (b.containsKey(AgentConstants.NextCallTimeKey)) {
                            activity.serialValue = b.getString(AgentConstants.NextCallTimeKey);
                            activity.serialValue = activity.serialValue != null ? activity.serialValue : defaultValue;
                        }
                        activity.versionValue = defaultValue;
                        if (b.containsKey(AgentConstants.LastCallTimeKey)) {
                            activity.versionValue = b.getString(AgentConstants.LastCallTimeKey);
                            activity.versionValue = activity.versionValue != null ? activity.versionValue : defaultValue;
                        }
                        activity.lastContactValue = defaultValue;
                        if (b.containsKey(AgentConstants.LastCallStatusKey)) {
                            activity.lastContactValue = b.getString(AgentConstants.LastCallStatusKey);
                            activity.lastContactValue = activity.lastContactValue != null ? activity.lastContactValue: defaultValue;
                        }
                        activity.ownerValue = defaultValue;
                        if (b.containsKey(AgentConstants.AgentVersionKey)) {
                            activity.ownerValue = b.getString(AgentConstants.AgentVersionKey);
                            activity.ownerValue = activity.ownerValue != null ? activity.ownerValue : defaultValue;
                        }
                        activity.patchLevelValue = defaultValue;
                        if (b.containsKey(AgentConstants.MonitoringCenterKey)) {
                            activity.patchLevelValue = b.getString(AgentConstants.MonitoringCenterKey);
                            activity.patchLevelValue = activity.patchLevelValue != null ? activity.patchLevelValue : defaultValue;
                        }
                        activity.agentIdValue = defaultValue;
                        if (b.containsKey(AgentConstants.LocationTrackingKey)) {
                            activity.agentIdValue = b.getString(AgentConstants.LocationTrackingKey);
                            activity.agentIdValue = activity.agentIdValue != null ? activity.agentIdValue :defaultValue;
                        }
                        activity.pendingCount = 0;
                        if (b.containsKey(AgentConstants.GeoNrOfSamplesKey)) {
                            activity.pendingCount = b.getInt(AgentConstants.GeoNrOfSamplesKey);
                        }
                        // loadRows refills the list the adapter already holds, so
                        // notifyDataSetChanged is enough to redraw it.
                        activity.loadRows();
                        activity.adapter.notifyDataSetChanged();
                    }
                }
            }
            catch (Throwable t) {
                // Any failure, including a null action, is logged instead of being thrown out of
                // the receiver.
                LogUtilCommon.getInstance().log(Log.ERROR, "AgentDataReceiver.onReceive for intent " + (intent != null ? intent.getAction() : "null" )+ " got throwable: "+ ExceptionUtilCommon.getExceptionMessage(t));
            }
        }
    }

    /**
     * Called when the activity is first created.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.dataReceiver = new AgentDataReceiver(this);

        // Keys and default values must be set before loadRows builds the first rows.
        this.titleKey = getString(StringIds2.titleKey);
        this.valueKey = getString(StringIds2.valueKey);
        this.statusValue = getString(StringIds2.defaultCallIn);
        this.deviceValue = getString(StringIds2.defaultCallIn);
        this.serialValue = getString(StringIds2.defaultCallIn);
        this.versionValue = getString(StringIds2.defaultCallIn);
        this.lastContactValue = getString(StringIds2.defaultCallIn);
        this.ownerValue = getString(StringIds2.defaultCallIn);
        this.patchLevelValue = getString(StringIds2.defaultCallIn);
        this.agentIdValue = getString(StringIds2.defaultCallIn);

        // The layout must be set before findViewById can find the button and the list.
        this.setContentView(LayoutIds2.agentTab);

        this.actionButton = (Button) this.findViewById(ViewIds.callInButton);
        this.actionButton.setOnClickListener(this);

        this.rows = new ArrayList();

        // Runs after actionButton is found, because loadRows enables or disables it.
        this.loadRows();

        // The adapter maps the title key to text1 and the value key to text2 of each row view.
        this.adapter = new TwoLineAdapter(this, this, this.rows, new String[] {this.titleKey, this.valueKey}, new int[] {android.R.id.text1, android.R.id.text2});
        ListView lv = (ListView) this.findViewById(ViewIds.agentList);
        lv.setAdapter(this.adapter);
    }
    
    @Override
    protected void onPause() {
        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // throws, so the two calls must stay matched.
        this.unregisterReceiver(this.dataReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // Registered before the request is broadcast so that the reply can reach it.
        this.registerReceiver(this.dataReceiver, new IntentFilter(AgentConstants.ActionStatusUpdateName));
        
        Intent intent = new Intent(AgentConstants.ActionStatusRequestIntent);
        this.sendBroadcast(intent);
    }

    @Override
    public void onClick(View v) {
        // This listener is set only on the call-in button, so any click broadcasts the call-in
        // action.
        Intent intent = new Intent(AgentConstants.CallInIntent);
        this.sendBroadcast(intent);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        // Titles and icons are given as resource ids; the item ids tie these entries to
        // onOptionsItemSelected.
        MenuItem item1 = menu.add(Menu.NONE, this.refreshMenuId, Menu.NONE, StringIds2.menuRefresh);
        item1.setIcon(DrawableIds.menuRefreshIcon);
        
        MenuItem item2 = menu.add(Menu.NONE, this.settingsMenuId, Menu.NONE, StringIds2.menuSettings);
        item2.setIcon(android.R.drawable.ic_menu_preferences);

        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        boolean result = false;
        switch(item.getItemId())
        {
            case refreshMenuId:
                requestRefresh();
                result = true;
                break;
            case settingsMenuId:
                openPasswordChange();
                result = true;
                break;
            default:
                // Other ids go to the base class so that its default handling still applies.
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
    
    /**
     * Sends the same status request as onResume; the answer comes back through the receiver.
     */
    public final void requestRefresh() {
        Intent intent = new Intent(AgentConstants.ActionStatusRequestIntent);
        this.sendBroadcast(intent);
    }
    
    public final void openPasswordChange() {
        Intent changePassword = new Intent(this, PasswordChangeActivity.class);
        startActivity(changePassword);
    }
    
    public String getRowsAsText() {
        // Each row adds its title, a newline, its value and a blank line. An empty list gives an
        // empty string, and a missing map entry appends the text null.
        StringBuilder text = new StringBuilder();
        for (int i =0; i < this.rows.size(); i++) {
            Map row = (Map)this.rows.get(i);
            text.append((String) row.get(this.titleKey));
            text.append("\n");
            text.append((String) row.get(this.valueKey));
            text.append("\n\n");
        }
        return text.toString();
    }
    
    @SuppressWarnings("unchecked")
    protected void loadRows() {
        Map row = null;
        
        // Cleared first so that repeated calls rebuild the rows instead of adding to them.
        this.rows.clear();

        row = new HashMap();
        row.put(this.titleKey, this.getString(StringIds2.aiStatus));
        row.put(this.valueKey, this.statusValue);
        rows.add(row);
        
        String defaultValue = this.getString(StringIds2.defaultCallIn);
        
        String buttonText = this.getString(StringIds2.buttonTextCallIn);
        // The call-in button is enabled only when the status equals the default text or the
        // button's own text, ignoring case; any other status disables it.
        if(this.statusValue.compareToIgnoreCase(defaultValue) == 0 || this.statusValue.compareToIgnoreCase(buttonText) == 0)
        {
            actionButton.setEnabled(true);
        }
        else
        {
            actionButton.setEnabled(false);
        }
        
        // The remaining rows follow in a fixed order, each pairing a label resource with one value
        // field.
        row = new HashMap();
        row.put(this.titleKey, this.getString(StringIds2.aiType)); 
        row.put(this.valueKey, this.deviceValue);
        rows.add(row);
        
        row = new HashMap();
        row.put(this.titleKey, this.getString(StringIds2.aiEsn));
        row.put(this.valueKey, this.serialValue);
        rows.add(row);
        
        row = new HashMap();
        row.put(this.titleKey, this.getString(StringIds2.aiNextCallTime));
        row.put(this.valueKey, this.versionValue);
        rows.add(row);
        
        row = new HashMap();
        row.put(this.titleKey, this.getString(StringIds2.aiLastCallTime));
        row.put(this.valueKey, this.lastContactValue);
        rows.add(row);
        
        row = new HashMap();
        row.put(this.titleKey, this.getString(StringIds2.aiAgentVersion));
        row.put(this.valueKey, this.ownerValue);
        rows.add(row);        
        
        row = new HashMap();
        row.put(this.titleKey, this.getString(StringIds2.aiPatchLevel));
        row.put(this.valueKey, this.patchLevelValue);
        rows.add(row);
        
        row = new HashMap();
        row.put(this.titleKey, this.getString(StringIds2.aiMonitoringCenter));
        String agentIdText = this.agentIdValue;
        
        // When the value equals the cellular text, ignoring case, the pending-sample format is
        // filled with pendingCount and appended; with a count of 3, the format's text for 3
        // follows the value.
        if (agentIdText.compareToIgnoreCase( this.getString(StringIds2.buttonCellular) ) == 0 ) {
            agentIdText += String.format( this.getString( StringIds2.pendingGeoSamples ), this.pendingCount );
        }
         
        row.put(this.valueKey, agentIdText);
        rows.add(row);
    }        
}
