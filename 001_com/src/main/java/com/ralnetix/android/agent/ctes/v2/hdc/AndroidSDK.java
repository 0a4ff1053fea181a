/*
 * Collects a snapshot of the device's Bluetooth, telephony, network, Wi-Fi, location-provider,
 * storage, display, build, device-name and camera details into nullable fields, filling only those
 * the supplied policy asks for. populateSDKFields stores the policy in m_hdcPolicy, runs one
 * populate step per group in a fixed order, then clears the policy in finally, so the steps work
 * only while that call is running. Each step catches and reports its own exceptions, so a failure
 * in one group does not stop the groups after it. A field that is not requested, or whose source
 * is missing, is not assigned.
 */
package com.ralnetix.android.agent.ctes.v2.hdc;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.hardware.Camera;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.view.Display;
import android.view.WindowManager;

import com.ralnetix.android.agent.ctes.v2.CTESTokenUtil;
import com.ralnetix.android.agentlib.AgentVersionHelper;
import com.ralnetix.android.agentlib.CTMobileAndroid;
import com.ralnetix.android.agentlib.CTMobileApplication;
import com.ralnetix.android.versionhelper.VersionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Each scalar field name matches the suffix of its policy key, e.g. bluetooth_on is set only when
 * "SDK.bluetooth_on" is reported. The nested keys "SDK.gps_receiver.*" and
 * "SDK.camera.facing_direction" instead set properties on the elements of the two lists.
 */
public class AndroidSDK {
    
    /**
     * Boxed types are used throughout, so null means the value was not requested or could not be
     * read, distinct from false or 0.
     */
    private Boolean bluetooth_on;
    private String bluetooth_address;
    private String bluetooth_name;

    private String modem_imei;
    private String modem_imsi;
    private String modem_phone_number;
    private String modem_current_network_name;
    private String modem_current_network_numeric_code;
    private String modem_home_network_name;
    private String modem_home_network_numeric_code;
    private String modem_sim_serial;
    private String telephony_phone_type;
    private String telephony_network_type;

    private Boolean active_network_is_available;
    private Boolean active_network_is_connected;
    private String active_network_type;

    private String wifi_adapter_mac_address;
    private String wifi_adapter_ssid;
    private String wifi_adapter_ipaddress;
    private Integer wifi_adapter_rssi_dbm;
    private String wifi_adapter_bssid;
    private Integer wifi_adapter_link_speed_mbps;
    private Integer wifi_adapter_network_id;

    /**
     * One entry per location provider returned by LocationManager, not only the GPS one. The list
     * is created on the first entry, so it stays null when nothing is reported.
     */
    private ArrayList<GpsReceiver> gps_receiver;
    
    /**
     * The non-removable and removable groups report the same shape: sizes are in blocks, so bytes
     * = block size × blocks, e.g. 4096-byte blocks × 1,000,000 available blocks = 4,096,000,000
     * free bytes.
     */
    private String non_removable_storage_dir;
    private Long non_removable_storage_block_size_bytes;
    private Long non_removable_storage_capacity_blocks;
    private Long non_removable_storage_available_blocks;
    
    private String removable_storage_dir;
    private Long removable_storage_block_size_bytes;
    private Long removable_storage_capacity_blocks;
    private Long removable_storage_available_blocks;
    
    private Integer display_heigth_pixels;
    private Integer display_width_pixels;
    private String display_pixel_format;
    
    private Integer build_version_sdk;           // Build.VERSION.SDK_INT
    private String build_manufacturer;
    private String build_model;
    private String build_android_version;        // Build.VERSION.RELEASE
    private String build_fingerprint;
    private String build_serial;
    private String build_device;
    
    private String device_name;

    /**
     * Holds only cameras whose facing direction converted to a non-empty string, so its size can
     * be smaller than camera_total_on_device.
     */
    private ArrayList<CameraData> camera;
    private Integer camera_total_on_device;
    
    /**
     * Set only for the duration of populateSDKFields; every populate step dereferences it, so
     * calling one outside that call throws, and that step's own catch reports it.
     */
    private HDCPolicyDefn m_hdcPolicy;
    
    /**
     * Key looked up in Settings.System to read the user-visible device name.
     */
    private static final String SETTINGS_SYSTEM_DEVICE_NAME = "device_name";

    /**
     * Later steps never read values from earlier ones, so their order only affects the sequence of
     * system-service calls. Calling this twice on one instance keeps earlier values for fields not
     * reassigned and appends again to the gps_receiver and camera lists.
     */
    public void populateSDKFields(HDCPolicyDefn hdcPolicy) 
    {
        try 
        {
            m_hdcPolicy = hdcPolicy;
            
            populateBluetoothFields();
            populateModemFields();
            populateActiveNetworkFields();
            populateWifiAdapterFields();
            populateGPSReceiverFields();
            populateNonRemovableStorageFields();
            populateRemovableStorageFields();
            populateDislplayFields();
            populateBuildFields();
            populateDeviceFields();
            populateCameraFields();
            
        } 
        catch (Exception ex) 
        {
            CTMobileAndroid.reportError(ex);
            
        } 
        finally
        {
            // Runs on success and on failure, so the instance never keeps a reference to the
            // policy after the call.
            m_hdcPolicy = null;
        }
    }
    
    private void populateBluetoothFields() 
    {
        try 
        {
            // The adapter is fetched only if at least one of the three Bluetooth keys is
            // requested; otherwise the whole group is skipped.
            if (m_hdcPolicy.reportField("SDK.bluetooth_address") || 
                m_hdcPolicy.reportField("SDK.bluetooth_name") || 
                m_hdcPolicy.reportField("SDK.bluetooth_on")) 
            {
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // getDefaultAdapter returns null on hardware without Bluetooth, in which case all
                // three fields stay unset.
                if (bluetoothAdapter != null) 
                {
                    if (m_hdcPolicy.reportField("SDK.bluetooth_address")) 
                    {
                        // Address and name come from VersionHelper with the application context
                        // rather than from the adapter object; only the on/off state is read from
                        // the adapter.
                        this.bluetooth_address = CTESTokenUtil.nullIfEmpty(VersionHelper.getInstance().getBluetoothAddress(CTMobileApplication.getAppContext()));
                    }

                    if (m_hdcPolicy.reportField("SDK.bluetooth_name")) 
                    {
                        this.bluetooth_name = CTESTokenUtil.nullIfEmpty(VersionHelper.getInstance().getBluetoothName(CTMobileApplication.getAppContext()));
                    }

                    if (m_hdcPolicy.reportField("SDK.bluetooth_on")) 
                    {
                        this.bluetooth_on = bluetoothAdapter.isEnabled();
                    }
                }
            }
        
        } 
        catch (Exception ex)
        {
            CTMobileAndroid.reportError(ex);
        }
    }
    
    private void populateModemFields() 
    {
        try
        {
            // If the telephony service is unavailable, none of the modem or telephony fields are
            // assigned.
            TelephonyManager tm = (TelephonyManager) CTMobileApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null)
            {
                if (m_hdcPolicy.reportField("SDK.modem_imei")) 
                {
                    // The IMEI goes through VersionHelper, while the remaining identifiers are
                    // read directly from the TelephonyManager.
                    this.modem_imei = CTESTokenUtil.nullIfEmpty(VersionHelper.getInstance().getImei(CTMobileApplication.getAppContext()));
                }

                if (m_hdcPolicy.reportField("SDK.modem_imsi")) 
                {
                    // An exception from any of these getters, such as a SecurityException when
                    // phone-state permission is missing, ends the method, so all later modem
                    // fields in this sequence stay unset.
                    this.modem_imsi = CTESTokenUtil.nullIfEmpty(tm.getSubscriberId());
                }

                if (m_hdcPolicy.reportField("SDK.modem_phone_number")) 
                {
                    this.modem_phone_number = CTESTokenUtil.nullIfEmpty(tm.getLine1Number());
                }

                if (m_hdcPolicy.reportField("SDK.modem_current_network_name")) 
                {
                    this.modem_current_network_name = CTESTokenUtil.nullIfEmpty(tm.getNetworkOperatorName());
                }

                if (m_hdcPolicy.reportField("SDK.modem_current_network_numeric_code")) 
                {
                    // getNetworkOperator returns the registered network's MCC followed by MNC as
                    // one digit string; the SIM-operator pair below gives the same for the home
                    // network.
                    this.modem_current_network_numeric_code = CTESTokenUtil.nullIfEmpty(tm.getNetworkOperator());
                }

                if (m_hdcPolicy.reportField("SDK.modem_home_network_name")) 
                {
                    this.modem_home_network_name = CTESTokenUtil.nullIfEmpty(tm.getSimOperatorName());
                }

                if (m_hdcPolicy.reportField("SDK.modem_home_network_numeric_code")) 
                {
                    this.modem_home_network_numeric_code = CTESTokenUtil.nullIfEmpty(tm.getSimOperator());
                }

                if (m_hdcPolicy.reportField("SDK.modem_sim_serial")) 
                {
                    this.modem_sim_serial = CTESTokenUtil.nullIfEmpty(tm.getSimSerialNumber());
                }

                if (m_hdcPolicy.reportField("SDK.telephony_phone_type")) 
                {
                    // The integer phone and network types are turned into text by HDCUtils before
                    // being stored.
                    this.telephony_phone_type = HDCUtils.getTelMgrPhoneTypeAsString(tm.getPhoneType());
                }

                if (m_hdcPolicy.reportField("SDK.telephony_network_type")) 
                {
                    this.telephony_network_type = HDCUtils.getTelMgrNetworkTypeAsString(tm.getNetworkType());
                }
            }
        }
        catch (Exception ex)
        {
            CTMobileAndroid.reportError(ex);
        }
    }
    
    private void populateActiveNetworkFields()
    {
        try
        {
            ConnectivityManager connMgr = (ConnectivityManager)CTMobileApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr != null)
            {
                // getActiveNetworkInfo returns null when there is no default network, leaving all
                // three active-network fields unset.
                NetworkInfo nwInfo = connMgr.getActiveNetworkInfo();
                if (nwInfo != null)
                {
                    if (m_hdcPolicy.reportField("SDK.active_network_type"))
                    {
                        this.active_network_type = CTESTokenUtil.nullIfEmpty(nwInfo.getTypeName());
                    }
                    
                    if (m_hdcPolicy.reportField("SDK.active_network_is_available"))
                    {
                        this.active_network_is_available = nwInfo.isAvailable();
                    }
                    
                    if (m_hdcPolicy.reportField("SDK.active_network_is_connected"))
                    {
                        this.active_network_is_connected = nwInfo.isConnected();
                    }
                }
            }
        }
        catch (Exception ex)
        {
            CTMobileAndroid.reportError(ex);
        }
    }
    
    private void populateWifiAdapterFields()
    {
        try
        {
            WifiManager wifiMgr = (WifiManager)CTMobileApplication.getAppContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiMgr != null)
            {
                // Any exception from here on, including one from an absent connection info, ends
                // the method and leaves the remaining Wi-Fi fields unset.
                WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                if (m_hdcPolicy.reportField("SDK.wifi_adapter_ssid"))
                {
                    this.wifi_adapter_ssid = CTESTokenUtil.nullIfEmpty(wifiInfo.getSSID());
                }
                
                if (m_hdcPolicy.reportField("SDK.wifi_adapter_ipaddress"))
                {
                    this.wifi_adapter_ipaddress = Formatter.formatIpAddress(wifiInfo.getIpAddress());
                }
                
                if (m_hdcPolicy.reportField("SDK.wifi_adapter_mac_address"))
                {
                    // The MAC address comes from VersionHelper rather than from the WifiInfo
                    // object.
                    this.wifi_adapter_mac_address = CTESTokenUtil.nullIfEmpty(VersionHelper.getInstance().getMacAddress(CTMobileApplication.getAppContext()));
                }
                
                if (m_hdcPolicy.reportField("SDK.wifi_adapter_rssi_dbm"))
                {
                    // RSSI is stored as reported, in dBm, so stronger signals are closer to zero.
                    this.wifi_adapter_rssi_dbm = wifiInfo.getRssi();
                }
                
                if (m_hdcPolicy.reportField("SDK.wifi_adapter_bssid"))
                {
                    this.wifi_adapter_bssid = CTESTokenUtil.nullIfEmpty(wifiInfo.getBSSID());
                }
                
                if (m_hdcPolicy.reportField("SDK.wifi_adapter_link_speed_mbps"))
                {
                    this.wifi_adapter_link_speed_mbps = wifiInfo.getLinkSpeed();
                }
                
                if (m_hdcPolicy.reportField("SDK.wifi_adapter_network_id"))
                {
                    this.wifi_adapter_network_id = wifiInfo.getNetworkId();
                }
            }
        }
        catch (Exception ex)
        {
            CTMobileAndroid.reportError(ex);
        }
    }
    
    private void populateGPSReceiverFields()
    {
        try
        {
            // Provider enumeration runs only when at least one receiver property is requested, so
            // every entry created has at least one property set.
            if (m_hdcPolicy.reportField("SDK.gps_receiver.enabled") || 
                m_hdcPolicy.reportField("SDK.gps_receiver.name"))
            {
                LocationManager locationMgr = (LocationManager)CTMobileApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
                if (locationMgr !=  null)
                {
                    List<String> providers = locationMgr.getAllProviders();
                    // Every provider becomes an entry, including non-GPS ones; its enabled flag is
                    // read per provider name.
                    for (int i=0; i<providers.size(); i++)
                    {
                        String providerName = providers.get(i);
                        GpsReceiver aGpsReceiver = new GpsReceiver();
                        
                        if (m_hdcPolicy.reportField("SDK.gps_receiver.enabled"))
                        {
                            boolean isProviderEnabled = locationMgr.isProviderEnabled(providerName);
                            aGpsReceiver.setEnabled(isProviderEnabled);
                        }
                        
                        if (m_hdcPolicy.reportField("SDK.gps_receiver.name"))
                        {
                            aGpsReceiver.setName(CTESTokenUtil.nullIfEmpty(providerName));
                        }
                        
                        // The list is created lazily, so it remains null when the provider list is
                        // empty.
                        if (gps_receiver == null)
                        {
                            gps_receiver = new ArrayList<GpsReceiver>();
                        }
                        gps_receiver.add(aGpsReceiver);
                    }
                }
            }
        }
        catch (Exception ex)
        {
            CTMobileAndroid.reportError(ex);
        }
    }
    
    private void populateNonRemovableStorageFields()
    {
        try
        {
            // The primary external storage root is what this code reports as non-removable
            // storage.
            String nonRemovableDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            File dirFile = new File(nonRemovableDir);

            // StatFs is built only for an existing directory, because its constructor rejects a
            // path it cannot stat.
            if (dirFile.exists())
            {
                StatFs fsStat = new StatFs(nonRemovableDir);
                
                if (m_hdcPolicy.reportField("SDK.non_removable_storage_dir"))
                {
                    this.non_removable_storage_dir = nonRemovableDir;
                }
                
                if (m_hdcPolicy.reportField("SDK.non_removable_storage_block_size_bytes"))
                {
                    // Block size and counts are read through AgentVersionHelper, which takes the
                    // StatFs object and returns each value as a long.
                    this.non_removable_storage_block_size_bytes = AgentVersionHelper.getInstance().getBlockSize(fsStat);
                }
                
                if (m_hdcPolicy.reportField("SDK.non_removable_storage_capacity_blocks"))
                {
                    this.non_removable_storage_capacity_blocks = AgentVersionHelper.getInstance().getBlockCount(fsStat);
                }
                
                if (m_hdcPolicy.reportField("SDK.non_removable_storage_available_blocks"))
                {
                    this.non_removable_storage_available_blocks = AgentVersionHelper.getInstance().getAvailableBlocks(fsStat);
                }
            }
        }
        catch (Exception ex)
        {
            CTMobileAndroid.reportError(ex);
        }
    }
    
    private void populateRemovableStorageFields()
    {
        try
        {
            // An empty list leaves all removable-storage fields unset; directories that do not
            // exist are skipped until one exists.
            List<String> listRemovableStorageDirs = AgentVersionHelper.getInstance().getRemovableStorageDirs();
            Iterator<String> iterDirs = listRemovableStorageDirs.iterator();
            // only the first existing removable directory is reported
            while (iterDirs.hasNext())
            {
                String removableDir = iterDirs.next();
                File dirFile = new File(removableDir);
                if (dirFile.exists())
                {
                    StatFs fsStat = new StatFs(removableDir);
                    
                    if (m_hdcPolicy.reportField("SDK.removable_storage_dir"))
                    {
                        this.removable_storage_dir = removableDir;
                    }
                    
                    if (m_hdcPolicy.reportField("SDK.removable_storage_block_size_bytes"))
                    {
                        this.removable_storage_block_size_bytes = AgentVersionHelper.getInstance().getBlockSize(fsStat);
                    }
                    
                    if (m_hdcPolicy.reportField("SDK.removable_storage_capacity_blocks"))
                    {
                        this.removable_storage_capacity_blocks = AgentVersionHelper.getInstance().getBlockCount(fsStat);
                    }
                    
                    if (m_hdcPolicy.reportField("SDK.removable_storage_available_blocks"))
                    {
                        this.removable_storage_available_blocks = AgentVersionHelper.getInstance().getAvailableBlocks(fsStat);
                    }
                    
                    break;
                }
            }
        }
        catch (Exception ex)
        {
            CTMobileAndroid.reportError(ex);
        }
    }
    
    private void populateDislplayFields()
    {
        try
        {
            WindowManager windowMgr = (WindowManager)CTMobileApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
            if (windowMgr != null)
            {
                // Height, width and pixel format are all read from the default display; the first
                // two go through AgentVersionHelper.
                Display dispObj = windowMgr.getDefaultDisplay();
                
                if (m_hdcPolicy.reportField("SDK.display_heigth_pixels"))
                {
                    this.display_heigth_pixels = AgentVersionHelper.getInstance().getDisplayHeight(dispObj);
                }
                
                if (m_hdcPolicy.reportField("SDK.display_width_pixels"))
                {
                    this.display_width_pixels = AgentVersionHelper.getInstance().getDisplayWidth(dispObj);
                }
                
                if (m_hdcPolicy.reportField("SDK.display_pixel_format"))
                {
                    this.display_pixel_format = HDCUtils.getPixelFormatAsString(dispObj.getPixelFormat());
                }
            }
        }
        catch (Exception ex)
        {
            CTMobileAndroid.reportError(ex);
        }
    }
    
    private void populateBuildFields()
    {
        try
        {
            if (m_hdcPolicy.reportField("SDK.build_version_sdk"))
            {
                // SDK_INT is the numeric API level, e.g. 29 on Android 10, while
                // build_android_version holds the release string such as "10".
                this.build_version_sdk = Build.VERSION.SDK_INT;
            }
            
            if (m_hdcPolicy.reportField("SDK.build_manufacturer"))
            {
                this.build_manufacturer = CTESTokenUtil.nullIfEmpty(Build.MANUFACTURER);
            }
            
            if (m_hdcPolicy.reportField("SDK.build_model"))
            {
                this.build_model = CTESTokenUtil.nullIfEmpty(Build.MODEL);
            }
            
            if (m_hdcPolicy.reportField("SDK.build_android_version"))
            {
                this.build_android_version = CTESTokenUtil.nullIfEmpty(Build.VERSION.RELEASE);
            }
            
            if (m_hdcPolicy.reportField("SDK.build_fingerprint"))
            {
                this.build_fingerprint = CTESTokenUtil.nullIfEmpty(Build.FINGERPRINT);
            }
            
            if (m_hdcPolicy.reportField("SDK.build_serial"))
            {
                this.build_serial = CTESTokenUtil.nullIfEmpty(Build.SERIAL);
            }
            
            if (m_hdcPolicy.reportField("SDK.build_device"))
            {
                this.build_device = CTESTokenUtil.nullIfEmpty(Build.DEVICE);
            }
        }
        catch (Exception ex)
        {
            CTMobileAndroid.reportError(ex);
        }
    }
    
    private void populateDeviceFields()
    {
        try
        {
            if (m_hdcPolicy.reportField("SDK.device_name"))
            {
                // Unlike the other string fields, this value is stored without nullIfEmpty, and a
                // setting that is absent yields null.
                this.device_name = Settings.System.getString(CTMobileApplication.getAppContext().getContentResolver(), SETTINGS_SYSTEM_DEVICE_NAME);
            }
        }
        catch (Exception ex)
        {
            CTMobileAndroid.reportError(ex);
        }
    }
    
    private void populateCameraFields()
    {
        try
        {
            // The camera count is read whatever the policy says, because it also bounds the
            // per-camera loop below.
            int numberOfCameras = Camera.getNumberOfCameras();
            
            if (m_hdcPolicy.reportField("SDK.camera_total_on_device"))
            {
                this.camera_total_on_device = numberOfCameras;
            }
            
            if (m_hdcPolicy.reportField("SDK.camera.facing_direction"))
            {
                // One CameraInfo is reused for every index; getCameraInfo overwrites it each time,
                // while a fresh CameraData is created per camera.
                Camera.CameraInfo camInfo = new Camera.CameraInfo();
                for (int camIdx = 0; camIdx < numberOfCameras; camIdx++) 
                {
                    Camera.getCameraInfo(camIdx, camInfo);

                    CameraData theCamera = new CameraData();
                    String facingDirectionAsString = HDCUtils.getCameraFacingAsString(camInfo.facing);
                    // Cameras whose facing value converts to null or empty are dropped, e.g. with
                    // 3 cameras and one unknown facing, camera_total_on_device is 3 but the list
                    // holds 2.
                    if (facingDirectionAsString != null && facingDirectionAsString.length() > 0)
                    {
                        theCamera.setFacing_direction(facingDirectionAsString);
                        
                        if (this.camera == null)
                        {
                            this.camera = new ArrayList<CameraData>();
                        }
                        this.camera.add(theCamera);
                    }
                }
            }
        }
        catch (Exception ex)
        {
            CTMobileAndroid.reportError(ex);
        }
    }
}
