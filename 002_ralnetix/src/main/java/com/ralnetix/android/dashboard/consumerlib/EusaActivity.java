/*
 * Agreement screen that shows the text from ConsumerSettings.getPendingKey(). Accept sends an
 * analytics event and finishes with result 5001; any other button finishes with 5002.
 */
package com.ralnetix.android.dashboard.consumerlib;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.dashboard.consumerlib.analytic.AnalyticsTracker;

public class EusaActivity extends Activity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature has to be requested before setContentView, because the platform
        // rejects feature requests once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LogUtilCommon.getInstance().log(Log.DEBUG, "EusaActivity.onCreate called.");
        setContentView(LayoutIds.eusaLayout);

        Button button = (Button)findViewById(ViewIds.acceptButton);
        button.setOnClickListener(this);
        button = (Button)findViewById(ViewIds.cancelButton);
        button.setOnClickListener(this);

        DashboardConsumerLibraryApplication.tileBackground(findViewById(ViewIds.headerBackground));
        DashboardConsumerLibraryApplication.tileBackground(findViewById(ViewIds.footerBackground));
        
        String text = ConsumerSettings.getInstance2().getPendingKey();

        TextView eusaText = (TextView)findViewById(ViewIds.eusaText);
        
        eusaText.setText(text);
    }

    //called when the user clicks a button
    @Override
    public void onClick(View v) {

        if (v.getId() == ViewIds.acceptButton) { 		
            AnalyticsTracker.newFlowEvent().setFlowId("A010 - EUSA Accepted").send();
            // The caller reads 5001 as accepted and 5002 as declined.
            this.setResult(5001);
            this.finish();
        }
        else {

            // Any click other than accept, cancel included, reports 5002.
            this.setResult(5002);
            this.finish();
        }	
    }
}
