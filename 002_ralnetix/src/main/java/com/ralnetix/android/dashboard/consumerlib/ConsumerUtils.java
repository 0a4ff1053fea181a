/*
 * Static helpers for the consumer screens: an HMAC-MD5 hex digest of a string, a check for a
 * still-active task, reading a required field with a toast on empty input, toast-plus-focus
 * messages and a non-cancelable progress dialog. Message text comes from the application context's
 * string resources.
 */
package com.ralnetix.android.dashboard.consumerlib;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.widget.EditText;
import android.widget.Toast;

import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.dashboard.consumerlib.utils.AsyncTask;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class ConsumerUtils
{

    /**
     * Returns null for null or empty input instead of hashing it; otherwise it hashes with a fixed
     * built-in key.
     */
    public static String hmacDigestDefault(String s)
    {
        if(TextUtils.isEmpty(s))
            return null;
        else
            return hmacDigest(s, "YOUR_HMAC_KEY");
    }

    /**
     * Key bytes are taken as ASCII and data as UTF-8. Each of the 16 MAC bytes becomes two
     * lowercase hex digits, giving 32 characters. Any exception is logged and yields null.
     */
    private static String hmacDigest(String data, String key)
    {
        String result;
        byte digest[];
        SecretKeySpec secretkeyspec;
        Mac mac;
        StringBuilder stringbuilder;
        try
        {
            secretkeyspec = new SecretKeySpec(key.getBytes("ASCII"), "HmacMD5");
            mac = Mac.getInstance("HmacMD5");
            mac.init(secretkeyspec);
            digest = mac.doFinal(data.getBytes("UTF-8"));
            stringbuilder = new StringBuilder();
            int i = 0;
            while(i < digest.length) 
            {
                // Masking with 0xff maps a negative byte into 0–255, so byte -1 gives "ff". Byte
                // 10 gives "a", which the next line pads to "0a".
                String hex = Integer.toHexString(0xff & digest[i]);
                if(hex.length() == 1)
                    stringbuilder.append('0');
                stringbuilder.append(hex);
                i++;
            }
            result = stringbuilder.toString();
        }
        catch(Exception exception)
        {
            LogUtilCommon.getInstance().log(6, (new StringBuilder("hmacDigest:")).append(exception).toString());
            result = null;
        }
        return result;
    }

    public static boolean isTaskRunning(AsyncTask asynctask)
    {
        // A null task counts as not running, and any status other than FINISHED counts as running.
        return asynctask != null && asynctask.getStatus() != AsyncTask.Status.FINISHED;
    }

    /**
     * Returns null for an empty field, after toasting the required-field message built from the
     * field's hint and focusing the field.
     */
    public static String getRequiredText(EditText edittext)
    {
        String s = null;
        if(edittext.getText().toString().length() > 0)
        {
            s = edittext.getText().toString();
        } else
        {
            showMessage(String.format(DashboardConsumerLibraryApplication.getContext().getString(StringIds.requiredFieldFormat), new Object[] {
                edittext.getHint()
            }), edittext);
            edittext.requestFocus();
        }
        return s;
    }

    public static void showMessage(String s, EditText edittext)
    {
        LogUtilCommon.getInstance().log(6, s);
        // Duration 1 is Toast.LENGTH_LONG. A null field skips the cursor reset and focus.
        Toast.makeText(DashboardConsumerLibraryApplication.getContext(), s, 1).show();
        if(edittext != null)
        {
            edittext.setSelection(0);
            edittext.requestFocus();
        }
    }

    public static Dialog createProgressDialog(Context context)
    {
        ProgressDialog progressdialog = new ProgressDialog(new ContextThemeWrapper(context, StyleIds.progressDialogTheme));
        progressdialog.setMessage(DashboardConsumerLibraryApplication.getContext().getString(StringIds.progressMessage));
        progressdialog.setIndeterminate(true);
        // Not cancelable, so the caller must dismiss it.
        progressdialog.setCancelable(false);
        return progressdialog;
    }
}
