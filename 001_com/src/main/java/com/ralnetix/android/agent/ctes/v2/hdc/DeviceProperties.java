/*
 * Reads a fixed set of Android system properties by name into string fields, each only when the
 * policy reports the matching "DeviceProp." key. populateDevicePropertiesFields checks the keys
 * one after another and fetches each value through SystemUtil.getSystemProperty, leaving
 * unrequested fields unassigned. A single try block covers every read, so an exception from any
 * one skips all properties after it and goes to CTMobileAndroid.reportError. The policy is passed
 * as a parameter rather than kept in a field, so nothing needs clearing afterwards.
 */
package com.ralnetix.android.agent.ctes.v2.hdc;

import com.ralnetix.android.agent.ctes.v2.CTESTokenUtil;
import com.ralnetix.android.agentlib.CTMobileAndroid;
import com.ralnetix.android.common.utils.SystemUtil;

public class DeviceProperties 
{
    /**
     * System property names as passed to SystemUtil.getSystemProperty. Field names add a
     * "property_" prefix with dots turned into underscores, e.g. "ro.crypto.state" becomes
     * property_ro_crypto_state, and the policy key adds "DeviceProp." in front of the field name.
     */
    private static final String PROPERTY_RO_SERIALNO = "ro.serialno";
    private static final String PROPERTY_RO_CRYPTO_STATE = "ro.crypto.state";
    private static final String PROPERTY_RO_WARRANTY_BIT = "ro.warranty_bit";
    private static final String PROPERTY_RO_ADB_SECURE = "ro.adb.secure";
    private static final String PROPERTY_RO_SECURE = "ro.secure";
    private static final String PROPERTY_RO_BUILD_DATE_UTC = "ro.build.date.utc";
    private static final String PROPERTY_RIL_WIFI_MACADDR = "ril.wifi_macaddr";
    private static final String PROPERTY_RIL_SERIALNUMBER = "ril.serialnumber";
    private static final String PROPERTY_VOLD_DECRYPT = "vold.decrypt";
    /**
     * The one exception to the naming pattern: "ro.build.version.security_patch" is stored in
     * property_security_patch under the key "DeviceProp.property_security_patch".
     */
    private static final String PROPERTY_SECURITY_PATCH = "ro.build.version.security_patch";

    /**
     * All values are kept as the raw strings returned, with no parsing, so numeric properties such
     * as the UTC build date remain text.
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
    private String property_security_patch;

    public DeviceProperties() 
    {
       
    }

    /**
     * Adding a property needs three matching pieces: a name constant, a field, and a block here
     * whose policy key matches that field name.
     */
    public void populateDevicePropertiesFields(HDCPolicyDefn hdcPolicy) 
    {
        try
        {
            if (hdcPolicy.reportField("DeviceProp.property_ro_serialno"))
            {  
                this.property_ro_serialno = CTESTokenUtil.nullIfEmpty(SystemUtil.getSystemProperty(PROPERTY_RO_SERIALNO));
            }

            if (hdcPolicy.reportField("DeviceProp.property_ro_crypto_state"))
            {  
                this.property_ro_crypto_state = CTESTokenUtil.nullIfEmpty(SystemUtil.getSystemProperty(PROPERTY_RO_CRYPTO_STATE));
            }

            if (hdcPolicy.reportField("DeviceProp.property_ro_warranty_bit"))
            {   
                this.property_ro_warranty_bit = CTESTokenUtil.nullIfEmpty(SystemUtil.getSystemProperty(PROPERTY_RO_WARRANTY_BIT));
            }

            if (hdcPolicy.reportField("DeviceProp.property_ro_adb_secure"))
            {  
                this.property_ro_adb_secure = CTESTokenUtil.nullIfEmpty(SystemUtil.getSystemProperty(PROPERTY_RO_ADB_SECURE));
            }

            if (hdcPolicy.reportField("DeviceProp.property_ro_secure"))
            {
                this.property_ro_secure = CTESTokenUtil.nullIfEmpty(SystemUtil.getSystemProperty(PROPERTY_RO_SECURE));
            }

            if (hdcPolicy.reportField("DeviceProp.property_ro_build_date_utc"))
            {
                // The build date is stored as text exactly as the property holds it; no conversion
                // to a date is made.
                this.property_ro_build_date_utc = CTESTokenUtil.nullIfEmpty(SystemUtil.getSystemProperty(PROPERTY_RO_BUILD_DATE_UTC));
            }

            if (hdcPolicy.reportField("DeviceProp.property_ril_wifi_macaddr"))
            {
                this.property_ril_wifi_macaddr = CTESTokenUtil.nullIfEmpty(SystemUtil.getSystemProperty(PROPERTY_RIL_WIFI_MACADDR));
            }

            if (hdcPolicy.reportField("DeviceProp.property_ril_serialnumber"))
            {   
                this.property_ril_serialnumber = CTESTokenUtil.nullIfEmpty(SystemUtil.getSystemProperty(PROPERTY_RIL_SERIALNUMBER));
            }

            if (hdcPolicy.reportField("DeviceProp.property_vold_decrypt"))
            {   
                this.property_vold_decrypt = CTESTokenUtil.nullIfEmpty(SystemUtil.getSystemProperty(PROPERTY_VOLD_DECRYPT));
            }

            if (hdcPolicy.reportField("DeviceProp.property_security_patch"))
            {   
                // Last read in the sequence, so any exception earlier in the block leaves this
                // field unassigned.
                this.property_security_patch = CTESTokenUtil.nullIfEmpty(SystemUtil.getSystemProperty(PROPERTY_SECURITY_PATCH));
            }
        
        }
        catch (Exception ex) 
        {
            CTMobileAndroid.reportError(ex);
        }
    }   
}
