/*
 * Loads the agent's configuration once per process, merges three sources and writes the result
 * back to encrypted storage. The constructor reads the bundled agent.properties asset and builds a
 * cipher key from its ParentESN and the device manufacturer and model. If no key results, it stops
 * the agent service. It then sets defaults, overlays the values decrypted from persistent storage
 * with that key, overlays selected asset properties on top, and persists the merged set. Most
 * setters change one field and then re-save the whole table, so each change costs a full encrypted
 * write. getInstance hands every caller the same instance.
 */
package com.ralnetix.android.agent.settings;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.ralnetix.android.agent.persistence.AgentPSHelper;
import com.ralnetix.android.agentlib.AgentVersionHelper;
import com.ralnetix.android.agentlib.CTMobileAndroid;
import com.ralnetix.android.agentlib.CTMobileApplication;
import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.ExceptionUtilCommon;
import com.ralnetix.android.common.utils.SystemUtil;
import com.ralnetix.android.versionhelper.VersionHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;

public final class AgentSettings
{
    private static AgentSettings instance = null;
    /**
     * Creation is tracked with this separate flag, not by testing instance for null. The first
     * getInstance call creates the object and every later call returns it unchanged.
     */
    private static boolean initialized = false;

    // ----- Settings -----
    private static final String FILENAME = "agent.properties";

    // Property names
    private static final String HOSTNAME_FOR_SETTINGS = "HostnameForSettings";
    private static final String HOSTNAME_FOR_CALLS = "HostnameForCalls";
    private static final String HOST_IP_ADDR_FOR_CALLS = "HostIpAddrForCalls";
    private static final String LOG_XML = "LogXML";
    private static final String PARENT_ESN = "ParentESN";
    private static final String ACCEPT_BAD_SSL_CERTS = "AcceptBadSSLCerts";
    private static final String ACCEPT_BAD_SSL_CERTS_CTES = "AcceptBadSSLCertsCTES";
    private static final String HOST_SPKI_HASH = "HostSPKIHash";
    private static final String ENABLE_ABD_FOR_DF = "EnableABDForDF";
    private static final String AGENT_DISABLED = "AgentDisabled";
    private static final String MISSED_CALL = "MissedCall";
    private static final String HTTP_ESTABLISH_CNXN_TIMEOUT = "HttpEstablishCnxnTimeout";
    private static final String HTTP_READ_TIMEOUT = "HttpReadTimeout";
    private static final String CALL_IN_SESSION = "CallInSession";
    private static final String HAS_GOOD_SETTINGS = "HasGoodSettings";
    private static final String WDOG_PKG_NAME = "WDOGPackageName";
    private static final String WDOG_SVC_NAME = "WDOGServiceName";
    private static final String IS_CONSUMER_AGENT = "IsConsumerAgent";
    private static final String RESTRICT_BG_DATA_FALSE_FOR_CALL = "RestrictBGDataFalseForCall";
    private static final String AGENT_VERSION = "AgentVersion";
    private static final String CTES_LAST_CALL_TIME_MS = "CTESlastForcedCallTimeInMs";
    private static final String CTES_LAST_403_ERR_RESP_TIME_MS = "CTESlast403RespTimeInMs";

    // Setting variables
    private String hostnameForSettings;
    private String hostnameForCalls;
    private String hostIpAddrForCalls;
    private String parentEsn;
    private boolean logXml;
    private boolean acceptBadSslCerts;
    private boolean acceptBadSslCertsCtes;
    private String hostSpkiHash;
    private boolean enableAbdForDf;
    private int httpConnectTimeout;
    private int httpReadTimeout;
    private boolean agentDisabled;
    private boolean missedCall;
    private boolean callInSession;
    private boolean hasGoodSettings;
    private String cipherKey;
    private String watchdogPackageName;
    private String watchdogServiceName;
    private boolean consumerAgent;
    private boolean restrictBgDataForCall;
    private String agentVersion;
    private long lastForcedCallTimeMs;
    private long last403RespTimeMs;

    private Properties properties;
    private boolean assetsLoaded;

    // ----- Constructors & Finalizers -----
    public static AgentSettings getInstance()
    {
        if ( !initialized )
        {
            initialized = true;
            // The instance is stored even when the constructor stopped the agent, so callers then
            // get an object holding defaults.
            instance = new AgentSettings();
        }
        return instance;
    }


    protected AgentSettings()
    {
        InputStream assetsInputStream = null;

        try
        {
            File sdcardPath = Environment.getExternalStorageDirectory();

            ArrayList<String> sdcardPaths = AgentVersionHelper.getInstance().getRemovableStorageDirs();
            sdcardPaths.add(sdcardPath.getAbsolutePath());

            for(String path : sdcardPaths)
            {
                if(new File(path, FILENAME).exists()) {
                    break;
                }
            }

            // The built-in assets file is always loaded
            assetsLoaded = true;
            LogUtilCommon.getInstance().log(Log.DEBUG, "sdcard/" + FILENAME + " file not found, using built-in assets file");
            // The asset is opened whether or not a file was found on storage. If opening or
            // loading fails, control jumps to the catch below with cipherKey still null, and
            // properties may also be null.
            assetsInputStream = CTMobileApplication.getInstance().getResources().getAssets().open(FILENAME);
            properties = new Properties();
            properties.load(assetsInputStream);

            // Generate the cipher key here
            if (assetsLoaded)
            {
                // The ESN from the asset is trimmed and becomes both the parentEsn and the first
                // part of the cipher key.
                String tempESN = properties.getProperty(PARENT_ESN);
                if(tempESN != null)
                {
                    // Save the temp ESN.
                    this.parentEsn = tempESN.trim();

                    // Cipher key:
                    // <ESN>~<first 3 chars of manufacturer><last 10 chars of model>~<key suffix>
                    String manufacturer = VersionHelper.getInstance().getManufacturer();
                    // A manufacturer of "ABCDEF" gives "ABC". A manufacturer shorter than three
                    // characters is kept whole.
                    String mfr = manufacturer.substring(0, Math.min(3, manufacturer.length()));

                    String model = Build.MODEL;
                    int len = model.length();
                    // A 14-character model "Model-ABC-1234" keeps "l-ABC-1234". A model of 10
                    // characters or fewer is kept whole because the start index is clamped at 0.
                    model = model.substring(Math.max(0, len-10), len); // Keep only last 10 characters
                    // With ESN "123", manufacturer "ABCDEF" and that model, the key begins
                    // "123~ABCl-ABC-1234~", followed by the fixed suffix. The key therefore
                    // changes if the ESN, manufacturer or model changes.
                    this.cipherKey = this.parentEsn + "~" + mfr + model + "~CIPHER_KEY_SUFFIX_PLACEHOLDER";
                }
            }

            // Tell Agent to shutdown if we don't find a cipher Key here
            if(this.cipherKey == null) {
                // Throwing here routes a missing key into the same catch as a failed asset read,
                // so both lead to stopping the agent.
                throw new Exception("Cant read Agent stored settings. Cipher key null. Shutting down agent.");
            }
        }
        catch (Exception e)
        {
            LogUtilCommon.getInstance().log(Log.ERROR, "AgentStoredSsettings.loadSettingsFromFile: Shutting down Agent. Exception caught: " + ExceptionUtilCommon.getExceptionMessage(e));
            // Stopping the service does not end construction. The code below still sets defaults
            // and tries to load stored settings with whatever key exists.
            CTMobileAndroid.getInstance().stopSelf();
        }
        finally
        {
            // This can be closed always.
            SystemUtil.closeInputStream(assetsInputStream);
        }


        // Set defaults:
        hostnameForSettings = "";
        hostnameForCalls = "";
        this.hostIpAddrForCalls = "";
        logXml = false;
        acceptBadSslCerts = false;
        acceptBadSslCertsCtes = false;
        hostSpkiHash = "";
        enableAbdForDf = false;
        httpConnectTimeout = 0;
        httpReadTimeout = 0;
        agentDisabled = false;
        missedCall = false;
        callInSession = false;
        hasGoodSettings = false;
        watchdogPackageName = "com.ralnetix.android.watchdog";
        this.watchdogServiceName = "com.ralnetix.android.watchdog.CTMobileWatchdog";
        consumerAgent = false;
        restrictBgDataForCall = false;
        agentVersion = "";
        lastForcedCallTimeMs = 0;
        last403RespTimeMs = 0;


        Hashtable<String, Object> settings = new Hashtable<String, Object>();
        try
        {
            // Obtain persisted data
            AgentPSHelper persistenceStorage = AgentPSHelper.getInstance(CTMobileApplication.getInstance());
            // Every stored key is read inside this one try. An exception from loading, or from any
            // cast below, skips all the keys after it, and those fields keep their defaults.
            settings = persistenceStorage.loadEncrypted("AgentSettings", "SETTINGS_SALT_PLACEHOLDER".getBytes(), "AgentSettings_v2", cipherKey, "CTMobileAgentInitVector");

            // Set variables if key found in encrypted settings
            if (settings.containsKey(HOSTNAME_FOR_SETTINGS))
                this.hostnameForSettings = (String) settings.get(HOSTNAME_FOR_SETTINGS);

            if (settings.containsKey(HOSTNAME_FOR_CALLS))
                this.hostnameForCalls = (String) settings.get(HOSTNAME_FOR_CALLS);

            if (settings.containsKey(HOST_IP_ADDR_FOR_CALLS))
                this.hostIpAddrForCalls = (String) settings.get(HOST_IP_ADDR_FOR_CALLS);

            if (settings.containsKey(PARENT_ESN))
            {
                String esnFromSettings = (String)settings.get(PARENT_ESN);

                // The stored ESN replaces the one from assets only while that one is all zeroes
                if (this.parentEsn.compareTo("00000000000000000000") == 0)
                {
                    this.parentEsn = esnFromSettings;
                }
            }

            if (settings.containsKey(LOG_XML))
            {
                // Stored flags are Boolean objects. A null entry leaves the default in place, and
                // a present value replaces it.
                Boolean logXmlValue = (Boolean) settings.get(LOG_XML);
                if (logXmlValue != null)
                    this.logXml = logXmlValue.booleanValue();
            }

            if (settings.containsKey(ACCEPT_BAD_SSL_CERTS))
            {
                Boolean acceptCerts = (Boolean) settings.get(ACCEPT_BAD_SSL_CERTS);
                if (acceptCerts != null)
                    this.acceptBadSslCerts = acceptCerts.booleanValue();
            }

            if (settings.containsKey(ACCEPT_BAD_SSL_CERTS_CTES))
            {
                Boolean acceptCertsCTES = (Boolean) settings.get(ACCEPT_BAD_SSL_CERTS_CTES);
                if (acceptCertsCTES != null)
                    this.acceptBadSslCertsCtes = acceptCertsCTES.booleanValue();
            }

            if (settings.containsKey(HOST_SPKI_HASH))
                this.hostSpkiHash = (String) settings.get(HOST_SPKI_HASH);

            if (settings.containsKey(ENABLE_ABD_FOR_DF))
            {
                Boolean enableAbdForDfValue = (Boolean) settings.get(ENABLE_ABD_FOR_DF);
                if (enableAbdForDfValue != null)
                    this.enableAbdForDf = enableAbdForDfValue.booleanValue();
            }

            if (settings.containsKey(HTTP_ESTABLISH_CNXN_TIMEOUT))
            {
                // Timeouts are stored as Integer, matching what persistSettings writes; 0 is the
                // default when none is stored.
                Integer connectTimeout = (Integer) settings.get(HTTP_ESTABLISH_CNXN_TIMEOUT);
                if (connectTimeout != null)
                    this.httpConnectTimeout = connectTimeout.intValue();
            }

            if (settings.containsKey(HTTP_READ_TIMEOUT))
            {
                Integer readTimeout = (Integer) settings.get(HTTP_READ_TIMEOUT);
                if (readTimeout != null)
                    this.httpReadTimeout = readTimeout.intValue();
            }

            if (settings.containsKey(AGENT_DISABLED))
            {
                Boolean disabled = (Boolean) settings.get(AGENT_DISABLED);
                if (disabled != null)
                    this.agentDisabled = disabled.booleanValue();
            }

            if (settings.containsKey(MISSED_CALL))
            {
                Boolean mc = (Boolean) settings.get(MISSED_CALL);
                if (mc != null)
                    this.missedCall = mc.booleanValue();
            }

            if (settings.containsKey(CALL_IN_SESSION))
            {
                Boolean cis = (Boolean) settings.get(CALL_IN_SESSION);
                if (cis != null)
                    this.callInSession = cis.booleanValue();
            }

            if (settings.containsKey(HAS_GOOD_SETTINGS))
            {
                Boolean hgs = (Boolean) settings.get(HAS_GOOD_SETTINGS);
                if (hgs != null)
                    this.hasGoodSettings = hgs.booleanValue();
            }

            if (settings.containsKey(WDOG_PKG_NAME))
                this.watchdogPackageName = (String) settings.get(WDOG_PKG_NAME);
            if (settings.containsKey(WDOG_SVC_NAME))
                this.watchdogServiceName = (String) settings.get(WDOG_SVC_NAME);

            if (settings.containsKey(IS_CONSUMER_AGENT))
            {
                Boolean isCon = (Boolean) settings.get(IS_CONSUMER_AGENT);
                if (isCon != null)
                    this.consumerAgent = isCon.booleanValue();
            }

            if (settings.containsKey(RESTRICT_BG_DATA_FALSE_FOR_CALL))
            {
                Boolean backgroundData = (Boolean) settings.get(RESTRICT_BG_DATA_FALSE_FOR_CALL);
                if (backgroundData != null)
                    this.restrictBgDataForCall = backgroundData.booleanValue();
            }

            if (settings.containsKey(AGENT_VERSION))
                this.agentVersion = (String) settings.get(AGENT_VERSION);

            if(settings.containsKey(CTES_LAST_CALL_TIME_MS))
                this.lastForcedCallTimeMs = (Long) settings.get(CTES_LAST_CALL_TIME_MS);

            if(settings.containsKey(CTES_LAST_403_ERR_RESP_TIME_MS))
                this.last403RespTimeMs = (Long) settings.get(CTES_LAST_403_ERR_RESP_TIME_MS);
        }
        catch (Exception e)
        {
            // A FileNotFoundException is not logged, and the defaults stay in place. Any other
            // failure is logged, and whatever fields were read before it keep their stored values.
            if ( !(e instanceof FileNotFoundException))
            {
                LogUtilCommon.getInstance().log(Log.ERROR, "AgentStoredSettings.loadSettingsFromInternalStorage: exception caught: " + ExceptionUtilCommon.getExceptionMessage(e));
            }
        }


        // Override settings with properties if properties exist and they have values set
        try
        {
            // Asset values override stored ones here. If the asset never loaded, properties is
            // null, the exception is caught below, and the stored values stand.
            String tempValue = properties.getProperty(HOSTNAME_FOR_SETTINGS);
            if (tempValue != null)
                this.hostnameForSettings = tempValue.trim();

            if (assetsLoaded)
            {
                // Only these four keys come from the asset at this stage: host for calls, host IP,
                // ParentESN and the SPKI hash. Each replaces the stored value only when the
                // property exists, and it is trimmed first.
                tempValue = properties.getProperty(HOSTNAME_FOR_CALLS);
                if (tempValue != null) {
                    this.hostnameForCalls = tempValue.trim();
                }

                tempValue = properties.getProperty(HOST_IP_ADDR_FOR_CALLS);
                if (tempValue != null) {
                    this.hostIpAddrForCalls = tempValue.trim();
                }

                tempValue = properties.getProperty(PARENT_ESN);
                if (tempValue != null) {
                    // The asset ESN replaces whatever parentEsn holds at this point, including a
                    // value taken from storage above.
                    this.parentEsn = tempValue.trim();
                }

                tempValue = properties.getProperty(HOST_SPKI_HASH);
                if (tempValue != null) {
                    this.hostSpkiHash = tempValue.trim();
                }
            }
        }
        catch (Exception e)
        {
            LogUtilCommon.getInstance().log(Log.ERROR, "AgentStoredSsettings.loadSettingsFromProperties: exception caught: " + ExceptionUtilCommon.getExceptionMessage(e));
        }
        // The merged result is written back so storage matches memory before any getter is used.
        persistSettings();
    }

    /**
     * Rebuilds the full table from every field on each call, rather than saving only the changed
     * key. It saves under the same name and key the constructor loads from. A failed save is only
     * logged, so memory can then differ from storage.
     */
    private void persistSettings()
    {
        try
        {
            Hashtable<String, Object> hSettings = new Hashtable<String, Object>();

            hSettings.put(HOSTNAME_FOR_SETTINGS, hostnameForSettings);
            hSettings.put(HOSTNAME_FOR_CALLS, hostnameForCalls);
            hSettings.put(HOST_IP_ADDR_FOR_CALLS, this.hostIpAddrForCalls);
            hSettings.put(PARENT_ESN, parentEsn);
            // Booleans, Integers and Longs are boxed here, through explicit constructors or
            // autoboxing, into the wrapper types that the casts in the constructor expect when
            // reading back.
            hSettings.put(LOG_XML, new Boolean(logXml));
            hSettings.put(ACCEPT_BAD_SSL_CERTS, new Boolean(acceptBadSslCerts));
            hSettings.put(ACCEPT_BAD_SSL_CERTS_CTES, new Boolean(acceptBadSslCertsCtes));
            hSettings.put(HOST_SPKI_HASH, hostSpkiHash);
            hSettings.put(ENABLE_ABD_FOR_DF, new Boolean(enableAbdForDf));
            hSettings.put(HTTP_ESTABLISH_CNXN_TIMEOUT, new Integer(httpConnectTimeout));
            hSettings.put(HTTP_READ_TIMEOUT, new Integer(httpReadTimeout));
            hSettings.put(AGENT_DISABLED, new Boolean(agentDisabled));
            hSettings.put(MISSED_CALL, new Boolean(missedCall));
            hSettings.put(CALL_IN_SESSION, new Boolean(callInSession));
            hSettings.put(HAS_GOOD_SETTINGS, new Boolean(hasGoodSettings));

            hSettings.put(WDOG_PKG_NAME, watchdogPackageName);
            hSettings.put(WDOG_SVC_NAME, watchdogServiceName);

            hSettings.put(IS_CONSUMER_AGENT, consumerAgent);
            hSettings.put(RESTRICT_BG_DATA_FALSE_FOR_CALL, restrictBgDataForCall);
            hSettings.put(AGENT_VERSION, agentVersion);
            hSettings.put(CTES_LAST_CALL_TIME_MS, lastForcedCallTimeMs);
            hSettings.put(CTES_LAST_403_ERR_RESP_TIME_MS, last403RespTimeMs);

            AgentPSHelper persistenceStorage = AgentPSHelper.getInstance(CTMobileApplication.getInstance());
            // Saving with the cipherKey from construction means a null key reaches the helper when
            // the asset had no ESN.
            persistenceStorage.saveEncrypted(hSettings, "AgentSettings_v2", cipherKey, "CTMobileAgentInitVector");
        }
        catch (Exception e)
        {
            LogUtilCommon.getInstance().log(Log.ERROR, "AgentSettings.persistSettings: exception caught: " + ExceptionUtilCommon.getExceptionMessage(e));
        }
    }

    //Methods to get Setting's values
    public final String getHostnameForCalls()
    {
        return hostnameForCalls;
    }

    public final String getHostIpAddrForCalls()
    {
        return this.hostIpAddrForCalls;
    }

    /**
     * Each persisting setter writes the whole settings table before returning.
     */
    public final void setHostnameForCalls(final String hostnameForCalls)
    {
        this.hostnameForCalls = hostnameForCalls;
        persistSettings();
    }

    public final String getParentEsn()
    {
        return parentEsn;
    }

    public final void setParentEsn(final String parentEsn)
    {
        this.parentEsn = parentEsn;
        persistSettings();
    }

    public final boolean isLogXml()
    {
        return logXml;
    }

    public final boolean isAcceptBadSslCerts()
    {
        return acceptBadSslCerts;
    }

    public final boolean isAcceptBadSslCertsCtes()
    {
        return acceptBadSslCertsCtes;
    }

    public final String getHostSpkiHash()
    {
        return hostSpkiHash;
    }

    public final boolean isEnableAbdForDf()
    {
        return enableAbdForDf;
    }

    public final int getHttpConnectTimeout()
    {
        return httpConnectTimeout;
    }

    public final int getHttpReadTimeout()
    {
        return httpReadTimeout;
    }

    public final boolean isAgentDisabled()
    {
        return agentDisabled;
    }

    public final void setAgentDisabled(final boolean agentDisabled)
    {
        this.agentDisabled = agentDisabled;
        persistSettings();
    }

    public final boolean isMissedCall()
    {
        return missedCall;
    }

    public final void setMissedCall(final boolean missedCall)
    {
        this.missedCall = missedCall;
        persistSettings();
    }

    public final boolean isCallInSession()
    {
        return callInSession;
    }

    public final void setCallInSession(final boolean callInSession)
    {
        this.callInSession = callInSession;
        persistSettings();
    }

    public final boolean hasGoodSettings()
    {
        return hasGoodSettings;
    }

    /**
     * There is no method that clears this flag again; once marked, the flag is persisted as true.
     */
    public final void markGoodSettings()
    {
        hasGoodSettings = true;
        persistSettings();
    }

    /**
     * Returns null when the asset supplied no ParentESN.
     */
    public final String getCipherKey()
    {
        return this.cipherKey;
    }
    
    public final String getWatchdogPackageName()
    {
        return this.watchdogPackageName;
    }
    
    public final void setWatchdogPackageName(String watchdogPackageName)
    {
        // A null name is ignored and nothing is saved, so the previous or default name stays.
        if(watchdogPackageName!=null)
        {
            this.watchdogPackageName = watchdogPackageName;
            persistSettings();
        }
    }
    
    public final String getWatchdogServiceName()
    {
        return this.watchdogServiceName;
    }
    
    public final void setWatchdogServiceName(String watchdogServiceName)
    {
        if(watchdogServiceName!=null)
        {
            this.watchdogServiceName = watchdogServiceName;
            persistSettings();
        }
    }

    public final boolean isConsumerAgent()
    {
        return this.consumerAgent;
    }

    /**
     * Changes memory only. The new value reaches storage only when some other setter or
     * markGoodSettings next calls persistSettings.
     */
    public final void setConsumerAgent(boolean consumerAgent)
    {
        this.consumerAgent = consumerAgent;
    }

    public final boolean isRestrictBgDataForCall()
    {
        return restrictBgDataForCall;
    }

    /**
     * Like setConsumerAgent, this does not persist by itself.
     */
    public final void setRestrictBgDataForCall(boolean restrictBgDataForCall)
    {
        this.restrictBgDataForCall = restrictBgDataForCall;
    }

    public final String getAgentVersion()
    {
        return agentVersion;
    }

    public final void setAgentVersion(String agentVersion)
    {
        this.agentVersion = agentVersion;
        persistSettings();
    }

    public final long getLastForcedCallTimeMs()
    {
        return lastForcedCallTimeMs;
    }

    /**
     * Kept as milliseconds in a long and saved right away, so the value survives a restart.
     */
    public final void setLastForcedCallTimeMs(long lastForcedCallTimeMs)
    {
        this.lastForcedCallTimeMs = lastForcedCallTimeMs;
        persistSettings();
    }

    public final long getLast403RespTimeMs() {
        return this.last403RespTimeMs;
    }

    /**
     * Stored as a long millisecond time and persisted immediately, like the forced-call time
     * above.
     */
    public final void setLast403RespTimeMs(long timeMs)
    {
        this.last403RespTimeMs = timeMs;
        persistSettings();
    }
}
