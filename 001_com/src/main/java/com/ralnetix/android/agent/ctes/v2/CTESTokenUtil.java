package com.ralnetix.android.agent.ctes.v2;

import com.ralnetix.android.agent.settings.AgentSettings;
import com.ralnetix.android.agentlib.CTMobileAndroid;
import com.ralnetix.android.common.dateutils.DateUtilsCommon;

public final class CTESTokenUtil
{
    // Returns null for a null or empty string
    public static String nullIfEmpty(String s) {
        if (s != null && s.length() > 0) {
            return s;
        }
        return null;
    }

    /**
     * Forces an agent call at most once every 24 hours and reports the invalid token
     */
    public static void refreshInvalidToken() {
       boolean forceAgentCall = false;
        final long lastForcedCallTime = AgentSettings.getInstance().getLastForcedCallTimeMs();
        final long currTimeMs = DateUtilsCommon.getCurrentTimeUTC().getTimeInMillis();
        if (lastForcedCallTime == 0 || currTimeMs - lastForcedCallTime > 86400000) { // 24 hours
            forceAgentCall = true;
            CTMobileAndroid.getInstance().callIn();
            AgentSettings.getInstance().setLastForcedCallTimeMs(currTimeMs);
        }
        CTMobileAndroid.reportError(new Exception("CTES Invalid token - forced Agent Call=" + forceAgentCall));
    }

}
