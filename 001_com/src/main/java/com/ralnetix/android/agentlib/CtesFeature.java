package com.ralnetix.android.agentlib;

import com.ralnetix.android.agent.ctes.v2.hdc.HDCPolicyImpl;
import com.ralnetix.android.agent.ctes.v2.responses.GetPolicies;
import com.ralnetix.ws.gen.Command;
import com.ralnetix.ws.gen.CommandArgument;
import com.ralnetix.ws.gen.CommandWithArguments;
import com.ralnetix.ws.gen.Session;

/**
 * Takes the server's CTES commands: EnableCTES (arguments BaseURL, SecurityToken, ExpirySeconds,
 * ConfigurationUrl, ResultUrl) hands the policy and its token to the HDC policy, which fetches
 * the policy's configuration and runs and posts its scans on the policy's schedule;
 * DisableCTES stops it. After a 403 that asks for a full scan the policy restarts its
 * scheduling from the last values the server gave.
 */
public class CtesFeature extends SoapCommandFeature {

    private static CtesFeature instance;

    private HDCPolicyImpl hdcPolicy;

    private GetPolicies policies;
    private int expirySeconds;
    private String securityToken;
    private String baseURL;

    CtesFeature(String host, boolean logXml, boolean bootIntent, boolean acceptBadSslCerts, String userAgent,
            int connectTimeout, int readTimeout) {
        super("CTES", "ICTES/", host, logXml, acceptBadSslCerts, userAgent, connectTimeout, readTimeout);
        instance = this;
    }

    public static CtesFeature getInstance() {
        return instance;
    }

    @Override
    public void handleCommand(Command pCommand, Session pSession) throws Exception {
        if ("EnableCTES".equals(pCommand.Name) && pCommand instanceof CommandWithArguments) {
            CommandArgument[] args = ((CommandWithArguments) pCommand).Arguments;
            baseURL = argument(args, "BaseURL");
            securityToken = argument(args, "SecurityToken");
            String expiry = argument(args, "ExpirySeconds");
            expirySeconds = expiry == null ? 0 : Integer.parseInt(expiry);
            policies = new GetPolicies(argument(args, "ConfigurationUrl"), argument(args, "ResultUrl"));
            if (hdcPolicy == null) {
                hdcPolicy = new HDCPolicyImpl(true, policies, expirySeconds, securityToken, baseURL);
            }
            hdcPolicy.enableCTES(policies, expirySeconds, securityToken, baseURL);
        } else if ("DisableCTES".equals(pCommand.Name)) {
            if (hdcPolicy != null) {
                hdcPolicy.disableCTES();
            }
            policies = null;
        } else {
            CTMobileAndroid.reportError(new Exception("Unsupported command: " + pCommand.Name));
        }
    }

    /**
     * Called by a policy that dropped its definition: enable it again with the server's last
     * values, which fetches the definition and schedules a full scan.
     */
    public void restartScheduling() {
        if (hdcPolicy == null || policies == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    hdcPolicy.enableCTES(policies, expirySeconds, securityToken, baseURL);
                } catch (Exception e) {
                    CTMobileAndroid.reportError(e);
                }
            }
        }).start();
    }

    public void onTimeChanged() {
        if (hdcPolicy != null) {
            hdcPolicy.timeChanged();
        }
    }

    private static String argument(CommandArgument[] args, String name) {
        if (args != null) {
            for (CommandArgument arg : args) {
                if (name.equals(arg.Name)) {
                    return arg.Value;
                }
            }
        }
        return null;
    }
}
