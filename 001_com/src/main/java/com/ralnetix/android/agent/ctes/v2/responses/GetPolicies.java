package com.ralnetix.android.agent.ctes.v2.responses;

import java.io.Serializable;

/**
 * A CTES policy as the server hands it out: where its configuration is read and where the
 * scan results are posted, both relative to the CTES base URL. Gson fills the fields by name.
 */
public class GetPolicies implements Serializable {
    private static final long serialVersionUID = 1L;

    private String configurationUrl;
    private String resultUrl;

    public GetPolicies() {
    }

    public GetPolicies(String configurationUrl, String resultUrl) {
        this.configurationUrl = configurationUrl;
        this.resultUrl = resultUrl;
    }

    public String getConfigurationUrl() {
        return configurationUrl;
    }

    public String getResultUrl() {
        return resultUrl;
    }

    /**
     * A policy has changed when the other names another configuration or result URL.
     */
    public boolean policyHasChanged(GetPolicies other) {
        return other == null || !same(configurationUrl, other.configurationUrl) || !same(resultUrl, other.resultUrl);
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
