package com.ralnetix.android.agentlib;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Log;
import android.view.WindowManager;

import com.ralnetix.android.agent.ctes.v2.hdc.HDCUtils;
import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.DeviceUtil;
import com.ralnetix.android.common.utils.ExceptionUtilCommon;
import com.ralnetix.android.common.utils.SystemUtil;
import com.ralnetix.android.versionhelper.VersionHelper;
import com.ralnetix.ws.ElementDefinition;
import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.SOAPFaultException;
import com.ralnetix.ws.TypeDefinition;
import com.ralnetix.ws.gen.AndroidApp;
import com.ralnetix.ws.gen.AssetReport;
import com.ralnetix.ws.gen.BluetoothAdapter;
import com.ralnetix.ws.gen.Browser;
import com.ralnetix.ws.gen.CDMAModem;
import com.ralnetix.ws.gen.CPU;
import com.ralnetix.ws.gen.Command;
import com.ralnetix.ws.gen.CommandList;
import com.ralnetix.ws.gen.CtMobileClient;
import com.ralnetix.ws.gen.DeviceAdministrator;
import com.ralnetix.ws.gen.DeviceProperty;
import com.ralnetix.ws.gen.Display;
import com.ralnetix.ws.gen.EmailAccount;
import com.ralnetix.ws.gen.GPSReceiver;
import com.ralnetix.ws.gen.GSMModem;
import com.ralnetix.ws.gen.Hardware;
import com.ralnetix.ws.gen.NonRemovableStorageDevice;
import com.ralnetix.ws.gen.OperatingSystem;
import com.ralnetix.ws.gen.RemovableStorageDevice;
import com.ralnetix.ws.gen.Session;
import com.ralnetix.ws.gen.Software;
import com.ralnetix.ws.gen.VolatileStorageDevice;
import com.ralnetix.ws.gen.WirelessEthernetAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.StringTokenizer;

/**
 * Collects a device asset report on request and sends it to the server. It tries the
 * IAssetTracking2 service first and falls back to IAssetTracking when that service answers with a
 * 404 fault.
 */
public final class AssetTrackingFeature extends AbstractFeature
{
    /**
     * These lists are instance fields reused across reports. Each collector clears its own list
     * before filling it, so each report starts empty.
     */
    private ArrayList<Hardware> hardwareList;
    private ArrayList<Software> softwareList;
    private ArrayList<EmailAccount> emailAccountList;
    private ArrayList<AndroidApp> appList;
    private ArrayList<DeviceProperty> propertyList;

    private CtMobileClient client;
    private CtMobileClient registry;
    /**
     * Set by handleCommand before any collector runs. addModemData and collectOperatingSystem read
     * it to leave out fields that a basic report does not carry.
     */
    private boolean isBasicReport = false;
    /**
     * Set by getCommands and read by handleCommand to choose the service for the report.
     * getCommands must therefore run before handleCommand, or the report goes to the
     * IAssetTracking service.
     */
    private boolean useV2Service = false;


    /**
     * Constructor, registry is a CtMobileClient configured
     * for use by this class.
     * 
     * @param host the host URL
     * @param useTLS whether to use TLS
     * @param verifyCert whether to verify the certificate
     * @param useTestName test server name
     * @param useTestPort test server port
     * @param serverTimeout server timeout
     */
    AssetTrackingFeature (String host, boolean useTLS, boolean verifyCert, 
            String useTestName, int useTestPort, int serverTimeout)
    {
        this.m_featureName = "Asset Tracking";
        
        hardwareList = new ArrayList<Hardware>();
        softwareList = new ArrayList<Software>();
        emailAccountList = new ArrayList<EmailAccount>();
        appList = new ArrayList<AndroidApp>();
        propertyList = new ArrayList<DeviceProperty>();

        // client and registry get the same configuration. client carries IAssetTracking calls and
        // registry carries IAssetTracking2 calls, so both need to reach the same host.
        client = new CtMobileClient();
        CTMobileApplication.getInstance();
        client.configure(host, useTLS, verifyCert, 
                useTestName, useTestPort, serverTimeout);
        
        registry = new CtMobileClient();
        CTMobileApplication.getInstance();
        registry.configure(host, useTLS, verifyCert, 
                useTestName, useTestPort, serverTimeout);
    }

    /**
     * Get the commands from the server. The IAssetTracking2 service is tried
     * first; if it answers with a 404 fault, the equivalent call is made on
     * the IAssetTracking service.
     * 
     * @param session the Session object on which to make making web service calls
     */
    @Override
    public CommandList getCommands(Session session) throws SOAPFaultException
    {
        CommandList returnValue = null;

        // Reset.
        useV2Service = false;

        // try the new version of the service first.
        try
        {
            ElementDefinition request = new ElementDefinition(new QualifiedName(
                            "http://agent.example/", "GetCommands"));
            request.setName("IAssetTracking2/");
    
            request.addChild("session", session);
    
            ElementDefinition response = new ElementDefinition(new QualifiedName(
                            "http://agent.example/", "GetCommandsResponse"));
            response.setValue(new CommandList());
    
            registry.invoke(request, response);
    
            returnValue = (CommandList) response.getValue();
            
            // set the flag as a convenience
            useV2Service = true;
            
            return returnValue;
        }
        catch (SOAPFaultException soapException)
        {
            // Catch the expected exception 404. If this is encountered,
            // try the old web service. Otherwise, rethrow the exception.
            if (soapException.m_faultCode.compareToIgnoreCase("404") == 0)
            {
                // fall through to the ctmobile service.
            }
            else
            {
                // Unexpected errors, rethrow the exception for handling higher
                // up.
                throw soapException;
            }
        }

        // New service didn't work, make call to ctmobile service.
        ElementDefinition request = new ElementDefinition(new QualifiedName(
                        "http://agent.example/", "GetCommands"));
        request.setName("IAssetTracking/");

        request.addChild("session", session);

        ElementDefinition response = new ElementDefinition(new QualifiedName(
                        "http://agent.example/", "GetCommandsResponse"));
        response.setValue(new CommandList());

        client.invoke(request, response);

        returnValue = (CommandList) response.getValue();

        return returnValue;
    }

    /**
     * Called when a command is received from the server 
     * 
     * @param command the command that was received
     * @param session current session
     */
    @Override
    public void handleCommand(Command command, Session session) throws Exception
    {
        // Are we extracting a full asset report, or a basic report.
        try
        {
            // reset.
            isBasicReport = false;
            
            // check for a command we recognize
            if(!command.Name.equals("PutAssetReport") &&
                    !command.Name.equals("PutBasicAssetReport"))
            {
                CTMobileAndroid.reportError(new Exception(
                        CTMobileApplication.getInstance().getString(
                                StringIds.unsupported_command) + command.Name));
            }
            else
            {
                try
                {
                    // set switch for basic report.
                    if (command.Name.equals("PutBasicAssetReport"))
                    {
                        // Must be set before the collectors below run, because addModemData and
                        // collectOperatingSystem read it while building the report.
                        isBasicReport = true;
                    }

                    AssetReport assetReport = new AssetReport();
                    // Later items are appended, so the list must be emptied here or entries from
                    // the previous report would be sent again.
                    hardwareList.clear();
                    
                    // add the bluetooth to the hardware list
                    addBluetoothData();
                    
                    // add the modem to the hardware list
                    addModemData();
                    
                    // add the WIFI to the harware list
                    addNetworkData();
                    
                    // add the GPS receiver to the hardware list
                    addGpsData();
                    
                    // All above for normal and basic reports.
                    
                    if (false == isBasicReport)
                    {
                        // add CPU data
                        Long cpuFrSpeed = HDCUtils.getCpuFreqInfo("cpuinfo_max_freq");
                        String cpuDesc = HDCUtils.getCpuDescription();

                        // A CPU entry is added if either value was read. IsEnabled is true only
                        // when a positive frequency was found.
                        if (cpuFrSpeed != null || cpuDesc != null)
                        {
                            CPU cpuD = new CPU();
                            cpuD.IsEnabled = false;
                            if (cpuDesc != null && cpuDesc.length() > 0)
                            {
                                cpuD.Description = cpuDesc;
                            }
                            if (cpuFrSpeed != null)
                            {
                                if (cpuFrSpeed.intValue() > 0)
                                {
                                    // divide by 1000 to change from KHz to MHz.
                                    cpuD.ClockFrequency = cpuFrSpeed.intValue() / 1000;
                                    cpuD.IsEnabled = true;
                                }
                            }
                            hardwareList.add(cpuD);
                        }

                        // add the RAM to the hardware list
                        addVolatileStorage();
                        
                        // add internal and external storage
                        addInternalStorage();
                        addExternalStorage();
                        
                        // add display data
                        addDisplayData();
                    }

                    assetReport.Hardware = hardwareList.toArray(new Hardware[0]);
                    assetReport.OperatingSystem = collectOperatingSystem();

                    // All above for normal and basic reports.
                    
                    if (false == isBasicReport)
                    {
                        assetReport.Software = collectSoftware();
                        assetReport.EmailAccounts = collectEmailAccounts();
                        assetReport.SuspiciousAndroidApps = collectSuspiciousApps();
                        assetReport.DeviceProperties = collectDeviceProperties();
                    }

                    // Which service gets the report depends on what the last getCommands call
                    // reached.
                    if (useV2Service)
                    {
                        if (isBasicReport)
                        {
                            // basic report
                            ElementDefinition putBasicReportReq = new ElementDefinition(new QualifiedName(
                                            "http://agent.example/", "PutBasicAssetReport"));
                            putBasicReportReq.setName("IAssetTracking2/");

                            putBasicReportReq.addChild("session", session);
                            putBasicReportReq.addChild("assetReport", assetReport);

                            ElementDefinition putBasicReportResp = new ElementDefinition(new QualifiedName(
                                            "http://agent.example/", "PutBasicAssetReportResponse"));
                            putBasicReportResp.setValue((TypeDefinition) null);

                            registry.invoke(putBasicReportReq, putBasicReportResp);
                        }
                        else
                        {
                            ElementDefinition putReportReq = new ElementDefinition(new QualifiedName(
                                            "http://agent.example/", "PutAssetReport"));
                            putReportReq.setName("IAssetTracking2/");

                            putReportReq.addChild("session", session);
                            putReportReq.addChild("assetReport", assetReport);

                            ElementDefinition putReportResp = new ElementDefinition(new QualifiedName(
                                            "http://agent.example/", "PutAssetReportResponse"));
                            putReportResp.setValue((TypeDefinition) null);

                            registry.invoke(putReportReq, putReportResp);
                        }
                    }
                    else
                    {
                        // old service that we got a fault for. ignored any 
                        // differences between basic and full report since we
                        // can't call the basic report in the old service.
                        ElementDefinition request = new ElementDefinition(new QualifiedName(
                                        "http://agent.example/", "PutAssetReport"));
                        request.setName("IAssetTracking/");

                        request.addChild("session", session);
                        request.addChild("assetReport", assetReport);

                        ElementDefinition response = new ElementDefinition(new QualifiedName(
                                        "http://agent.example/", "PutAssetReportResponse"));
                        response.setValue((TypeDefinition) null);

                        client.invoke(request, response);
                    }
                }
                catch(Exception e)
                {
                    throw e;
                }
            }
        }
        catch(Exception e)
        {
            // The error is reported here and then passed on, so the caller also sees the failure.
            CTMobileAndroid.reportError(e);
            throw e;
        }
    }

    /**
     * Ensure that the webservice host ip address is set on 
     * the registry and client instances. This is needed for 
     * registration before the session has been created.
     * @param ipAddress - the host ip address.
     */
    @Override
    public void setHostIpAddrForCalls(String ipAddress)
    {
        // Both instances need the address because either one may make the call, depending on
        // whether IAssetTracking2 answered.
        this.registry.setHostIp(ipAddress);
        this.client.setHostIp(ipAddress);
    }

    /*
     * Methods to add available data to the various Hardware objects 
     */

    /**
     * Add RAM to the hardware list
     */
    private void addVolatileStorage()
    {
        try
        {
            // get volatile storage data
            TimingRecord ramLabel = getVolatileStorageInfo();

            // ram
            VolatileStorageDevice ramDevice = new VolatileStorageDevice();
            ramDevice.Description = "Android volatile storage - RAM";
            ramDevice.IsEnabled = false;

            // if there is any data, the ram is enabled
            if (ramLabel.startTime > 0 || ramLabel.endTime > 0)
            {
                ramDevice.IsEnabled = true;

                // available == free mem... bytes
                ramDevice.Available = ramLabel.startTime;
                // capacity == total mem... bytes
                ramDevice.Capacity = ramLabel.endTime;
            }

            hardwareList.add(ramDevice);
        }
        catch (Exception e)
        {
            CTMobileAndroid.reportError(e);
        }
    }

    /**
     * Reads MemTotal and MemFree from /proc/meminfo and returns them in bytes. A value that is not
     * found stays 0.
     */
    private TimingRecord getVolatileStorageInfo()
    {
        TimingRecord rval = new TimingRecord();
        
        boolean gotTotal = false;
        long lTotalMem = 0;
        boolean gotFree = false;
        long lFreeMem = 0;

        Scanner scanner = null;
        File meminfo = null;

        try
        {
            meminfo = new File("/" +
                    "proc/meminfo");
            if (meminfo.exists())
            {
                // read the info file
                scanner = new Scanner(meminfo);
                // break after we obtain both items
                while(scanner.hasNextLine() &&
                        !(gotTotal && gotFree))
                {
                    String line = scanner.nextLine();
                    // get total memory
                    if(line.toLowerCase().trim().startsWith("memtotal"))
                    {
                        StringTokenizer tokens = new StringTokenizer(line);
                        // The first token, "MemTotal:", fails to parse and is skipped. The first
                        // numeric token is taken, and later tokens such as "kB" are ignored.
                        while(tokens.hasMoreTokens() && !gotTotal)
                        {
                            String token = tokens.nextToken();
                            try
                            {
                                lTotalMem = Long.parseLong(token);
                                gotTotal = true;
                            }
                            catch(NumberFormatException nfe)
                            {
                                // do nothing, token was not a number
                            }
                        }
                    }
                    // get the free memory
                    else if (line.toLowerCase().trim().startsWith("memfree"))
                    {
                        StringTokenizer tokens = new StringTokenizer(line);
                        while(tokens.hasMoreTokens() && !gotFree)
                        {
                            String token = tokens.nextToken();
                            try
                            {
                                lFreeMem = Long.parseLong(token);
                                gotFree = true;
                            }
                            catch(NumberFormatException nfe)
                            {
                                // do nothing, token was not a number
                            }
                        }
                    }
                }
            }
        }
        catch(Exception e)
        {
            // Read errors are reported but not thrown. Any value parsed before the error is still
            // returned.
            CTMobileAndroid.reportError(e);
        }
        finally
        {
            // Clean up.
            if (scanner != null)
            {
                try
                {
                    scanner.close();
                    scanner = null;                    
                }
                catch (Exception writeCloseEx)
                {
                    String message = "AssetTracking.getVolatileStorageInfo: " +
                            "exception caught closing stream: " +
                            ExceptionUtilCommon.getExceptionMessage(writeCloseEx);
                    LogUtilCommon.getInstance().log(Log.ERROR, message);
                }
            }
        }
        
        // data is reported in kB so multiply by 1024 to get bytes
        if (gotTotal)
        {
            // Example: MemTotal 2048000 kB gives 2097152000 bytes. The multiplication is done in
            // long arithmetic.
            rval.endTime = (1024 * lTotalMem);
        }
        
        if (gotFree)
        {
            rval.startTime = (1024 * lFreeMem);
        }
 
        return rval;
    }

    /**
     * Add Bluetooth to the hardware list
     */
    private void addBluetoothData()
    {
        try
        {
            String name = VersionHelper.getInstance().getBluetoothName(CTMobileApplication.getInstance());
            String address = VersionHelper.getInstance().getBluetoothAddress(CTMobileApplication.getInstance());

            // bluetooth adapter
            BluetoothAdapter btAdapter = new BluetoothAdapter();
            btAdapter.Description = "Bluetooth adapter: " + name;
            btAdapter.IsEnabled = false;

            // the mac address is sometimes reported as an empty string
            if (name != null && name.length() > 0 &&
                    address != null && address.length() > 0)
            {
                // Bluetooth address has colons between octets, so we must remove the colons.
                String hexStr = address.replaceAll(":", "");
                
                // some address are not hex and must not be preceeded with "0x" so we'll do a quick check
                if(hexStr.matches("[\\dA-Fa-f]+"))
                {
                    address = "0x".concat(hexStr);
                }
                else
                {
                    // An address that is not pure hex after the colons are removed is sent as-is,
                    // without the "0x" prefix.
                    address = hexStr;
                }
                
                btAdapter.Address = address;
                btAdapter.IsEnabled = true;
            }
            hardwareList.add(btAdapter);
        }
        catch(Exception e)
        {
            CTMobileAndroid.reportError(e);
        }
    }

    /**
     * Add Modems to the hardware list
     */
    private void addModemData()
    {
        try
        {
            // Check the phone type and network type to decide whether
            // a GSM or a CDMA modem is reported.

            // get the telephony manager
            TelephonyManager telMgr = (TelephonyManager)
                    CTMobileApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);

            // A missing service is thrown into the catch below, so the error is reported and no
            // modem entry is added.
            if (telMgr == null)
            {
                throw new Exception("AssetTracking.addModemData: telMgr == null");
            }

            String currentNetworkName  = telMgr.getNetworkOperatorName();
            String currentNetworkCode  = telMgr.getNetworkOperator();
            String homeNetworkName     = telMgr.getSimOperatorName();
            String homeNetworkCode     = telMgr.getSimOperator();
            String phoneNumber         = telMgr.getLine1Number();

            // The GSM test comes first. A device that passes neither the GSM test nor the CDMA
            // test gets no modem entry at all.
            if (DeviceUtil.isTypeGSM(telMgr.getPhoneType(), telMgr.getNetworkType()))
            {
                // network type is GSM, add a gsm radio info
                GSMModem gsmDevice = new GSMModem();
                gsmDevice.IMEI = VersionHelper.getInstance().getImei(CTMobileApplication.getInstance());
                gsmDevice.IMSI = telMgr.getSubscriberId();
                gsmDevice.Description = "GSM Radio";
                gsmDevice.IsEnabled = true;
                gsmDevice.PhoneNumber = phoneNumber;
                gsmDevice.CurrentNetworkName = currentNetworkName;
                gsmDevice.CurrentNetworkNumericCode = currentNetworkCode;
                gsmDevice.HomeNetworkName = homeNetworkName;
                gsmDevice.HomeNetworkNumericCode = homeNetworkCode;
                // SimSerial not needed for a Basic Report.
                if (false == isBasicReport)
                {
                    gsmDevice.SimSerial = telMgr.getSimSerialNumber();
                }
                hardwareList.add(gsmDevice);
            }
            else if (DeviceUtil.isTypeCDMA(telMgr.getPhoneType(), telMgr.getNetworkType()))
            {
                // network type cdma, add a cdma radio info
                CDMAModem cdmaDevice = new CDMAModem();

                // use technology-agnostic helper method to get the esn or the device id.
                cdmaDevice.ESN = VersionHelper.getInstance().getImei(CTMobileApplication.getInstance());
                cdmaDevice.IMSI = telMgr.getSubscriberId();
                cdmaDevice.PhoneNumber = phoneNumber;
                cdmaDevice.CurrentNetworkName = currentNetworkName;
                cdmaDevice.CurrentNetworkNumericCode = currentNetworkCode;
                cdmaDevice.HomeNetworkName = homeNetworkName;
                cdmaDevice.HomeNetworkNumericCode = homeNetworkCode;
                cdmaDevice.Description = "CDMA Radio";
                cdmaDevice.IsEnabled = true;
                hardwareList.add(cdmaDevice);
            }
        }
        catch(Exception e)
        {
            CTMobileAndroid.reportError(e);
        }
    }

    /**
     * Add WIFI to the hardware list
     */
    private void addNetworkData()
    {
        try
        {
            String macAddress = null;
            String mac         = null;
            android.net.wifi.WifiInfo wifiInfo = null;
            android.net.wifi.WifiManager wifiMgr = null;

            wifiMgr = (WifiManager)CTMobileApplication.getInstance()
                    .getSystemService(Context.WIFI_SERVICE);

            if(wifiMgr == null)
            {
                throw new Exception("AssetTracking.addNetworkData: wifiMgr == null");
            }

            wifiInfo = wifiMgr.getConnectionInfo();

            WirelessEthernetAdapter wifiAdapter = new WirelessEthernetAdapter();
            // SSID is set only while Wi-Fi is enabled. The IP and MAC below are filled in either
            // way.
            if (wifiMgr.isWifiEnabled())
            {
                wifiAdapter.Description = "Android Wifi Adapter";
                wifiAdapter.SSID = wifiInfo.getSSID();
                wifiAdapter.IsEnabled = true;
            }
            else
            {
                wifiAdapter.Description = "Android Wifi Adapter";
                wifiAdapter.IsEnabled = false;
            }

            // Convert the reported IP address number to dotted text.
            String ip = Formatter.formatIpAddress(wifiInfo.getIpAddress());

            // set the IP address
            wifiAdapter.IPAddress = ip;

            // The value from getImei2 has its colons removed and is sent as MACAddress only if the
            // rest is all hex. Otherwise MACAddress is left unset.
            macAddress = VersionHelper.getInstance().getMacAddress(CTMobileApplication.getInstance());
            if (macAddress != null)
            {
                mac = macAddress.replaceAll(":", "");
                // Only hex addresses are reported, prefixed with "0x".
                if(mac.matches("[\\dA-Fa-f]+"))
                {
                    wifiAdapter.MACAddress = "0x".concat(mac);
                }
            }
            hardwareList.add(wifiAdapter);
        }
        catch(Exception e)
        {
            CTMobileAndroid.reportError(e);
        }
    }

    /**
     * Add internal storage to the hardware list
     */
    private void addInternalStorage()
    {
        String internalStoragePath = null;
        StatFs fs = null;
        long capacity = 0;
        long available = 0;
        long blockSize = 0;

        try
        {
            internalStoragePath = Environment.getDataDirectory().getPath();
            fs = new StatFs(internalStoragePath);
            // Capacity is block size times total blocks, and available is block size times free
            // blocks. Example: 4096 bytes × 1000000 blocks gives 4096000000 bytes.
            capacity = AgentVersionHelper.getInstance().getBlockSize(fs) * 
                    AgentVersionHelper.getInstance().getBlockCount(fs);
            blockSize = AgentVersionHelper.getInstance().getBlockSize(fs);
            available  = AgentVersionHelper.getInstance().getAvailableBlocks(fs) * blockSize;

            // add presence of internal storage with some extra data
            NonRemovableStorageDevice internalStorage = new NonRemovableStorageDevice();
            internalStorage.Description = "Android Internal Filesystem";
            internalStorage.IsEnabled = true;
            internalStorage.Capacity = capacity;
            internalStorage.Available = available;
            hardwareList.add(internalStorage);
        }
        catch(Exception e)
        {
            CTMobileAndroid.reportError(e);
        }
    }

    /**
     * Add any external storage devices to the hardware list
     */
    private void addExternalStorage()
    {
        String externalStoragePath = null;
        // get the external storage block size and number of blocks
        StatFs fs = null;
        // determine capacity and available space
        long capacity = 0;
        long available = 0;
        long blockSize = 0;

        try
        {
            // add presence of external storage with some extra data
            externalStoragePath = Environment.getExternalStorageDirectory().getPath();
            fs = new StatFs(externalStoragePath);
            capacity = AgentVersionHelper.getInstance().getBlockSize(fs) * 
                    AgentVersionHelper.getInstance().getBlockCount(fs);
            blockSize = AgentVersionHelper.getInstance().getBlockSize(fs);
            available = AgentVersionHelper.getInstance().getAvailableBlocks(fs) * blockSize;

            RemovableStorageDevice sdRemovEnab = new RemovableStorageDevice();
            sdRemovEnab.Description = "Android SD Removable Filesystem";
            sdRemovEnab.Capacity = capacity;
            sdRemovEnab.Available = available;

            sdRemovEnab.IsEnabled = true;

            hardwareList.add(sdRemovEnab);
        }
        catch(Exception e)
        {
            CTMobileAndroid.reportError(e);
        }
    }

    /**
     * Add the GPS local receiver to the hardware list
     */
    private void addGpsData()
    {
        try
        {
            // check that we have a LocationManager object
            LocationManager locMgr = (LocationManager)CTMobileApplication
                    .getInstance().getSystemService(Context.LOCATION_SERVICE);
            if (locMgr == null)
            {
                throw new Exception("AssetTracking.addGPSReceiverData: locMgr == null");
            }

            // One entry is added per location provider, including disabled ones. IsEnabled
            // reflects each provider's current state.
            List<String> providers = locMgr.getAllProviders();
            for (int i = 0; i < providers.size(); i++)
            {
                GPSReceiver receiverDescr = new GPSReceiver();
                receiverDescr.Description = "Android GPS Receiver:" + providers.get(i);
                receiverDescr.IsEnabled = locMgr.isProviderEnabled(providers.get(i));
                hardwareList.add(receiverDescr);
            }
        }
        catch(Exception e)
        {
            CTMobileAndroid.reportError(e);
        }
    }

    /**
     * Add diaply information to the hardware list
     */
    private void addDisplayData()
    {
        try
        {
            WindowManager windowMgr = null;
            android.view.Display display= null;
            // check if we have a window manager
            windowMgr = (WindowManager) CTMobileApplication
                    .getInstance().getSystemService(Context.WINDOW_SERVICE);

            if (windowMgr == null)
            {
                throw new Exception("AssetTracking.addDisplayData: windowMgr == null");
            }

            // get some display data
            Display displayDescr = new Display();

            // get pixel format
            display = windowMgr.getDefaultDisplay();
            // map the pixel format to a number of colors
            int numColors = 65536;
            switch (display.getPixelFormat())
            {
                case PixelFormat.RGBA_8888:
                case PixelFormat.RGBX_8888:
                    // 2^32 colors do not fit in an int, so 32-bit formats report the largest int
                    // instead.
                    numColors = Integer.MAX_VALUE;
                    break;
                case PixelFormat.RGB_888:
                    // 24 bits per pixel: 2^24 = 16777216 colors.
                    numColors = 16777216;
                    break;
                case PixelFormat.RGB_565:
                case PixelFormat.RGBA_5551:
                case PixelFormat.RGBA_4444:
                    numColors = 65536;
                    break;
                case PixelFormat.RGB_332:
                    numColors = 256;
                    break;
                default:
                    numColors = 65536;
                    break;
            }

            displayDescr.Description = "Android Display";
            displayDescr.IsEnabled = true;
            displayDescr.DisplayWidth = display.getWidth();
            displayDescr.DisplayHeight = display.getHeight();
            displayDescr.NumColors = numColors;

            hardwareList.add(displayDescr);
        }
        catch(Exception e)
        {
            CTMobileAndroid.reportError(e);
        }

    }

    /*
     * Methods to collect each part of the AssetReport object
     */

    /**
     * Collect all the software from this device, including Browsers
     * 
     * @return the array of software installed on this device
     */
    private Software[] collectSoftware()
    {
        Software softwareDescr;
        String label = null;        
        // The list is a reused field and is cleared first. An exception in the loop still returns
        // the entries collected before it.
        softwareList.clear();
        try
        {
            // Get a list of all packages.
            android.content.pm.PackageManager pm95 = CTMobileApplication.getInstance().getPackageManager();
            android.content.pm.PackageInfo pi95 = null;
            List<android.content.pm.ApplicationInfo> packages95 = 
                    pm95.getInstalledApplications(android.content.pm.PackageManager.GET_UNINSTALLED_PACKAGES);

            // Loop through the list of packages.
            for (android.content.pm.ApplicationInfo packageK : packages95)
            {
                // get the readable label from the resource file
                label = null;
                if(packageK.loadLabel(pm95) != null)
                {
                    label = packageK.loadLabel(pm95).toString();
                }
                else
                {
                    label = packageK.packageName;
                }

                // The match is case-sensitive. Any label containing "Browser" is reported as a
                // Browser, which is a subtype of Software.
                if (label.indexOf("Browser") != -1 )
                {
                    softwareDescr = new Browser();
                }
                else
                {
                    softwareDescr = new Software();
                }

                // Try to load a description of the app if one is specified.
                if(packageK.loadDescription(pm95) != null)
                {
                    softwareDescr.ExecutableName =
                            packageK.loadDescription(pm95).toString();
                }
                else
                {
                    softwareDescr.ExecutableName = packageK.processName;
                }

                // The readable label of the package.
                softwareDescr.Description = label;
                // The public source directory of the package.
                softwareDescr.Name = packageK.publicSourceDir;
                // Publisher is always sent as an empty string.
                String publisher = "";
                softwareDescr.Publisher = publisher;
                // If the package lookup fails, Version stays unset but the package is still
                // listed.
                try
                {
                    // query for the version using the package name.
                    pi95 = pm95.getPackageInfo(packageK.packageName, 0);
                    // The reported version is the numeric versionCode, not the display version
                    // name.
                    softwareDescr.Version = Integer.toString(pi95.versionCode);
                }
                catch (android.content.pm.PackageManager.NameNotFoundException npe)
                {
                    // No action necessary.
                }

                // Clean up.
                pi95 = null;

                softwareList.add(softwareDescr);
            }
        }
        catch (Exception sccve87)
        {
            CTMobileAndroid.reportError(sccve87);
            // don't rethrow, so report can continue to send what it collected up to now.
        }
        return softwareList.toArray(new Software[0]);
    }

    /**
     * Collect the email accounts registered on this device
     * 
     * @return the array of email accounts
     */
    private EmailAccount[] collectEmailAccounts()
    {
        EmailAccount account;

        emailAccountList.clear();
        
        try
        {
            // get all registered accounts
            Account[] accounts = AccountManager.get(CTMobileApplication.getInstance())
                    .getAccounts();

            // convert into EmailAccount objects
            for(Account acct : accounts)
            {
                // create a temporary object
                account = new EmailAccount();

                // get the account type
                account.Type = acct.type;
                // For an address-like name, EmailAddress gets the raw name and Name gets the value
                // from getStringValue. For any other name, only Name is set, to the raw name.
                if(VersionHelper.getInstance().isValidEmail(acct.name))
                {
                    // get the actual email address
                    account.EmailAddress = acct.name;

                    account.Name = 
                            AgentVersionHelper.getInstance().getStringValue(acct.name);
                }
                else
                {
                    account.Name = acct.name;
                }
                emailAccountList.add(account);
            }
        }
        catch(Exception e)
        {
            CTMobileAndroid.reportError(e);
        }

        // return the array
        return emailAccountList.toArray(new EmailAccount[0]);
    }

    /**
     * Collect information about the operating system: version, user info
     * 
     * @return the operating system data
     */
    private OperatingSystem collectOperatingSystem()
    {
        OperatingSystem osData = new OperatingSystem();

        try
        {
            // the Android release version
            osData.Version = Build.VERSION.RELEASE;
            
            // All above for normal and basic reports.
            if (false == isBasicReport)
            {
                // default values
                osData.UserName = "unregistered owner";
                osData.EmailAddress = "";
                osData.HostName = Settings.System.getString(CTMobileApplication.getInstance().getContentResolver(), "device_name");

                // empty strings; filled in below
                StringBuilder userName = new StringBuilder();
                StringBuilder userEmail = new StringBuilder();

                // The helper fills the two builders in place. An empty builder keeps the default
                // above.
                AgentVersionHelper.getInstance().readUserNameAndEmail(userName, userEmail);

                // set owner name
                if(userName.length() > 0)
                {
                    osData.UserName = userName.toString();
                }

                // set owner email
                if(userEmail.length() > 0)
                {
                    osData.EmailAddress = userEmail.toString();
                }
            }
        }
        catch(Exception e)
        {
            CTMobileAndroid.reportError(e);
        }

        return osData;
    }

    /**
     * Collect the list of known suspicious applications/devices administrators
     * 
     * @return the array of potential security risks installed on this device
     */
    private AndroidApp[] collectSuspiciousApps()
    {
        List<ApplicationInfo> installedApplst = null;
        android.app.admin.DevicePolicyManager devMgr;
        Intent pkgCheck;
        List<ResolveInfo> list;
        ComponentName cmp;
        List<AndroidApp> allApps;

        appList.clear();
        try
        {
            installedApplst = CTMobileApplication.getInstance().getPackageManager().getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

            // loop through each application
            for (ApplicationInfo appInfo : installedApplst)
            {
                // look for suspicious words in the source directory
                if( appInfo.sourceDir.toLowerCase().contains("super") ||
                    appInfo.sourceDir.toLowerCase().contains("chainfire") ||
                    appInfo.sourceDir.toLowerCase().contains("noshufou") ||
                    appInfo.sourceDir.toLowerCase().contains("towel") ||
                    appInfo.sourceDir.toLowerCase().contains("root"))
                {
                    // caught a match
                    AndroidApp tempApp = new AndroidApp();
                    tempApp.Name = appInfo.sourceDir;
                    tempApp.Package = appInfo.packageName;
                    appList.add(tempApp);
                }
            }

            // report the device administrators of the phone
            // get the device policy manager
            devMgr = (android.app.admin.DevicePolicyManager) 
                    CTMobileApplication.getInstance().getSystemService(Context.DEVICE_POLICY_SERVICE);

            // create intent accordingly
            pkgCheck = new Intent(android.app.admin.DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED, null);
            // Lists every receiver that handles the device-admin-enabled action. Each one is
            // reported whether or not it is active, and Active shows its current state.
            list = CTMobileApplication.getInstance().getPackageManager().queryBroadcastReceivers(pkgCheck, 0);

            for (android.content.pm.ResolveInfo rix : list) 
            {
                cmp = new ComponentName(rix.activityInfo.applicationInfo.packageName,
                        rix.activityInfo.name);

                DeviceAdministrator tmp = new DeviceAdministrator();
                tmp.Active = devMgr.isAdminActive(cmp);
                tmp.Name = cmp.getClassName();
                tmp.Package = cmp.getPackageName();
                // Device administrators go into the same list as the path matches. An exception
                // here still returns the path matches already added.
                appList.add(tmp);
            }

        }
        catch(Exception e)
        {
            CTMobileAndroid.reportError(e);
        }
        allApps = appList;

        // return whatever we got so far
        return allApps.toArray(new AndroidApp[0]);
    }

    /**
     * Returns fixed system properties, su binary checks, USB debugging and patch level as
     * key/value pairs. An exception stops the remaining checks, but entries already added are
     * still returned.
     */
    private DeviceProperty[] collectDeviceProperties()
    {
        propertyList.clear();

        try
        {
            DeviceProperty newProperty;
            File checkFile;
            int adbEnable;
            String stringValue;

            // ro.warranty_bit
            newProperty = new DeviceProperty();
            newProperty.Key = "ro.warranty_bit";

            stringValue = SystemUtil.getSystemProperty("ro.warranty_bit");

            // An empty property value is reported as "NotFound" rather than as an empty string.
            newProperty.Value = stringValue.isEmpty() ? "NotFound" : stringValue;
            propertyList.add(newProperty);

            // ro.adb.secure
            newProperty = new DeviceProperty();
            newProperty.Key = "ro.adb.secure";

            stringValue = SystemUtil.getSystemProperty("ro.adb.secure");

            newProperty.Value = stringValue.isEmpty() ? "NotFound" : stringValue;
            propertyList.add(newProperty);

            // ro.secure
            newProperty = new DeviceProperty();
            newProperty.Key = "ro.secure";

            stringValue = SystemUtil.getSystemProperty("ro.secure");

            newProperty.Value = stringValue.isEmpty() ? "NotFound" : stringValue;
            propertyList.add(newProperty);

            // check if file exists
            checkFile = new File("/system/xbin/su");
            newProperty = new DeviceProperty();
            newProperty.Key = "/system/xbin/su";
            newProperty.Value = checkFile.exists() ? "Found" : "NotFound";
            propertyList.add(newProperty);

            checkFile = new File("/system/bin/su");
            newProperty = new DeviceProperty();
            newProperty.Key = "/system/bin/su";
            newProperty.Value = checkFile.exists() ? "Found" : "NotFound";
            propertyList.add(newProperty);
            
            // check if USB debugging is enabled
            adbEnable = AgentVersionHelper.getInstance().getAdbEnabled();            
            newProperty = new DeviceProperty();
            newProperty.Key = "USBDebuggingEnabled";
            // Only the value 1 counts as enabled. Every other value is reported as "False".
            newProperty.Value =  (adbEnable == 1) ? "True" : "False";
            propertyList.add(newProperty);
            
            // check the security patch level
            newProperty = new DeviceProperty();
            newProperty.Key = "ro.build.version.security_patch";
            stringValue = SystemUtil.getSystemProperty("ro.build.version.security_patch");
            // set value appropriately
            newProperty.Value = stringValue.isEmpty() ? "NotFound": stringValue;
            propertyList.add(newProperty);
        }
        catch(Exception e)
        {
            CTMobileAndroid.reportError(e);
        }
        
        return propertyList.toArray(new DeviceProperty[0]);
    }
}
