package com.ralnetix.android.agent.ctes.v2.responses;

/**
 * Body of a 403 answer to a results post, e.g.
 * {"reason": "DataQuotaRestriction", "action": "ExecuteFullScan"}. Gson fills the fields by name.
 */
public class ExecutionResults403 {
    private String reason;
    private String action;

    /**
     * The server refuses the scans over its data quota and asks for a full scan instead.
     */
    public boolean isDataQuotaFullScan() {
        return "DataQuotaRestriction".equals(reason) && "ExecuteFullScan".equals(action);
    }

    @Override
    public String toString() {
        return "{\"reason\": \"" + reason + "\", \"action\": \"" + action + "\"}";
    }
}
