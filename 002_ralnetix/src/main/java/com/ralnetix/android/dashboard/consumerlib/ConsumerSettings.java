/*
 * Holds consumer-app settings as a lazily created singleton built on DashboardSettings.
 * Construction reads the bundled consumer.properties asset and overwrites a field for each key
 * present, and initPassword supplies defaults. storeSettings and loadSettings move five values to
 * and from the superclass's map: SA acceptance, ESN, regcode, the watchdog flag and the
 * agent-install flag. Setters for those five call persistData after assigning, while pending key,
 * extra data and retry count change only in memory. All other values can only be read from
 * outside.
 */
package com.ralnetix.android.dashboard.consumerlib;

import android.os.Environment;

import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.ExceptionUtilCommon;
import com.ralnetix.android.dashboardlib.DashboardSettings;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

public final class ConsumerSettings extends DashboardSettings
{

    /**
     * Creates the instance on the first call and returns that same object afterwards, so the
     * properties asset is read once per process.
     */
    public static ConsumerSettings getInstance()
    {
        if(instance == null)
            instance = new ConsumerSettings();
        return instance;
    }

    /**
     * Returns the same object as getInstance; it only delegates.
     */
    public static ConsumerSettings getInstance2()
    {
        return getInstance();
    }

    /**
     * All loading runs in one try block. A failure at any key leaves that key and every later one
     * at its prior value, and finally closes the stream either way.
     */
    protected ConsumerSettings()
    {
        InputStream inputstream = null;
        try
        {
            File file = Environment.getExternalStorageDirectory();
            // The sdcard copy is never read; the bundled assets file is always used
            File propertiesFile = new File(file, "consumer.properties");
            LogUtilCommon.getInstance().log(3, "sdcard/consumer.properties file not found, using built-in assets file");
            inputstream = DashboardConsumerLibraryApplication.getContext().getResources().getAssets().open("consumer.properties");
            Properties properties = new Properties();
            properties.load(inputstream);
            // HostnameForCalls and InstallerWebService are assigned without a null check. A file
            // lacking either key leaves that field null rather than keeping its earlier value.
            m_hostnameForCalls = properties.getProperty("HostnameForCalls");
            m_installerWebService = properties.getProperty("InstallerWebService");
            String regcodeButtons = properties.getProperty("RegcodeScreenButtons");
            if(regcodeButtons != null)
                m_regcodeScreenButtons = regcodeButtons;
            String partnerCode = properties.getProperty("PartnerCode");
            if(partnerCode != null)
                m_partnerCode = partnerCode;
            String customerCenterUrl = properties.getProperty("CustomerCenterUrl");
            if(customerCenterUrl != null)
                m_customerCenterUrl = customerCenterUrl;
            String buyNowUrl = properties.getProperty("BuyNowUrl");
            if(buyNowUrl != null)
                m_buyNowUrl = buyNowUrl;
            String adpmKey = properties.getProperty("andrapp.ADPMTrialSKUExternalKey");
            if(adpmKey != null)
                m_adpmTrialSkuKey = adpmKey;
            String productCode = properties.getProperty("ProductCode");
            if(productCode != null)
                m_productCode = productCode;
            String gaTrackingId = properties.getProperty("GATrackingID");
            if(gaTrackingId != null)
                m_gaTrackingId = gaTrackingId;
            String trialDays = properties.getProperty("TrialDays");
            // Integer.parseInt throws on a non-numeric value such as "14d". The catch below logs
            // it, and none of the keys read after this one is applied: the LJIM and LJSM keys,
            // promotion key, buy-now status and service guarantee.
            if(trialDays != null)
                m_trialDays = Integer.parseInt(trialDays);
            String ljimKey = properties.getProperty("andrapp.LJIMTrialSKUExternalKey");
            if(ljimKey != null)
                m_ljimTrialSkuKey = ljimKey;
            String ljsmKey = properties.getProperty("andrapp.LJSMTrialSKUExternalKey");
            if(ljsmKey != null)
                m_ljsmTrialSkuKey = ljsmKey;
            String promotionKey = properties.getProperty("andrapp.externalPromotionKey");
            if(promotionKey != null)
                m_externalPromotionKey = promotionKey;
            String buyNowStatus = properties.getProperty("andrapp.buynowbuttonurlstatus");
            if(buyNowStatus != null)
                m_buyNowButtonStatus = buyNowStatus;
            String serviceGuarantee = properties.getProperty("andrapp.serviceguarantee");
            if(serviceGuarantee != null)
                m_serviceGuarantee = serviceGuarantee;
        }
        catch(Exception exception)
        {
            LogUtilCommon.getInstance().log(6, (new StringBuilder("ConsumerSettings.loadSettingsFromFile: Exception caught: ")).append(ExceptionUtilCommon.getExceptionMessage(exception)).toString());
        }
        finally
        {
            // inputstream is still null when the asset could not be opened, so close is only tried
            // on an opened stream. A close failure is logged and not rethrown.
            if(inputstream != null)
                try
                {
                    inputstream.close();
                }
                catch(IOException ioexception)
                {
                    LogUtilCommon.getInstance().log(6, (new StringBuilder("Consumersettings.loadSettingsFromFile.finally: exception caught: ")).append(ExceptionUtilCommon.getExceptionMessage(ioexception)).toString());
                }
        }
        // Logs the resulting values whether loading finished or stopped early.
        LogUtilCommon.getInstance().log(3, (new StringBuilder("ConsumerSettings.m_acceptBadSSLCerts = ")).append(m_acceptBadSslCerts).append(" m_hostnameForCalls = ").append(m_hostnameForCalls).append(" m_installerWebService = ").append(m_installerWebService).append(" m_agentInstallComplete = ").append(m_agentInstallComplete).append(" m_logXML = ").append(m_logXml).append(" m_regcodeScreenButtons = ").append(m_regcodeScreenButtons).append(" m_partnerCode = ").append(m_partnerCode).append(" m_customerCenterUrl = ").append(m_customerCenterUrl).append(" m_buyNowUrl = ").append(m_buyNowUrl).toString());
    }

    /**
     * Calls the superclass first, then resets the consumer fields to defaults. m_trialDays and
     * m_externalPromotionKey are the only instance fields not reset here.
     */
    @Override
    protected final void initPassword()
    {
        super.initPassword();
        m_saAccepted = false;
        m_esn = "00000000000000000000";
        m_regcode = "";
        m_watchdogDisabled = false;
        m_hostnameForCalls = "";
        m_installerWebService = "";
        m_logXml = false;
        m_acceptBadSslCerts = false;
        m_agentInstallComplete = false;
        m_pendingKey = null;
        m_regcodeScreenButtons = "EnterRegCodeAndTrial";
        m_partnerCode = "ABST";
        m_customerCenterUrl = "https://portal.example";
        m_buyNowUrl = "http://store.example/buy";
        m_adpmTrialSkuKey = "";
        m_productCode = "";
        m_gaTrackingId = "YOUR_GA_TRACKING_ID";
        m_buyNowButtonStatus = "show";
        m_serviceGuarantee = "show";
        m_ljimTrialSkuKey = "";
        m_ljsmTrialSkuKey = "";
        m_extraData = "";
        m_retryCount = 0;
    }

    /**
     * Adds this class's five entries after the superclass's own. The keys must match those
     * loadSettings reads, and booleans are boxed because the map holds objects.
     */
    @Override
    protected final void storeSettings(HashMap hashmap)
    {
        super.storeSettings(hashmap);
        hashmap.put("SAAccepted", new Boolean(m_saAccepted));
        hashmap.put("ESN", m_esn);
        hashmap.put("Regcode", m_regcode);
        hashmap.put("WatchdogDisabled", new Boolean(m_watchdogDisabled));
        hashmap.put("AgentInstallComplete", new Boolean(m_agentInstallComplete));
    }

    /**
     * Each key is applied only if present, so a map without it keeps the current value. A Boolean
     * entry mapped to null is ignored, but a null ESN or Regcode entry is assigned as null.
     */
    @Override
    protected final void loadSettings(HashMap hashmap)
    {
        super.loadSettings(hashmap);
        if(hashmap.containsKey("SAAccepted"))
        {
            Boolean saAccepted = (Boolean)hashmap.get("SAAccepted");
            if(saAccepted != null)
                m_saAccepted = saAccepted.booleanValue();
        }
        if(hashmap.containsKey("ESN"))
            m_esn = (String)hashmap.get("ESN");
        if(hashmap.containsKey("Regcode"))
            m_regcode = (String)hashmap.get("Regcode");
        if(hashmap.containsKey("WatchdogDisabled"))
        {
            Boolean watchdogDisabled = (Boolean)hashmap.get("WatchdogDisabled");
            if(watchdogDisabled != null)
                m_watchdogDisabled = watchdogDisabled.booleanValue();
        }
        if(hashmap.containsKey("AgentInstallComplete"))
        {
            Boolean installComplete = (Boolean)hashmap.get("AgentInstallComplete");
            if(installComplete != null)
                m_agentInstallComplete = installComplete.booleanValue();
        }
    }

    public final boolean getSaAccepted()
    {
        return m_saAccepted;
    }

    /**
     * Each setter for a persisted value (SA acceptance, ESN, regcode, watchdog, agent install)
     * calls persistData right after assigning.
     */
    public final void setSaAccepted(boolean flag)
    {
        m_saAccepted = flag;
        persistData();
    }

    public final String getEsn()
    {
        return m_esn;
    }

    public final void setEsn(String s)
    {
        m_esn = s;
        persistData();
    }

    public final String getRegcode()
    {
        return m_regcode;
    }

    public final void setRegcode(String s)
    {
        m_regcode = s;
        persistData();
    }

    public final boolean isWatchdogDisabled()
    {
        return m_watchdogDisabled;
    }

    /**
     * One-way switch: apart from initPassword or a loaded map, nothing here sets the flag back to
     * false.
     */
    public final void disableWatchdog()
    {
        m_watchdogDisabled = true;
        persistData();
    }

    public final boolean isAgentInstallComplete()
    {
        return m_agentInstallComplete;
    }

    public final void setAgentInstallComplete(boolean flag)
    {
        m_agentInstallComplete = flag;
        persistData();
    }

    public final String getHostnameForCalls()
    {
        return m_hostnameForCalls;
    }

    public final String getInstallerWebService()
    {
        return m_installerWebService;
    }

    public final boolean isAcceptBadSslCerts()
    {
        return m_acceptBadSslCerts;
    }

    public final boolean isLogXml()
    {
        return m_logXml;
    }

    public final String getPendingKey()
    {
        return m_pendingKey;
    }

    public final String getRegcodeScreenButtons()
    {
        return m_regcodeScreenButtons;
    }

    /**
     * Held only in memory, since storeSettings doesn't write it and no persistData call follows.
     * EusaCheckTask treats null as not yet fetched.
     */
    public final void setPendingKey(String s)
    {
        m_pendingKey = s;
    }

    public final String getPartnerCode()
    {
        return m_partnerCode;
    }

    public final String getCustomerCenterUrl()
    {
        return m_customerCenterUrl;
    }

    public final String getBuyNowUrl()
    {
        return m_buyNowUrl;
    }

    public final String getAdpmTrialSkuKey()
    {
        return m_adpmTrialSkuKey;
    }

    public final String getProductCode()
    {
        return m_productCode;
    }

    public final String getGaTrackingId()
    {
        return m_gaTrackingId;
    }

    /**
     * This is 0 when the TrialDays key was absent or loading stopped before it, since nothing else
     * assigns the field.
     */
    public final int getTrialDays()
    {
        return m_trialDays;
    }

    public final String getExternalPromotionKey()
    {
        return m_externalPromotionKey;
    }

    public final String getExtraData()
    {
        return m_extraData;
    }

    /**
     * Like setPendingKey and setRetryCount, this changes the value only in memory; storeSettings
     * writes none of the three.
     */
    public final void setExtraData(String s)
    {
        m_extraData = s;
    }

    public final int getRetryCount()
    {
        return m_retryCount;
    }

    public final void setRetryCount(int i)
    {
        m_retryCount = i;
    }

    public final String getBuyNowButtonStatus()
    {
        return m_buyNowButtonStatus;
    }

    /**
     * Shared singleton, null until the first getInstance call.
     */
    private static ConsumerSettings instance = null;
    /**
     * InstallCheckTask compares this with the installed agent's version code.
     */
    private int m_retryCount;
    private String m_hostnameForCalls;
    private String m_installerWebService;
    private String m_pendingKey;
    private String m_regcodeScreenButtons;
    private String m_partnerCode;
    private String m_customerCenterUrl;
    private String m_buyNowUrl;
    private String m_adpmTrialSkuKey;
    private String m_productCode;
    private String m_gaTrackingId;
    private int m_trialDays;
    private String m_externalPromotionKey;
    private boolean m_acceptBadSslCerts;
    private boolean m_logXml;
    private boolean m_saAccepted;
    private String m_esn;
    private String m_regcode;
    private boolean m_watchdogDisabled;
    private boolean m_agentInstallComplete;
    private String m_buyNowButtonStatus;
    private String m_serviceGuarantee;
    private String m_ljimTrialSkuKey;
    private String m_ljsmTrialSkuKey;
    private String m_extraData;
}
