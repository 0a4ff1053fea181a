package com.ralnetix.android.agent.ctes.v2;

import com.ralnetix.android.agent.ctes.v2.responses.GetPolicies;

/**
 * Base of the CTES policies that a scan runs for (HDC): a CTESBaseFeature named after its
 * policy, which supplies the scan data (getFullScanData) and reads its policy definition
 * (policyConfigToClass) into m_policyDefn.
 */
public abstract class InvokeCallback extends CTESBaseFeature {

    public InvokeCallback(String featureName, boolean isEnabled, GetPolicies getPoliciesData, int expirySeconds,
            String securityToken, String baseURL) {
        super(featureName, isEnabled, getPoliciesData, expirySeconds, securityToken, baseURL);
    }
}
