/*
 * Relays two incoming actions to internal broadcast names and copies all extras onto each relayed
 * intent. The log-update intent becomes the log-update name. The status-update intent becomes the
 * status-update name that AgentTabActivity's receiver listens for. Any other action is ignored.
 */
package com.ralnetix.android.dashboardlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralnetix.android.constants2.AgentConstants;

public class IntentReceiver extends BroadcastReceiver{
 
    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcast this intent so other activities receive the broadcast
        try
        {
            if(intent.getAction().equals(AgentConstants.ActionLogUpdateIntent)) {
                Intent ipcIntent = new Intent(AgentConstants.ActionLogUpdateName);
                // Extras are copied as they are, so listeners of the internal name read the same
                // keys as the incoming intent.
                ipcIntent.putExtras(intent.getExtras());
                context.sendBroadcast(ipcIntent);                 
            }
            else if (intent.getAction().equals(AgentConstants.ActionStatusUpdateIntent)) {
                Intent log = new Intent(AgentConstants.ActionStatusUpdateName);            
                log.putExtras(intent.getExtras());
                context.sendBroadcast(log);                        
            }
            
        }
        catch(Throwable t)
        {
            // Any throwable, including one from a missing action, is logged under the CTMobile tag
            // and not rethrown.
            Log.e("CTMobile", "IntentReceiver.onReceive() for intent " + (intent != null ? intent.getAction() : "null" )+ " got throwable: " + t);
        }
    }
}
