/*
 * Wraps small platform tasks so callers never handle their checked exceptions: reading a system
 * property by key through reflection, and closing input or output streams. Each failure is logged
 * through the shared log singleton and swallowed, so callers get an empty string or a silent no-op
 * instead of an exception.
 */
package com.ralnetix.android.common.utils;

import com.ralnetix.android.common.logutil.LogUtilCommon;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SystemUtil {
    public static String getSystemProperty(String key) {
        // Returned unchanged if any step below throws, so callers see the empty string on failure.
        String value = "";

        try {
            // android.os.SystemProperties is hidden, so it is reached via reflection
            Class systemProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = systemProperties.getMethod("get", String.class);
            // get is static, so invoke ignores the Class object passed as the receiver.
            value = (String)getMethod.invoke(systemProperties, key);
        } catch (InvocationTargetException e) {
            // The reflective call wraps whatever get itself threw, so the underlying cause is
            // logged rather than the wrapper.
            Throwable cause = e.getCause();
            LogUtilCommon.getInstance().log(6, "SystemUtil.getSystemProperty: InvocationTargetException caught getting " + key + ". Exception: " + ExceptionUtilCommon.getExceptionMessage((Exception)cause));
        } catch (Exception e) {
            LogUtilCommon.getInstance().log(6, "SystemUtil.getSystemProperty: exception caught getting " + key + ". Exception: " + ExceptionUtilCommon.getExceptionMessage(e));
        }

        return value;
    }

    public static void closeInputStream(InputStream stream) {
        // A null stream is skipped, so callers can pass a stream that was never opened.
        if(stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                LogUtilCommon.getInstance().log(6, "SystemUtil.closeInputStream: exception caught closing InputStream " + ExceptionUtilCommon.getExceptionMessage(e));
            }
        }

    }

    public static void closeOutputStream(OutputStream stream) {
        if(stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                LogUtilCommon.getInstance().log(6, "SystemUtil.closeInputStream: exception caught closing OutputStream " + ExceptionUtilCommon.getExceptionMessage(e));
            }
        }

    }
}
