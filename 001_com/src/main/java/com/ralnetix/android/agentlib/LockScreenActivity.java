/*
 * Shows a full-screen message over the lock screen and reopens itself whenever it is destroyed
 * without the user closing it. onCreate picks one of three layouts: a Kindle layout handed to
 * WallpaperCapturer with FinishActivityTask posted after 1500 ms, a TextView rendering of the
 * message when the agent is running, or a restricted WebView otherwise. The Close button and Back
 * set userDismissed. onDestroy reads that flag and the shutdown state to decide whether to start a
 * new copy carrying the same message.
 */
package com.ralnetix.android.agentlib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.ralnetix.android.agent.persistence.AgentPSHelper;
import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.DeviceUtil;
import com.ralnetix.android.common.utils.ExceptionUtilCommon;

public class LockScreenActivity extends Activity implements Html.ImageGetter, View.OnClickListener, View.OnLongClickListener
{
    /**
     * HTML text to show, taken from the UserMessage extra or the default lock message, and passed
     * on each time the screen reopens.
     */
    private String userMessage;
    private WebView mWebView;
    private TextView messageView;
    private Button closeButton;
    /**
     * True only after Close or Back; while it stays false, onDestroy relaunches the activity.
     */
    private boolean userDismissed;

    public LockScreenActivity()
    {

    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState)
    {
        try
        {
            LogUtilCommon.getInstance().log(Log.DEBUG,
                    "Inside LockScreenActivity.onCreate..... device shutting down = "
                            + CTMobileAndroid.getInstance().isShutdownRequested());
            super.onCreate(savedInstanceState);
    
            // finish() only marks the activity to close, so the rest of onCreate still runs below
            // it.
            if (CTMobileAndroid.getInstance().isShutdownRequested())
            {
                finish();
            }
    
            Intent myIntent = getIntent();
            userMessage = myIntent.getStringExtra("UserMessage");
            if (userMessage == null)
            {
                userMessage = getString(StringIds.defaultLockMessage);
            }
    
            // Window features must be requested before setContentView, which is why this step
            // comes ahead of every layout choice.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    
            // FLAG_SHOW_WHEN_LOCKED lets the window appear above the keyguard.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    
            if (DeviceUtil.isKindleDevice())
            {
                setContentView(LayoutIdConstants.kindleLockLayout);
                // get reference to the webview
                mWebView = (WebView) findViewById(ViewIds.lockMessage);
                mWebView.setPictureListener(new WallpaperCapturer(this));
                Handler mHandler = new Handler();
                // The Kindle path sets up no close button; FinishActivityTask is posted to run
                // 1500 ms later on this thread's looper.
                mHandler.postDelayed(new FinishActivityTask(this), 1500);
    
            }
            else
            {
                if (AgentPSHelper.getInstance(CTMobileApplication.getInstance()).isRunning())
                {
                    setContentView(LayoutIdConstants.textLockLayout);
                    messageView = (TextView) findViewById(ViewIds.lockMessage);
    
                    messageView = (TextView) findViewById(ViewIds.lockMessage);
                    // This activity serves as the ImageGetter, and its getDrawable returns null,
                    // so no image in the message is loaded.
                    Spanned myMessage = Html.fromHtml(userMessage, this, null);
                    messageView.setText(myMessage, TextView.BufferType.SPANNABLE);
                    messageView.setBackgroundColor(Color.LTGRAY);
                    messageView.setTextColor(Color.BLACK);
                }
                else
                {
                    // the following will display the user message in a web view
                    setContentView(LayoutIdConstants.webLockLayout);
                    // get reference to the webview
                    mWebView = (WebView) findViewById(ViewIds.lockMessage);
    
                    // JavaScript, plugins and file access are switched off before the message is
                    // loaded as HTML with no base URL.
                    mWebView.getSettings().setJavaScriptEnabled(false);
                    mWebView.getSettings().setPluginState(WebSettings.PluginState.OFF);
                    mWebView.getSettings().setAllowFileAccess(false);
                    mWebView.loadDataWithBaseURL(null, userMessage, "text/html", "UTF-8", null);
                    // Long presses go to onLongClick, which consumes them.
                    mWebView.setOnLongClickListener(this);
                }
                // Both non-Kindle layouts must contain this button; otherwise the lookup returns
                // null and the listener call throws into the catch below.
                closeButton = (Button)findViewById(ViewIds.closeButton);
                closeButton.setOnClickListener(this);
            }
        }
        catch (Exception ex)
        {
            LogUtilCommon.getInstance().log(Log.ERROR,
                    "LockScreenActivity.onCreate threw exception: " + ExceptionUtilCommon.getExceptionMessage(ex));
            finish();
        }
    
        // Set even after an exception, so a failed onCreate still leaves userDismissed false and
        // onDestroy will reopen the screen unless shutdown was requested.
        userDismissed = false;
    }

    @Override
    public Drawable getDrawable(String source)
    {
        return null;
    }

    @Override
    public void onClick(View view)
    {
        userDismissed = true;
        finish();
    }

    @Override
    public void onBackPressed()
    {
        userDismissed = true;
        finish();
    }

    @Override
    public boolean onLongClick(View view)
    {
        // Returning true marks the long press as handled, so no default long-press action follows.
        return true;
    }

    @Override
    public void onDestroy()
    {
        // reopen the lock screen unless the user dismissed it or the device is shutting down
        if ((userDismissed == false) && !CTMobileAndroid.getInstance().isShutdownRequested())
        {
            // Started from the application context with NEW_TASK because this activity is going
            // away. NO_HISTORY keeps the new copy off the back stack, and REORDER_TO_FRONT brings
            // an existing instance forward.
            Intent myIntent = new Intent().setClass(CTMobileApplication.getInstance(), LockScreenActivity.class);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            myIntent.putExtra("UserMessage", userMessage);
            CTMobileApplication.getInstance().startActivity(myIntent);
        }
        super.onDestroy();
    }

}
