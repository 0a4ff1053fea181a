/*
 * Runs a scheduled inventory job driven by a policy definition fetched from the server: it builds
 * a full-scan JSON, queues it in the feature log and uploads the queue. enableCTES and
 * updateCTESValues supply the token, expiry and base URL, and enableCTES fetches and validates the
 * policy and decides whether a scan is due now. run does the scheduled work. A latch makes run
 * wait while an enableCTES call is in progress, and m_noScanUploadOnly tells run whether to build
 * a new scan or only upload stored ones. The policy, the retry flag and the upload-only flag are
 * saved by membersToHashtable and restored by hashtableToMembers, and subclasses supply
 * getFullScanData and policyConfigToClass.
 */
package com.ralnetix.android.agent.ctes.v2;

import android.os.Looper;
import android.util.Log;

import com.ralnetix.android.agent.ctes.v2.responses.ExecutionResults403;
import com.ralnetix.android.agent.ctes.v2.responses.GetPolicies;
import com.ralnetix.android.agentlib.CTMobileAndroid;
import com.ralnetix.android.agentlib.CTMobileApplication;
import com.ralnetix.android.agentlib.CtesFeature;
import com.ralnetix.android.agentlib.ScheduledFeatureModule;
import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.DeviceUtil;
import com.ralnetix.android.common.utils.ExceptionUtilCommon;
import com.ralnetix.android.common.utils.SslUtilCommon;
import com.ralnetix.android.common.utils.SystemUtil;
import com.ralnetix.android.agent.settings.AgentSettings;
import com.ralnetix.android.versionhelper.VersionHelper;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public abstract class CTESBaseFeature extends ScheduledFeatureModule {

    /**
     * Token lifetime in seconds passed to openConnection2; a value of 0 or less makes every
     * connection attempt refresh the token and return no connection.
     */
    protected int m_expirySeconds;
    protected String m_securityToken;
    protected String m_baseURL;

    private static final String CTES_FEATURE_NAME_FULL_SCAN    = "CTESFeatureFullScan";
    private static final String CTES_STORAGE_FULL_SCAN = "CTESStorageFullSCan";

    protected GetPolicies m_getPoliciesData;

    /**
     * Parsed server policy, persisted under DATA_POLICY_DEFN; it is null until a valid policy is
     * accepted and again after createDefaultProfile.
     */
    protected CTESBasePolicyDefn m_policyDefn;

    private static final String DATA_POLICY_DEFN = "PolicyDefn";
    private static final String DATA_DID_UPLOAD_SCAN_RETRY = "DidUploadScanRetry";
    private static final String DATA_NO_SCAN_UPLOAD_ONLY = "NoScanUploadOnly";

    /**
     * Set after a failed run so that a second failure in a row waits a full interval instead of 10
     * minutes; a successful run clears it.
     */
    private boolean m_didUploadScanRetry;
    /**
     * run awaits this latch, which has a count of one only while enableCTES is running.
     */
    private CountDownLatch m_waitForEnableCTESToFinish;

    /**
     * When true, run uploads queued scans without generating a new one; the paths that schedule a
     * full scan set it back to false.
     */
    private boolean m_noScanUploadOnly;

    private static SslUtilCommon m_sslUtil;

    private boolean m_acceptBadSSLCertsCTES;

    private CTESConnectionHelper m_ctesConnectionHelper;

    public CTESBaseFeature(String assetId, boolean activateSchedulerAfterRestart, GetPolicies getPoliciesData, int expirySeconds, String securityToken, String baseURL) {
        // Both names passed to the superclass carry the asset id as a suffix, so asset "A1" gives
        // "CTESStorageFullSCan.A1" and "CTESFeatureFullScan.A1".
        super(CTES_STORAGE_FULL_SCAN + "." + assetId, CTES_FEATURE_NAME_FULL_SCAN + "." + assetId);
        m_expirySeconds = expirySeconds;
        m_securityToken = securityToken;
        m_baseURL = baseURL;

        m_getPoliciesData = getPoliciesData;

        // Runs before the helpers are built and before the checks below read m_scheduled and
        // m_policyDefn.
        loadPersistentData();
        m_ctesConnectionHelper = new CTESConnectionHelper();
        // A count of zero lets run's await return at once until enableCTES installs a count-one
        // latch.
        m_waitForEnableCTESToFinish = new CountDownLatch(0);
        m_sslUtil = new SslUtilCommon(CTMobileAndroid.getInstance(), "CTMobile");
        m_acceptBadSSLCertsCTES = AgentSettings.getInstance().isAcceptBadSslCertsCtes();

        startFeature();

        // Connection monitoring resumes only when a run is already scheduled.
        if (m_scheduled) {
            monitorConnection();
        }

        // After a restart, a policy that asks for it gets a full scan one minute from now rather
        // than waiting for the old schedule.
        if (activateSchedulerAfterRestart && m_policyDefn != null) {
            if (m_policyDefn.getFullScanAfterRestart()) {
                LogUtilCommon.getInstance().log(Log.DEBUG, "CTESBasePolicyImpl: getFullScanAfterRestart - schedule full scan for 1 min");
                m_noScanUploadOnly = false;
                scheduleForNMinutes(1);
                storePersistentData();
            }
        }
    }

    /**
     * Resets to the no-policy state by clearing the policy and both flags and discarding queued
     * scans, so any pending upload is dropped as well.
     */
    @Override
    protected void createDefaultProfile() {
        // data from policy on server
        m_policyDefn = null;

        m_didUploadScanRetry = false;

        m_noScanUploadOnly = false;
        // Discard any stored scans
        clearLog();
    }

    @Override
    @SuppressWarnings("unused")
    protected void membersToHashtable() {
        // The parent's members are stored first; the policy key is removed when the policy is
        // null, so a reset is persisted instead of a stale entry being kept.
        super.membersToHashtable();
        if (m_policyDefn != null) {
            m_memberStorage.put(DATA_POLICY_DEFN, m_policyDefn);
        } else {
            m_memberStorage.remove(DATA_POLICY_DEFN);
        }

        m_memberStorage.put(DATA_DID_UPLOAD_SCAN_RETRY, m_didUploadScanRetry);
        m_memberStorage.put(DATA_NO_SCAN_UPLOAD_ONLY, m_noScanUploadOnly);
    }

    @Override
    @SuppressWarnings("unused")
    protected void hashtableToMembers() {
        super.hashtableToMembers();
        // Reads back the three values written by membersToHashtable, using the same keys.
        m_policyDefn = (CTESBasePolicyDefn)m_memberStorage.get(DATA_POLICY_DEFN);
        m_didUploadScanRetry = getBooleanMember(DATA_DID_UPLOAD_SCAN_RETRY);
        m_noScanUploadOnly = getBooleanMember(DATA_NO_SCAN_UPLOAD_ONLY);
    }

    public void timeChanged() {
        if ( m_scheduled ) {
            // Only a pending schedule is shifted to the new clock, and the result is persisted at
            // once.
            m_scheduledTime = adjustTime( m_scheduledTime );
            storePersistentData();
        }
    }

    public void updateCTESValues(int expirySeconds, String securityToken, String baseURL) {
        m_expirySeconds = expirySeconds;
        m_securityToken = securityToken;
        m_baseURL = baseURL;

        if (m_logData != null && m_logData.size() > 0 ) {
            // We will use a new token and maybe a new base URL to upload old scans
            LogUtilCommon.getInstance().log(Log.DEBUG, "CTESBasePolicyImpl: updateCTESValues - upload old scans - we have a new token");
            // Stored scans are re-sent right away with the new token and URL, without producing a
            // new scan.
            m_noScanUploadOnly = true;
            scheduleForNMinutes(0);
        }
        storePersistentData();
    }

       /*
        * Disable CTES feature, delete the policy, reset the scheduler
        */
    public void disableCTES() {
        // Clear the old policy
        createDefaultProfile();
        // createDefaultProfile runs first, so the policy and queued scans are gone before
        // monitoring and scheduling stop.
        cancelMonitorConnection();
        cancelAllScheduling();
    }

       /*
        * Enable CTES feature,
        * if the policy has changed then fetch the new policy definition and
        * schedule a full scan when its scan fields or scan interval differ
        *
        * Doesn't return a value
        */
    public void enableCTES(final GetPolicies getPoliciesData, int expirySeconds, String securityToken, String baseURL) throws Exception {
        try {
            // A fresh count-one latch holds any starting run until the finally block below counts
            // it down.
            m_waitForEnableCTESToFinish = new CountDownLatch(1);
            m_expirySeconds = expirySeconds;
            m_securityToken = securityToken;
            m_baseURL = baseURL;

            // The old GetPolicies is kept only to compare with the new one through
            // policyHasChanged.
            final GetPolicies getPoliciesDataOldPolicy = m_getPoliciesData;
            m_getPoliciesData = getPoliciesData;

            monitorConnection();
            // Store the new policyJson if it is new
            if (getPoliciesDataOldPolicy == null || m_policyDefn == null || getPoliciesDataOldPolicy.policyHasChanged(getPoliciesData)) {
                // Reached when there is no previous GetPolicies, no policy definition, or
                // policyHasChanged reports a change; otherwise nothing is fetched and the current
                // schedule stays.
                LogUtilCommon.getInstance().log(Log.DEBUG, "CTESBasePolicyImpl: enableCTES -  policy has changed");

                // Returns null after a 401, once refreshInvalidToken has run; the call then throws
                // below unless an older policy exists.
                String policyDefnJson = getPolicyDefn();
                CTESBasePolicyDefn CTESBasePolicyDefn = null;
                CTESBasePolicyDefn oldPolicyDefn = m_policyDefn;
                if (policyDefnJson != null) {
                    CTESBasePolicyDefn = policyConfigToClass(policyDefnJson);
                }

                // Do we have a valid policy to work with ?
                if (oldPolicyDefn == null && CTESBasePolicyDefn == null) {
                    // Thrown only when neither an old nor a new policy exists; the finally block
                    // still persists state and releases the latch.
                    throw new Exception("CTESBasePolicyImpl: enableCTES: No policy to work with");
                }

                // A missing policy or an interval of 0 or above 267840 minutes is rejected, and
                // the old policy and schedule stay in use.
                if (CTESBasePolicyDefn == null ||
                        CTESBasePolicyDefn.getFullScanIntervalMins() == 0 ||
                        CTESBasePolicyDefn.getFullScanIntervalMins() > 267840) {
                    LogUtilCommon.getInstance().log(Log.ERROR, "CTESBasePolicyImpl: enableCTES: " +
                            "Invalid policy returned from: " + m_getPoliciesData.getConfigurationUrl() +
                            " getFullScanIntervalMins=" + (CTESBasePolicyDefn == null ? null : CTESBasePolicyDefn.getFullScanIntervalMins()) +
                            " keep using old policy.");
                    return;
                }


                // The new policy is accepted before the comparisons, so it is persisted even when
                // no rescheduling follows.
                m_policyDefn = CTESBasePolicyDefn;
                // With no earlier policy there is nothing to compare, so a full scan is scheduled
                // at once.
                if (oldPolicyDefn == null) { // policy is created for the first time
                    m_noScanUploadOnly = false;
                    scheduleForNMinutes(0);
                    return;
                }


                // A change in scan fields triggers an immediate full scan; see arrayListAreSame
                // for how the two lists are compared.
                if (!arrayListAreSame(oldPolicyDefn.scanFields, CTESBasePolicyDefn.scanFields)) {
                    m_noScanUploadOnly = false;
                    scheduleForNMinutes(0);
                } else if (!CTESBasePolicyDefn.getFullScanIntervalMins().equals(oldPolicyDefn.getFullScanIntervalMins())) {
                    // A changed interval also runs a full scan now, and that run then reschedules
                    // itself with the new interval.
                    m_noScanUploadOnly = false;
                    scheduleForNMinutes(0);
                }
            }
        } finally {
            // Runs on every exit, including early returns and exceptions, so state is saved and a
            // waiting run is always released.
            storePersistentData();
            m_waitForEnableCTESToFinish.countDown();
        }
    }

    /**
     * Returns null here, which enableCTES treats as an invalid policy; subclasses parse the JSON
     * into their own definition.
     */
    protected CTESBasePolicyDefn policyConfigToClass(String sJSONPolicyConfig) {
        return null;
    }

    /*
        * get the policy definition string from the server
        *
        * throws exception
        *
        * returns Policy definition as Json
        */
    protected String getPolicyDefn() throws Exception {
        // Connects to the base URL plus the configuration URL; a null connection means the token
        // was not used and refreshInvalidToken has already run.
        String sJSONPolicyConfig = null;
        HttpURLConnection con = null;
        try {
            con = m_ctesConnectionHelper.openConnection2(m_securityToken, m_expirySeconds,
                                                  m_baseURL + m_getPoliciesData.getConfigurationUrl(),
                                                  m_baseURL);
            if (con == null) {
                throw new Exception("CTESBasePolicyImpl.getPolicyDefn: Bad responseCode baseURL=" + m_baseURL +
                        " ConfigurationUrl=" + m_getPoliciesData.getConfigurationUrl());
            }
            con.setRequestProperty("X-NG-device-os", "android");
            boolean reponseOK = false;
            int responseCode = 0;
            int i = 0;
            // Retries getResponseCode up to 3 times on the same connection; if every attempt
            // fails, responseCode stays 0 and the final else throws.
            while (!reponseOK && i < 3) {
                try {
                    responseCode = con.getResponseCode();
                    reponseOK = true;
                } catch (Exception e) {
                    CTMobileAndroid.reportError(e);
                    LogUtilCommon.getInstance().log(Log.ERROR, "CTESBasePolicyImpl.getPolicyDefn: exception caught: " + ExceptionUtilCommon.getExceptionMessage(e));
                    ++i;
                    responseCode = 0;
                }
            }

            if (responseCode == 200) {
                // The 200 body is a zip, and only its first entry is read, as UTF-8 JSON.
                sJSONPolicyConfig = CTESConnectionHelper.readZipStream(con.getInputStream());
                LogUtilCommon.getInstance().log(Log.DEBUG, "CTES Policy content=" + sJSONPolicyConfig);
            } else if (responseCode == 401) { // Invalid token
                // A 401 refreshes the token and returns null instead of throwing.
                CTESTokenUtil.refreshInvalidToken();
            } else {
                throw new Exception("CTESBasePolicyImpl.getPolicyDefn: Bad responseCode responseCode=" + responseCode + " baseURL=" + m_baseURL + " ConfigurationUrl=" + m_getPoliciesData.getConfigurationUrl());
            }
        } finally {
            // Disconnects on every path, including the thrown bad-response exception.
            if (con != null) {
                con.disconnect();
            }
        }
        return sJSONPolicyConfig;
    }

    /**
     * Posts one scan as a zip holding a single entry and returns the HTTP code, or 0 after three
     * failed attempts; for a 403 the error body is appended to scanResult403. Synchronized on the
     * feature instance, like uploadAllScans and doCnxnActiveWork.
     */
    private synchronized int doPostExecutionResults(String scanJson, StringBuilder scanResult403) throws Exception {
        HttpURLConnection con = null;
        ZipOutputStream zipOS = null;
        int responseCode = 0;
        try {
            con = m_ctesConnectionHelper.openConnection2(m_securityToken, m_expirySeconds, m_baseURL + m_getPoliciesData.getResultUrl(), m_baseURL);
            if (con == null) {
                throw new Exception("CTESFeature.doPostExecutionResults: Bad HttpURLConnection baseURL=" + m_baseURL + " doPostExecutionResultsURL=" + m_getPoliciesData.getResultUrl());
            }

            con.setRequestMethod("POST");
            con.setRequestProperty("X-NG-device-os", "android");
            con.setRequestProperty("Accept", "application/json");
            con.setDoOutput(true);
            // Encoded once as UTF-8 so each retry writes the same bytes.
            byte[] scanJsonBytes = scanJson.getBytes("UTF-8");

            con.setRequestProperty("Content-Type", "application/octet-stream");

            final String fileShortName = "HWinventoryConfig.json";
            boolean reponseOK = false;
            int i = 0;
            while (!reponseOK && i < 3) {
                try {
                    // Each attempt rebuilds the zip over getOutputStream and writes the whole
                    // entry before reading the response code; a failure closes that zip stream and
                    // tries again.
                    zipOS = new ZipOutputStream(con.getOutputStream());
                    zipOS.putNextEntry(new ZipEntry(fileShortName));
                    zipOS.write(scanJsonBytes, 0, scanJsonBytes.length);
                    zipOS.closeEntry();
                    zipOS.flush();
                    zipOS.finish();

                    responseCode = con.getResponseCode();
                    LogUtilCommon.getInstance().log(Log.DEBUG, "CTES:doPostExecutionResults.responseCode=" + responseCode);
                    reponseOK = true;
                } catch (Exception e) {
                    CTMobileAndroid.reportError(e);
                    LogUtilCommon.getInstance().log(Log.ERROR, "CTESFeature.doPostExecutionResults: exception caught: " + ExceptionUtilCommon.getExceptionMessage(e));
                    SystemUtil.closeOutputStream(zipOS);
                    ++i;
                    responseCode = 0;
                }
            }
            // A 401 only refreshes the token here; uploadAllScans then throws on 401, so the scan
            // stays queued.
            if (responseCode == 401) { // Invalid token
                CTESTokenUtil.refreshInvalidToken();
            } else if (responseCode == 403) {
                String respBody = CTESConnectionHelper.readStream(con.getErrorStream());
                if (respBody != null && respBody.length() > 0) {
                    scanResult403.append(respBody);
                } else {
                    // An empty 403 body is replaced by a default quota body, so uploadAllScans
                    // always has JSON to parse for a 403.
                    scanResult403.append("{\"reason\": \"DataQuotaRestriction\", \"action\": \"ExecuteFullScan\"}");
                }

            }
        } finally {
            if (con != null) {
                con.disconnect();
            }
            SystemUtil.closeOutputStream(zipOS);
        }
        return responseCode;
    }

    protected abstract String getFullScanData();

    /**
     * Returns true when both lists are non-null and every element of sa1 occurs in sa2; order and
     * extra elements in sa2 are not checked, so [a,b] against [b,a,c] gives true, and a null list
     * gives false.
     */
    private boolean arrayListAreSame(ArrayList<String> sa1, ArrayList<String> sa2) {
        boolean isTheSame = false;
        if (sa1 != null && sa2 != null) {
            isTheSame = true;
            for (int i = 0; i < sa1.size(); i++) {
                String s = sa1.get(i);
                isTheSame = sa2.contains(s);
                if (!isTheSame) {
                    break;
                }
            }
        }
        return isTheSame;
    }


    /**
     * Sends queued scans oldest first and removes each one only after a 200, a 202 or a quota 403.
     * Any other result throws, leaving that scan and the later ones queued for the next run.
     * m_policyDefn must be non-null when scans are queued, because the Wi-Fi check reads it.
     */
    private synchronized void uploadAllScans() throws Exception {
        LogUtilCommon.getInstance().log(Log.DEBUG, "CTES: uploadAllScans nr of scans=" + (m_logData == null ? 0 : m_logData.size()));
        boolean doFullScan = false;
        if (m_logData != null && m_logData.size() > 0) {
            // Nothing is sent unless a data connection is available that meets the policy's
            // Wi-Fi-only setting.
            if (!DeviceUtil.isDataCnxnAvailableWifiOnly(CTMobileApplication.getAppContext(), m_policyDefn.getUploadOverWifiOnly())) {
                throw new Exception("CTESBasePolicyImpl.uploadAllScans: No Cnxn");
            }
            while (m_logData.size() > 0) {
                String scanJson = (String) m_logData.get(0);
                StringBuilder result403 = new StringBuilder();
                final int responseCode = doPostExecutionResults(scanJson,result403);
                String receivedMessage = "CTES_HW uploadAllScans URL:" + m_getPoliciesData.getResultUrl() + " respCode=" + responseCode + " respBody=" + result403;
                LogUtilCommon.getInstance().log(Log.DEBUG, receivedMessage);
                if (responseCode == 200) {
                    m_logData.remove(0); // Upload was OK, remove the scan
                } else if (responseCode == 202) {
                    m_logData.remove(0); // Upload was OK, remove the scan
                } else if (responseCode == 403) {
                    if (result403.length() > 0) {
                        // The 403 body comes from doPostExecutionResults, either as the server's
                        // text or as the default quota body.
                        ExecutionResults403 result = (new Gson()).fromJson(result403.toString(), ExecutionResults403.class);
                        if (result != null && result.isDataQuotaFullScan()) {
                            doFullScan = true;
                            // A quota 403 drops that scan and moves on to the next, and the full
                            // reset happens once after the loop.
                            m_logData.remove(0); // Remove the scans because server don't want them
                            continue;
                        }
                        throw new Exception("CTESBasePolicyImpl.uploadAllScans: Bad response responseCode=" + responseCode + " respBody=" + result.toString());
                    }
                    throw new Exception("CTESBasePolicyImpl.uploadAllScans: Bad response responseCode=" + responseCode);
                } else {
                    throw new Exception("CTESBasePolicyImpl.uploadAllScans: Bad response responseCode=" + responseCode);
                }
            }
        }
        // After any quota 403, the token, URL, GetPolicies and policy are all cleared, every
        // schedule is cancelled and CtesFeature restarts scheduling.
        if (doFullScan) {
            LogUtilCommon.getInstance().log(Log.DEBUG, "CTES.uploadAllScans - response 403 - Restart CTES festure - Delete policy and cancel scheduling.");
            createDefaultProfile();
            m_expirySeconds = 0;
            m_securityToken = null;
            m_baseURL = null;
            m_getPoliciesData = null;
            m_policyDefn = null;

            // Cancel the old scheduling if any
            cancelAllScheduling();
            CtesFeature.getInstance().restartScheduling();
        }
    }

    @Override
    public void run() {
        // A run that starts while another is active only releases its wake locks.
        if (!getIsRunning()) {
            setIsRunning(true);

            // Gives this thread a Looper; Looper.prepare throws if the thread already has one.
            Looper.prepare();

            try {
                // Blocks while enableCTES is applying new values, so the scan uses a settled
                // token, URL and policy.
                m_waitForEnableCTESToFinish.await();
                VersionHelper.getInstance().configure(CTMobileApplication.getAppContext(), "com.ralnetix.android.agent");
                CTMobileAndroid.getInstance().beginSession();
                // The base URL's host is set up for SSL before any scan or upload connection is
                // opened.
                m_sslUtil.trustOurHost(m_baseURL, null, m_acceptBadSSLCertsCTES);

                // In upload-only mode no new scan is built, and only the queue is sent.
                if (!m_noScanUploadOnly) {
                    logItem(getFullScanData());
                }
                uploadAllScans();

                m_didUploadScanRetry = false; // Data has been uploaded, clear flag in case a bad scan is later generated

                // After a quota reset the policy is null, so this run schedules nothing.
                if (m_policyDefn != null) {
                    m_noScanUploadOnly = false;
                    // This is a normal run, full scan.
                    scheduleForNMinutes(m_policyDefn.getFullScanIntervalMins());
                }

            } catch (Exception e) {
                // The first failure schedules a retry in 10 minutes, and a second failure in a row
                // falls back to the policy interval. For example, with an interval of 1440 and a
                // failure at time T, the retry is at T+10, and if that also fails the next try is
                // at T+1450.
                CTMobileAndroid.reportError(e);

                if (m_didUploadScanRetry) {
                    m_noScanUploadOnly = false;
                    scheduleForNMinutes(m_policyDefn.getFullScanIntervalMins()); // Try again later
                } else {
                    // We had a recoverable error so let's try again quickly
                    m_didUploadScanRetry = true;
                    scheduleForNMinutes(10); // Try in 10 mins
                }
            } finally {
                // The running flag is cleared and state is persisted before the session ends and
                // wake locks are released.
                setIsRunning(false);
                storePersistentData();
                CTMobileAndroid.getInstance().endSession();
                CTMobileAndroid.getInstance().releaseWakeLocks();
            }
        } else {
            CTMobileAndroid.getInstance().releaseWakeLocks();
        }
    }

    @Override
    protected synchronized void doCnxnActiveWork() {
        try {
            if (m_logData != null && m_logData.size() > 0) {
                // Upload the stored scans without running a new full scan
                m_noScanUploadOnly = true;
                scheduleForNMinutes(0);
            }
        } catch (Exception e) {
            CTMobileAndroid.reportError(e);
        } finally {
            storePersistentData();
        }
    }
}
