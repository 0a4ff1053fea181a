/*
 * Reads nine Android system properties through SystemUtil.getSystemProperty into matching string
 * fields, storing empty results as null via DeviceInfoHelper.nullIfEmpty.
 * populateDevicePropertiesFields does all the reads inside one try. An exception therefore stops
 * the remaining reads and is passed to CTMobileAndroid.reportError.
 */
package com.ralnetix.android.agent.ctes.v1.payload.hdc;

import com.ralnetix.android.agent.ctes.v1.DeviceInfoHelper;
import com.ralnetix.android.agentlib.CTMobileAndroid;
import com.ralnetix.android.common.utils.SystemUtil;

public class DeviceProperties
{
	/**
	 * Property keys, passed verbatim to SystemUtil.getSystemProperty; each key has one field below
	 * with a matching name.
	 */
	private static final String PROPERTY_RO_SERIALNO 		= "ro.serialno";
	private static final String PROPERTY_RO_CRYPTO_STATE 	= "ro.crypto.state";
	private static final String PROPERTY_RO_WARRANTY_BIT 	= "ro.warranty_bit";
	private static final String PROPERTY_RO_ADB_SECURE 		= "ro.adb.secure";
	private static final String PROPERTY_RO_SECURE 			= "ro.secure";
	private static final String PROPERTY_RO_BUILD_DATE_UTC 	= "ro.build.date.utc";
	private static final String PROPERTY_RIL_WIFI_MACADDR  	= "ril.wifi_macaddr";
	private static final String PROPERTY_RIL_SERIALNUMBER  	= "ril.serialnumber";
	private static final String PROPERTY_VOLD_DECRYPT  		= "vold.decrypt";

	/**
	 * Each field stays null until populateDevicePropertiesFields runs, and afterwards too whenever
	 * its property reads back empty.
	 */
	private String property_ro_serialno;

	private String property_ro_crypto_state;

	private String property_ro_warranty_bit;

	private String property_ro_adb_secure;

	private String property_ro_secure;

	private String property_ro_build_date_utc;

	private String property_ril_wifi_macaddr;

	private String property_ril_serialnumber;

	private String property_vold_decrypt;


	public void populateDevicePropertiesFields()
	{
		try
		{
			// Reads run in declaration order under a single try. If, say, the third read throws,
			// the third through ninth fields, seven in all, keep their previous values, which are
			// null on a first call.
			this.property_ro_serialno 			= DeviceInfoHelper.nullIfEmpty(SystemUtil.getSystemProperty(PROPERTY_RO_SERIALNO));
			this.property_ro_crypto_state 		= DeviceInfoHelper.nullIfEmpty(SystemUtil.getSystemProperty(PROPERTY_RO_CRYPTO_STATE));
			this.property_ro_warranty_bit 		= DeviceInfoHelper.nullIfEmpty(SystemUtil.getSystemProperty(PROPERTY_RO_WARRANTY_BIT));
			this.property_ro_adb_secure 		= DeviceInfoHelper.nullIfEmpty(SystemUtil.getSystemProperty(PROPERTY_RO_ADB_SECURE));
			this.property_ro_secure 			= DeviceInfoHelper.nullIfEmpty(SystemUtil.getSystemProperty(PROPERTY_RO_SECURE));
			this.property_ro_build_date_utc 	= DeviceInfoHelper.nullIfEmpty(SystemUtil.getSystemProperty(PROPERTY_RO_BUILD_DATE_UTC));
			this.property_ril_wifi_macaddr 		= DeviceInfoHelper.nullIfEmpty(SystemUtil.getSystemProperty(PROPERTY_RIL_WIFI_MACADDR));
			this.property_ril_serialnumber 		= DeviceInfoHelper.nullIfEmpty(SystemUtil.getSystemProperty(PROPERTY_RIL_SERIALNUMBER));
			this.property_vold_decrypt 			= DeviceInfoHelper.nullIfEmpty(SystemUtil.getSystemProperty(PROPERTY_VOLD_DECRYPT));
		}//end try
        catch (Exception e) {
            CTMobileAndroid.reportError(e);
        }//end catch
	}//end populateDevicePropertiesFields
}//end class
