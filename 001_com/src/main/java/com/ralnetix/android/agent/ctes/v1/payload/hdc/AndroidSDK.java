/*
 * Collects a snapshot of device details into nullable fields: Bluetooth, telephony, active
 * network, Wi-Fi, location providers, storage, display, build, device name and cameras.
 * populateSDKFields calls one private populate method per section, one after another. Each section
 * has its own try/catch that passes exceptions to CTMobileAndroid.reportError. A failure therefore
 * stops only that section, keeping whatever it assigned before the throw, and the later sections
 * still run. Most strings go through DeviceInfoHelper.nullIfEmpty, so empty text is stored as
 * null. The provider and camera lists are created on first use and are not cleared, so a repeated
 * populate call overwrites the single values but appends to the lists again.
 */
package com.ralnetix.android.agent.ctes.v1.payload.hdc;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.PixelFormat;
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
import android.view.Display;
import android.view.WindowManager;

import com.ralnetix.android.agent.ctes.v1.DeviceInfoHelper;
import com.ralnetix.android.agent.ctes.v2.hdc.GpsReceiver;
import com.ralnetix.android.agentlib.AgentVersionHelper;
import com.ralnetix.android.agentlib.CTMobileAndroid;
import com.ralnetix.android.agentlib.CTMobileApplication;
import com.ralnetix.android.versionhelper.VersionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AndroidSDK
{
    private String      bluetooth_name;

    private String      bluetooth_address;

    /**
     * Boxed so it stays null when there is no default Bluetooth adapter, rather than defaulting to
     * false as a primitive would.
     */
    private Boolean      bluetooth_on;

    private String      modem_imei;

    private String      modem_imsi;

    private String      modem_phone_number;

    private String      modem_current_network_name;

    private String      modem_current_network_numeric_code;

    private String      modem_home_network_name;

    private String      modem_home_network_numeric_code;

    private String      modem_sim_serial;

    private String      telephony_phone_type;

    private String      telephony_network_type;

    private String      active_network_type;

    /**
     * Both Booleans stay null unless populateActiveNetworkFields gets as far as assigning them.
     */
    private Boolean     active_network_is_available;

    private Boolean     active_network_is_connected;

    private String      wifi_adapter_ssid;

    private String      wifi_adapter_ipaddress;

    private String      wifi_adapter_mac_address;

    /**
     * Raw RSSI from WifiInfo.getRssi(), stored as returned; null means the Wi-Fi section never
     * reached this assignment.
     */
    private Integer     wifi_adapter_rssi_dbm;

    private String      wifi_adapter_bssid;

    private Integer     wifi_adapter_link_speed_mbps;

    private Integer     wifi_adapter_network_id;

    /**
     * The field shares its element type's name. As a simple name in an expression, GpsReceiver
     * means this field, while in type positions such as new GpsReceiver() or the generic argument
     * it still means the class.
     */
    private ArrayList<GpsReceiver> GpsReceiver;

    private String      non_removable_storage_dir;

    /**
     * Size is kept as block size plus block counts; the byte total is their product, e.g.
     * 4096-byte blocks × 1,000,000 blocks = 4,096,000,000 bytes of capacity.
     */
    private Long        non_removable_storage_block_size_bytes;

    private Long        non_removable_storage_capacity_blocks;

    private Long        non_removable_storage_available_blocks;

    private String      removable_storage_dir;

    private Long        removable_storage_block_size_bytes;

    private Long        removable_storage_capacity_blocks;

    private Long        removable_storage_available_blocks;

    private Integer     display_heigth_pixels;

    private Integer     display_width_pixels;

    private String      display_pixel_format;

    /* BEGIN package android.os.Build */
    private Integer     build_version_sdk;

    private String      build_manufacturer;

    private String      build_model;

    private String      build_android_version;

    private String      build_fingerprint;

    private String      build_serial;

    private String      build_device;
    /* END */

    private String      device_name;

    /**
     * Counts every camera the platform reports, including any whose facing value is neither front
     * nor back and that therefore gets no entry in the Camera list.
     */
    private Integer     camera_total_on_device;

    /**
     * Named like android.hardware.Camera. In expressions inside this class the simple name means
     * this field, so the class is written fully qualified where it is called.
     */
    private ArrayList<CameraData> Camera;

    /**
     * Settings.System key read by populateDeviceFields.
     */
    private static final String SETTINGS_SYSTEM_DEVICE_NAME = "device_name";
    

    /**
     * Entry point that runs every section in a fixed order. The sections write separate fields and
     * share no state. The outer catch only handles what escapes the per-section handlers.
     */
    public void populateSDKFields()
    {
        try {
            this.populateBluetoothFields();
            
            this.populateModemFields();
            this.populateActiveNetworkFields();
            this.populateWifiAdapterFields();
            this.populateGPSReceiverFields();
            
            this.populateNonRemovableStorageFields();
            this.populateRemovableStorageFields();
            
            this.populateDislplayFields();
            
            this.populateBuildFields();
            
            this.populateDeviceFields();
            this.populateCameraFields();
        }//end try
        catch (Exception e) {
            CTMobileAndroid.reportError(e);
        }//end catch
    }//end populateSDKFields
    
    private void populateBluetoothFields()
    {
        try
        {
        	// Null on hardware without Bluetooth, in which case all three bluetooth fields stay
        	// null.
        	BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
        	
            if(mAdapter != null) {
                // Name and address are read through VersionHelper rather than from the adapter;
                // empty results are stored as null.
                this.bluetooth_name    	= DeviceInfoHelper.nullIfEmpty(VersionHelper.getInstance().getBluetoothName(CTMobileApplication.getContext()));
                this.bluetooth_address 	= DeviceInfoHelper.nullIfEmpty(VersionHelper.getInstance().getBluetoothAddress(CTMobileApplication.getContext()));
                // Reflects only whether the adapter is enabled at the moment of this call.
                this.bluetooth_on    	= mAdapter.isEnabled();
            }
        }//end try
        catch (Exception e) {
            CTMobileAndroid.reportError(e);
        }//end catch
    }//end populateBluetoothFields
    
    private void populateModemFields()
    {
        try
        {
        	TelephonyManager mTelephonyMgr = (TelephonyManager) CTMobileApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        	
        	if(mTelephonyMgr != null) {
                // The IMEI comes through VersionHelper and the other identifiers straight from
                // TelephonyManager. Each empty string becomes null, so a field may be null even
                // when the manager exists.
                this.modem_imei 							= DeviceInfoHelper.nullIfEmpty(VersionHelper.getInstance().getImei(CTMobileApplication.getContext()));
                this.modem_imsi 							= DeviceInfoHelper.nullIfEmpty(mTelephonyMgr.getSubscriberId());
                this.modem_phone_number 					= DeviceInfoHelper.nullIfEmpty(mTelephonyMgr.getLine1Number());
                this.modem_current_network_name 			= DeviceInfoHelper.nullIfEmpty(mTelephonyMgr.getNetworkOperatorName());
                this.modem_current_network_numeric_code 	= DeviceInfoHelper.nullIfEmpty(mTelephonyMgr.getNetworkOperator());
                this.modem_home_network_name 				= DeviceInfoHelper.nullIfEmpty(mTelephonyMgr.getSimOperatorName());
                this.modem_home_network_numeric_code 		= DeviceInfoHelper.nullIfEmpty(mTelephonyMgr.getSimOperator());
                this.modem_sim_serial 						= DeviceInfoHelper.nullIfEmpty(mTelephonyMgr.getSimSerialNumber());
                
                // Only the four listed phone types get a label; any other value leaves
                // telephony_phone_type null.
                int phoneType = mTelephonyMgr.getPhoneType();
                
                String phoneTypeValue = null;
                
                if (phoneType == TelephonyManager.PHONE_TYPE_GSM) {
                    phoneTypeValue = "GSM";
                } else if (phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
                    phoneTypeValue = "CDMA";
                } else if (phoneType == TelephonyManager.PHONE_TYPE_SIP) {
                    phoneTypeValue = "SIP";
                } else if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {
                    phoneTypeValue = "None";
                }
                
                this.telephony_phone_type = phoneTypeValue;
                
                // Unlike the phone type, an unlisted network type is not null but
                // "NETWORK_TYPE_UNKNOWN". For example, NETWORK_TYPE_LTE records
                // "NETWORK_TYPE_LTE", while any constant missing from this chain falls to the else
                // branch.
                int netType = mTelephonyMgr.getNetworkType();

                String netTypeValue = null;
                
                if (netType == TelephonyManager.NETWORK_TYPE_1xRTT) {
                	netTypeValue = "NETWORK_TYPE_1xRTT";
                } else if (netType == TelephonyManager.NETWORK_TYPE_CDMA) {
                	netTypeValue = "NETWORK_TYPE_CDMA";
                } else if (netType == TelephonyManager.NETWORK_TYPE_EDGE) {
                	netTypeValue = "NETWORK_TYPE_EDGE";
                } else if (netType == TelephonyManager.NETWORK_TYPE_EHRPD) {
                	netTypeValue = "NETWORK_TYPE_EHRPD";
                } else if (netType == TelephonyManager.NETWORK_TYPE_EVDO_0) {
                	netTypeValue = "NETWORK_TYPE_EVDO_0";
                } else if (netType == TelephonyManager.NETWORK_TYPE_EVDO_A) {
                	netTypeValue = "NETWORK_TYPE_EVDO_A";
                } else if (netType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
                	netTypeValue = "NETWORK_TYPE_EVDO_B";
                } else if (netType == TelephonyManager.NETWORK_TYPE_GPRS) {
                	netTypeValue = "NETWORK_TYPE_GPRS";
                } else if (netType == TelephonyManager.NETWORK_TYPE_HSDPA) {
                	netTypeValue = "NETWORK_TYPE_HSDPA";
                } else if (netType == TelephonyManager.NETWORK_TYPE_HSPA) {
                	netTypeValue = "NETWORK_TYPE_HSPA";
                } else if (netType == TelephonyManager.NETWORK_TYPE_HSPAP) {
                	netTypeValue = "NETWORK_TYPE_HSPAP";
                } else if (netType == TelephonyManager.NETWORK_TYPE_HSUPA) {
                	netTypeValue = "NETWORK_TYPE_HSUPA";
                } else if (netType == TelephonyManager.NETWORK_TYPE_IDEN) {
                	netTypeValue = "NETWORK_TYPE_IDEN";
                } else if (netType == TelephonyManager.NETWORK_TYPE_LTE) {
                	netTypeValue = "NETWORK_TYPE_LTE";
                } else if (netType == TelephonyManager.NETWORK_TYPE_UMTS) {
                	netTypeValue = "NETWORK_TYPE_UMTS";
                } else {
                	netTypeValue = "NETWORK_TYPE_UNKNOWN";
                }
                
                this.telephony_network_type = netTypeValue;
            }//end if
        }//end try
        catch (Exception e) {
            CTMobileAndroid.reportError(e);
        }//end catch
    }//end populateModemFields
    
    private void populateActiveNetworkFields()
    {
        try
        {
            ConnectivityManager connectivityManager = (ConnectivityManager) CTMobileApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        	
        	if(connectivityManager != null) {
        		// Describes the currently active network. Its type name, such as "WIFI" or
        		// "MOBILE", is stored as given, with empty becoming null.
        		NetworkInfo activeNetwork 				= connectivityManager.getActiveNetworkInfo();
        		
        		this.active_network_type 				= DeviceInfoHelper.nullIfEmpty(activeNetwork.getTypeName());
        		this.active_network_is_available 		= activeNetwork.isAvailable();
        		this.active_network_is_connected 		= activeNetwork.isConnected();
        	}//end if
        }//end try
        catch (Exception e) {
            CTMobileAndroid.reportError(e);
        }//end catch
    }//end populateActiveNetworkFields
    
    private void populateWifiAdapterFields()
    {
        try
        {
            WifiManager wifiManager = (WifiManager) CTMobileApplication.getContext().getSystemService(Context.WIFI_SERVICE);
        	
        	if(wifiManager != null) {
                // One WifiInfo snapshot feeds the SSID, RSSI, BSSID, link speed and network id, so
                // these values come from the same read.
                WifiInfo wifiInfo 							= wifiManager.getConnectionInfo();
                
                this.wifi_adapter_ssid 						= DeviceInfoHelper.nullIfEmpty(wifiInfo.getSSID());
                // The address is not read from wifiInfo here. DeviceInfoHelper compares the Wi-Fi
                // address in both byte orders against every interface address and returns the host
                // address of the last match, or null if none matches.
                this.wifi_adapter_ipaddress 				= DeviceInfoHelper.getWifiIpAddress();
                // The MAC address comes through VersionHelper instead of from WifiInfo.
                this.wifi_adapter_mac_address 				= DeviceInfoHelper.nullIfEmpty((VersionHelper.getInstance().getMacAddress(CTMobileApplication.getContext())));
                this.wifi_adapter_rssi_dbm 					= wifiInfo.getRssi();
                this.wifi_adapter_bssid 					= DeviceInfoHelper.nullIfEmpty(wifiInfo.getBSSID());
                // Link speed and network id are stored as the raw integers WifiInfo returns, with
                // no null mapping.
                this.wifi_adapter_link_speed_mbps 			= wifiInfo.getLinkSpeed();
                this.wifi_adapter_network_id 				= wifiInfo.getNetworkId();
            }//end if
        }//end try
        catch (Exception e) {
            CTMobileAndroid.reportError(e);
        }//end catch
    }//end populateWifiAdapterFields
    
    private void populateGPSReceiverFields()
    {
        try
        {
        	LocationManager locationManager = (LocationManager) CTMobileApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
        	
        	if(locationManager != null) {
                // Every provider is listed, GPS or not, each with its enabled state at this
                // moment. For example, three providers yield three entries, in the order
                // getAllProviders returns them.
                List<String> providers = locationManager.getAllProviders();

                for(int i = 0; i < providers.size(); i++) {
                	String provider = providers.get(i);
                	GpsReceiver item = new GpsReceiver();
                	item.setEnabled(locationManager.isProviderEnabled(provider));
                	item.setName(DeviceInfoHelper.nullIfEmpty(provider));
                	
                	// Created on the first provider, so the list stays null when there are none.
                	// It is not reset, so a second call adds the providers again.
                	if(this.GpsReceiver == null)
                		this.GpsReceiver = new ArrayList<GpsReceiver>();
                	
                	this.GpsReceiver.add(item);
                }//end for
            }//end if
        }//end try
        catch (Exception e) {
            CTMobileAndroid.reportError(e);
        }//end catch
    }//end populateGPSReceiverFields
    
    private void populateNonRemovableStorageFields()
    {
        try
        {
            // The primary external storage directory is recorded under the non-removable fields,
            // and only when the path exists.
            String dir 								= Environment.getExternalStorageDirectory().getAbsolutePath();
            if(new File(dir).exists()) {
            	StatFs statInfo 					= new StatFs(dir);
            	
            	this.non_removable_storage_dir 							= dir;
            	// All three block figures come from AgentVersionHelper reading the same StatFs
            	// snapshot.
            	this.non_removable_storage_block_size_bytes 			= AgentVersionHelper.getInstance().getBlockSize(statInfo);
            	this.non_removable_storage_capacity_blocks 				= AgentVersionHelper.getInstance().getBlockCount(statInfo);
            	this.non_removable_storage_available_blocks 			= AgentVersionHelper.getInstance().getAvailableBlocks(statInfo);
            }	
        }//end try
        catch (Exception e) {
            CTMobileAndroid.reportError(e);
        }//end catch
    }//end populateNonRemovableStorageFields
    
    private void populateRemovableStorageFields()
    {
        try
        {
            // Candidate directories are checked in the order given, and only the first existing
            // one is recorded. The break keeps later directories from overwriting it. If none
            // exists, all removable fields stay null.
            for(String dir : AgentVersionHelper.getInstance().getRemovableStorageDirs()) {
                if(new File(dir).exists()) {
                	StatFs statInfo 					= new StatFs(dir);
                	
                	this.removable_storage_dir 						= dir;
                	this.removable_storage_block_size_bytes 		= AgentVersionHelper.getInstance().getBlockSize(statInfo);
                	this.removable_storage_capacity_blocks 			= AgentVersionHelper.getInstance().getBlockCount(statInfo);
                	this.removable_storage_available_blocks 		= AgentVersionHelper.getInstance().getAvailableBlocks(statInfo);
                	
                	break;
                }//end if
            }//end for
        }//end try
        catch (Exception e) {
            CTMobileAndroid.reportError(e);
        }//end catch
    }//end populateRemovableStorageFields
    
    @SuppressWarnings("deprecation")
	private void populateDislplayFields()
    {
        try
        {
        	WindowManager windowManager = (WindowManager) CTMobileApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
        	if(windowManager != null) {
        		Display display = windowManager.getDefaultDisplay();
            	
        		// Height and width of the default display are read through AgentVersionHelper.
        		this.display_heigth_pixels 		= AgentVersionHelper.getInstance().getDisplayHeight(display);
        		this.display_width_pixels 		= AgentVersionHelper.getInstance().getDisplayWidth(display);
        		
        		String displayPixelFormatValue;
        		
        		// Maps the display's format constant to its name. Formats not listed here are
        		// recorded as "RGBA_8888" by the default branch.
        		switch(display.getPixelFormat()) {
	    			case PixelFormat.A_8 		: displayPixelFormatValue = "A_8"; break;
	    			case PixelFormat.JPEG 		: displayPixelFormatValue = "JPEG"; break;
	    			case PixelFormat.L_8 		: displayPixelFormatValue = "L_8"; break;
	    			case PixelFormat.LA_88 		: displayPixelFormatValue = "LA_88"; break;
	    			case PixelFormat.OPAQUE 	: displayPixelFormatValue = "OPAQUE"; break;
	    			case PixelFormat.RGB_332 	: displayPixelFormatValue = "RGB_332"; break;
	    			case PixelFormat.RGB_565 	: displayPixelFormatValue = "RGB_565"; break;
	    			case PixelFormat.RGB_888 	: displayPixelFormatValue = "RGB_888"; break;
	    			case PixelFormat.RGBA_4444 	: displayPixelFormatValue = "RGBA_4444"; break;
	    			case PixelFormat.RGBA_5551 	: displayPixelFormatValue = "RGBA_5551"; break;
	    			case PixelFormat.RGBA_8888 	: displayPixelFormatValue = "RGBA_8888"; break;
	    			case PixelFormat.RGBX_8888 	: displayPixelFormatValue = "RGBX_8888"; break;
					case PixelFormat.TRANSLUCENT: displayPixelFormatValue = "TRANSLUCENT"; break;
					case PixelFormat.TRANSPARENT: displayPixelFormatValue = "TRANSPARENT"; break;
					case PixelFormat.UNKNOWN 	: displayPixelFormatValue = "UNKNOWN"; break;
					case PixelFormat.YCbCr_420_SP: displayPixelFormatValue = "YCbCr_420_SP"; break;
					case PixelFormat.YCbCr_422_I: displayPixelFormatValue = "YCbCr_422_I"; break;
					case PixelFormat.YCbCr_422_SP: displayPixelFormatValue = "YCbCr_422_SP"; break;
					default: displayPixelFormatValue = "RGBA_8888";
        		}//end switch
        		
        		this.display_pixel_format 		= displayPixelFormatValue;
            }//end if
        }//end try
        catch (Exception e) {
            CTMobileAndroid.reportError(e);
        }//end catch
    }//end populateDislplayFields
    
    private void populateBuildFields()
    {
        try
        {
    		// SDK_INT is stored as a number. The Build strings below become null when empty.
    		this.build_version_sdk 				= Build.VERSION.SDK_INT;
        	this.build_manufacturer 			= DeviceInfoHelper.nullIfEmpty(Build.MANUFACTURER);
        	this.build_model 					= DeviceInfoHelper.nullIfEmpty(Build.MODEL);
        	this.build_android_version 			= DeviceInfoHelper.nullIfEmpty(Build.VERSION.RELEASE);
        	this.build_fingerprint 				= DeviceInfoHelper.nullIfEmpty(Build.FINGERPRINT);
        	this.build_serial 					= DeviceInfoHelper.nullIfEmpty(Build.SERIAL);
        	this.build_device 					= DeviceInfoHelper.nullIfEmpty(Build.DEVICE);
        }//end try
        catch (Exception e) {
            CTMobileAndroid.reportError(e);
        }//end catch
    }//end populateBuildFields

    private void populateDeviceFields()
    {
        try
        {
        	// Stored without nullIfEmpty, so an empty setting stays an empty string and a missing
        	// key gives null.
        	this.device_name 					= Settings.System.getString(CTMobileApplication.getContext().getContentResolver(), SETTINGS_SYSTEM_DEVICE_NAME);
        }//end try
        catch (Exception e) {
            CTMobileAndroid.reportError(e);
        }//end catch
    }//end populateDeviceFields

    private void populateCameraFields()
    {
        try
        {
        	// The field "Camera" hides android.hardware.Camera in expressions, so the class is fully qualified there
        	int totalNumber 					= android.hardware.Camera.getNumberOfCameras();

                // Stored before the loop, so the count stays set even if a later getCameraInfo
                // call throws.
                this.camera_total_on_device = totalNumber;
                // In this type position Camera means the imported class. One CameraInfo is reused,
                // and getCameraInfo overwrites it for each index before facing is read.
                Camera.CameraInfo cameraInfo 	= new Camera.CameraInfo();
                for(int i = 0; i < totalNumber; i++) {
                    android.hardware.Camera.getCameraInfo(i, cameraInfo);
                    CameraData item = new CameraData();
                    String direction = null;
                    // Only back and front get a label. Any other facing value leaves direction
                    // null, and that camera is skipped.
                    switch (cameraInfo.facing) {
                        case android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK:
                            direction = "CAMERA_FACING_BACK";
                            break;
                        case android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT:
                            direction = "CAMERA_FACING_FRONT";
                            break;
                    }//end switch

                    // Only labelled cameras reach the list. With none, the list stays null.
                    if (direction != null && direction.length() > 0) {
                        item.setFacing_direction(direction);

                        // Here Camera is the field, not the class.
                        if(Camera == null)
                            Camera = new ArrayList<CameraData>();

                        Camera.add(item);
                    }
                }//end for
        }//end try
        catch (Exception e) {
            CTMobileAndroid.reportError(e);
        }//end catch
    }//end populateCameraFields
}//end class
