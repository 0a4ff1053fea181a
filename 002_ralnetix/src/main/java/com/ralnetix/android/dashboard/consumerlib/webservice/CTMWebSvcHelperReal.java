/*
 * Fetches the device's inventory XML from the web service with a SOAP call, retrying up to three
 * times. Each attempt trusts the configured host, builds a device description, sends it inside a
 * GetInventoryXmlForDevice element and reads the string from the response element.
 */
package com.ralnetix.android.dashboard.consumerlib.webservice;

import android.util.Log;

import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.DeviceUtil;
import com.ralnetix.android.common.utils.ExceptionUtilCommon;
import com.ralnetix.android.common.utils.SslUtilCommon;
import com.ralnetix.android.dashboard.consumerlib.ConsumerSettings;
import com.ralnetix.android.dashboard.consumerlib.DashboardConsumerLibraryApplication;
import com.ralnetix.android.dashboard.consumerlib.persistence.PSHelper;
import com.ralnetix.ws.ElementDefinition;
import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.TypeDefinition;
import com.ralnetix.ws.gen.AndroidDevice;
import com.ralnetix.ws.gen.SoapClient;

public class CTMWebSvcHelperReal
        extends CTMWebSvcHelperStub
{
    /**
     * These settings are read once, when the helper is created; later changes to ConsumerSettings
     * do not reach this instance.
     */
    private String serverUrl = ConsumerSettings.getInstance().getHostnameForCalls();

    private boolean verifyHostname = ConsumerSettings.getInstance().isAcceptBadSslCerts();
    private boolean useHttps = ConsumerSettings.getInstance().isLogXml();
    private SslUtilCommon sslUtil = new SslUtilCommon(DashboardConsumerLibraryApplication.getContext(), "CTMobile");


    CTMWebSvcHelperReal()
    {
        super();
    }


    @Override
    public final String getInventoryXml()
    {
        LogUtilCommon.getInstance().log(Log.DEBUG, "CTM call for method: " + "GetInventoryXmlForDevice");

        boolean success = false;
        String inventoryXml = "";
        int UPD_RETRY = 3;
        int tries = 0;

        // Each failed attempt increments tries. For example, two exceptions followed by a success
        // return the XML, while three exceptions end the loop and return the empty string.
        while (!success && tries < UPD_RETRY)
        {
            try
            {
                // This will add our host to the local trust store
                sslUtil.trustOurHost(serverUrl, null, verifyHostname);

                String hardwareId = "00000000000000000000";
                AndroidDevice androidDevice = DeviceUtil.GenerateAndroidDevice(DashboardConsumerLibraryApplication.getContext(), hardwareId,
                        PSHelper.getInstance().getDeviceId());

                SoapClient soapClient = new SoapClient();

                DashboardConsumerLibraryApplication.getContext();
                soapClient.setup(this.serverUrl, this.useHttps, this.verifyHostname);

                ElementDefinition callElement = new ElementDefinition(new QualifiedName("http://ctmobile.ralnetix.com/", "GetInventoryXmlForDevice"));
                callElement.setName("ICore/");
                callElement.addChild("device", androidDevice);

                ElementDefinition responseElement = new ElementDefinition(new QualifiedName("http://ctmobile.ralnetix.com/", "GetInventoryXmlForDeviceResponse"));
                // Seeds the response value with a String type definition before the call; the cast
                // below expects a String, and a ClassCastException there is caught and counted as
                // a failed attempt.
                responseElement.setValue(TypeDefinition.fromObject(new String()));

                soapClient.call(callElement, responseElement);
                inventoryXml = (String) responseElement.getValue().getContainer().getObject();
                LogUtilCommon.getInstance().log(Log.DEBUG, "inventoryXML = " + inventoryXml);

                // Set only after the call, the cast and the log all succeed, so any exception
                // before this leaves success false and the loop retries.
                success = true;
            }
            catch (Exception e)
            {
                LogUtilCommon.getInstance().log(Log.ERROR, "IWSHelperReal.GetInventoryXmlForDevice: exception caught: " + ExceptionUtilCommon.getExceptionMessage(e));
                tries++;
            }
        }

        return inventoryXml;
    }
}
