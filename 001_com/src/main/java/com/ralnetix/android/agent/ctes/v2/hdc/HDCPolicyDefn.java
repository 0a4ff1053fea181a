/*
 * Lists the string keys for every hardware data item a policy can ask for, grouped under
 * FileSystem, SDK and DeviceProp prefixes. Instances are built by Gson from policy JSON in
 * HDCPolicyImpl.policyConfigToClass. FileSystem passes these keys to reportField, inherited from
 * CTESBasePolicyDefn, to decide which values to gather, and the same policy object is handed to
 * AndroidSDK and DeviceProperties. The constants are static, so neither Gson nor Java
 * serialization reads or writes them, and the class declares no instance fields of its own, so its
 * serialized state is whatever the base class holds.
 */
package com.ralnetix.android.agent.ctes.v2.hdc;

import com.ralnetix.android.agent.ctes.v2.CTESBasePolicyDefn;

import java.io.Serializable;

public class HDCPolicyDefn extends CTESBasePolicyDefn implements Serializable {
	/**
	 * Fixing the serial version at 1 lets stored instances still load after compatible changes to
	 * the class, because the value is not derived from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The RAM keys equal the JSON path Gson writes for those values: the FileSystem object holding
	 * ram_capacity_kb and ram_available_kb.
	 */
	public static final String FILE_SYSTEM_RAM_CAPACITY_KB = "FileSystem.ram_capacity_kb";
	public static final String FILE_SYSTEM_RAM_AVAILABLE_KB = "FileSystem.ram_available_kb";
	/**
	 * The three CPU keys are checked together in FileSystem; any one of them set adds a CPU entry.
	 */
	public static final String FILE_SYSTEM_CPU_DESCRIPTION = "FileSystem.cpu.description";
	public static final String FILE_SYSTEM_CPU_MAX_FREQ_KHZ = "FileSystem.cpu.max_freq_khz";
	public static final String FILE_SYSTEM_CPU_MIN_FREQ_KHZ = "FileSystem.cpu.min_freq_khz";
	
	/**
	 * SDK keys cover build, modem, telephony, storage, camera, Wi-Fi, display, GPS, active
	 * network, Bluetooth and device name values; the policy carrying them is passed to
	 * AndroidSDK.populateSDKFields.
	 */
	public static final String SDK_BUILD_ANDROID_VERSION = "SDK.build_android_version";
	public static final String SDK_BUILD_DEVICE = "SDK.build_device";
	public static final String SDK_BUILD_FINGERPRINT = "SDK.build_fingerprint";
	public static final String SDK_BUILD_MANUFACTURER = "SDK.build_manufacturer";
	public static final String SDK_BUILD_MODEL = "SDK.build_model";
	public static final String SDK_BUILD_SERIAL = "SDK.build_serial";
	public static final String SDK_BUILD_VERSION_SDK = "SDK.build_version_sdk";
	public static final String SDK_MODEM_IMSI = "SDK.modem_imsi";
	public static final String SDK_MODEM_IMEI = "SDK.modem_imei";
	public static final String SDK_MODEM_PHONE_NUMBER = "SDK.modem_phone_number";
	public static final String SDK_MODEM_HOME_NETWORK_NUMERIC_CODE = "SDK.modem_home_network_numeric_code";
	public static final String SDK_MODEM_CURRENT_NETWORK_NUMERIC_CODE = "SDK.modem_current_network_numeric_code";
	public static final String SDK_MODEM_HOME_NETWORK_NAME = "SDK.modem_home_network_name";
	public static final String SDK_MODEM_CURRENT_NETWORK_NAME = "SDK.modem_current_network_name";
	public static final String SDK_TELEPHONE_NETWORK_TYPE = "SDK.telephony_network_type";
	public static final String SDK_TELEPHONE_PHONE_TYPE = "SDK.telephony_phone_type";
	public static final String SDK_MODEM_SIM_SERIAL = "SDK.modem_sim_serial";
	/**
	 * Storage keys come in sets of block size in bytes, available blocks, capacity blocks and
	 * directory, one set for non-removable and one for removable storage.
	 */
	public static final String SDK_NON_REMOVABLE_STORAGE_BLOCK_SIZE_BYTES = "SDK.non_removable_storage_block_size_bytes";
	public static final String SDK_NON_REMOVABLE_STORAGE_AVAILABLE_BLOCKS = "SDK.non_removable_storage_available_blocks";
	public static final String SDK_NON_REMOVABLE_STORAGE_CAPACITY_BLOCKS = "SDK.non_removable_storage_capacity_blocks";
	public static final String SDK_NON_REMOVABLE_STORAGE_DIR = "SDK.non_removable_storage_dir";
	public static final String SDK_REMOVABLE_STORAGE_BLOCK_SIZE_BYTES = "SDK.removable_storage_block_size_bytes";
	public static final String SDK_REMOVABLE_STORAGE_AVAILABLE_BLOCKS = "SDK.removable_storage_available_blocks";
	public static final String SDK_REMOVABLE_STORAGE_CAPACITY_BLOCKS = "SDK.removable_storage_capacity_blocks";
	public static final String SDK_REMOVABLE_STORAGE_DIR = "SDK.removable_storage_dir";
	public static final String SDK_CAMERA_FACING_DIRECTION = "SDK.camera.facing_direction";
	public static final String SDK_CAMERA_TOTAL_ON_DEVICE = "SDK.camera_total_on_device";
	public static final String SDK_WIFI_ADAPTER_RSSI_DBM = "SDK.wifi_adapter_rssi_dbm";
	public static final String SDK_WIFI_ADAPTER_LINK_SPEED_MBPS = "SDK.wifi_adapter_link_speed_mbps";
	public static final String SDK_WIFI_ADAPTER_BSSID = "SDK.wifi_adapter_bssid";
	public static final String SDK_WIFI_ADAPTER_SSID = "SDK.wifi_adapter_ssid";
	public static final String SDK_WIFI_ADAPTER_NETWORK_ID = "SDK.wifi_adapter_network_id";
	public static final String SDK_WIFI_ADAPTER_MAC_ADDRESS = "SDK.wifi_adapter_mac_address";
	public static final String SDK_WIFI_ADAPTER_IPADDRESS = "SDK.wifi_adapter_ipaddress";
	public static final String SDK_DISPLAY_HEIGTH_PIXELS = "SDK.display_heigth_pixels";
	public static final String SDK_DISPLAY_WIDTH_PIXELS = "SDK.display_width_pixels";
	public static final String SDK_DISPLAY_PIXEL_FORMAT = "SDK.display_pixel_format";
	public static final String SDK_GPS_RECEIVER_ENABLED = "SDK.gps_receiver.enabled";
	public static final String SDK_GPS_RECEIVER_NAME = "SDK.gps_receiver.name";
	public static final String SDK_ACTIVE_NETWORK_TYPE = "SDK.active_network_type";
	public static final String SDK_ACTIVE_NETWORK_IS_AVAILABLE = "SDK.active_network_is_available";
	public static final String SDK_ACTIVE_NETWORK_IS_CONNECTED = "SDK.active_network_is_connected";
	public static final String SDK_BLUETOOTH_ON = "SDK.bluetooth_on";
	public static final String SDK_BLUETOOTH_NAME = "SDK.bluetooth_name";
	public static final String SDK_BLUETOOTH_ADDRESS = "SDK.bluetooth_address";
	public static final String SDK_DEVICE_NAME = "SDK.device_name";
	
	/**
	 * DeviceProp keys go with DeviceProperties.populateDevicePropertiesFields, which
	 * HDCPolicyPayload calls with this policy; their prefix is DeviceProp, not the payload field
	 * name DeviceProperties.
	 */
	public static final String DEVICE_PROP_PROPERTY_RIL_WIFI_MACADDR = "DeviceProp.property_ril_wifi_macaddr";
	public static final String DEVICE_PROP_PROPERTY_RIL_SERIALNUMBER = "DeviceProp.property_ril_serialnumber";
	public static final String DEVICE_PROP_PROPERTY_RO_CRYPTO_STATE = "DeviceProp.property_ro_crypto_state";
	public static final String DEVICE_PROP_PROPERTY_RO_ADB_SECURE = "DeviceProp.property_ro_adb_secure";
	public static final String DEVICE_PROP_PROPERTY_RO_WARRANTY_BIT = "DeviceProp.property_ro_warranty_bit";
	public static final String DEVICE_PROP_PROPERTY_RO_SECURE = "DeviceProp.property_ro_secure";
	public static final String DEVICE_PROP_PROPERTY_RO_SERIALNO = "DeviceProp.property_ro_serialno";
	public static final String DEVICE_PROP_PROPERTY_VOLD_DECRYPT = "DeviceProp.property_vold_decrypt";
	public static final String DEVICE_PROP_PROPERTY_RO_BUILD_DATE_UTC = "DeviceProp.property_ro_build_date_utc";
	public static final String DEVICE_PROP_PROPERTY_SECURITY_PATCH = "DeviceProp.property_security_patch";

}
