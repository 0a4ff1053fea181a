/*
 * Talks to a remote SOAP registration service for the dashboard consumer library. Each public
 * method builds a parameter map and hands it to executeRequest, which posts it over HTTPS to a
 * fixed .asmx path with up to three attempts. The method then copies response fields into a result
 * object through the getXxxProperty readers, which never throw. The constructor must run first,
 * because it sets the static SSL helper, host and context that executeRequest and the error
 * branches depend on. Most methods report a missing or empty response as error code "1001" with
 * the general-error message instead of throwing. The country list is fetched once and cached as
 * LocationItem objects; state lists are fetched per country, and both are later searched by name
 * to turn a display name into a code.
 */
package com.ralnetix.android.dashboard.consumerlib.webservice;

import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.ExceptionUtilCommon;
import com.ralnetix.android.common.utils.SslUtilCommon;
import com.ralnetix.android.dashboard.consumerlib.ConsumerSettings;
import com.ralnetix.android.dashboard.consumerlib.DashboardConsumerLibraryApplication;
import com.ralnetix.android.dashboard.consumerlib.StringIds;
import com.ralnetix.android.dashboardlib.DashboardApplication;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.KeepAliveHttpsTransportSE;

public class InstallerWebSvcHelperReal
  extends InstallerWebSvcHelperStub
{
  /**
   * Static, so every instance and the static executeRequest share one helper; each new instance
   * replaces it, and calls use whichever was created last.
   */
  private static SslUtilCommon sslUtil;
  /**
   * LocationItem list from the last successful getCountries fetch; while it is null,
   * getCountryCodeForName returns "".
   */
  private ArrayList countries;
  /**
   * Read from settings on each construction and sent as PartnerCode by most requests.
   */
  protected String partnerCode;
  /**
   * LocationItem list from the last successful listDevices fetch; it is replaced only when a list
   * actually arrives.
   */
  private ArrayList states;
  
  /**
   * When context is null, the SSL helper, the bad-certificate flag, the service URL and the
   * context all come from the app-wide settings and application objects. Otherwise the existing
   * context is reused, and the already stored webServiceHost is parsed again.
   */
  public InstallerWebSvcHelperReal()
  {
    String str;
    if (context == null)
    {
      sslUtil = new SslUtilCommon(DashboardApplication.getContext(), "CTMobile");
      acceptBadSslCerts = ConsumerSettings.getInstance2().isAcceptBadSslCerts();
      str = ConsumerSettings.getInstance2().getInstallerWebService();
      context = DashboardConsumerLibraryApplication.getContext();
    }
    else
    {
      sslUtil = new SslUtilCommon(context, "CTMobile");
      str = webServiceHost;
    }
    try
    {
      URL url = new URL(str);
      webServiceHost = url.getProtocol() + "://" + url.getAuthority();
    }
    catch (Exception e)
    {
      LogUtilCommon.getInstance().log(6, "InstallerWebSvcHelperReal.ctor: exception caught: " + ExceptionUtilCommon.getExceptionMessage(e));
    }
    partnerCode = ConsumerSettings.getInstance2().getPartnerCode();
  }
  
  // Returns the code of the last item whose name matches, or "" if none does.
  private static String findCodeByName(ArrayList items, String name)
  {
    // Null items or a null name give "", since equalsIgnoreCase(null) is false.
    String code = "";
    if (items != null)
    {
      int i = 0;
      try
      {
        // The loop does not stop at a match, so the last matching item wins. For [(US, "United
        // States"), (XX, "united states")] and "United States", the result is XX. A null item name
        // throws, ends the loop, and returns whatever code was found before it.
        for (; i < items.size(); i++)
        {
          code = ((LocationItem)items.get(i)).name.equalsIgnoreCase(name) ? ((LocationItem)items.get(i)).code : code;
        }
      }
      catch (Exception e)
      {
        LogUtilCommon.getInstance().log(6, "IWSHelperReal.getCodeForName: exception caught: " + ExceptionUtilCommon.getExceptionMessage(e));
      }
    }
    return code;
  }
  
  private static Object executeRequest(HashMap params, String methodName)
  {
    Object response = null;
    int attempts = 0;
    // Registers the host with the SSL helper before every call and passes the acceptBadSslCerts
    // flag through, so sslUtil and webServiceHost must already be set.
    sslUtil.trustOurHost(webServiceHost, null, acceptBadSslCerts);
    LogUtilCommon.getInstance().log(3, "IWS call for method: " + methodName);
    // The SOAP action is the namespace joined to the method name with a slash; the request object
    // uses the same namespace without the method suffix.
    String soapAction = "http://integration.digitalriver.com/RemoteUserManagement/1.0/" + methodName;
    SoapObject request = new SoapObject("http://integration.digitalriver.com/RemoteUserManagement/1.0", methodName);
    // HashMap iteration order is unspecified, so properties reach the request in no fixed order,
    // not in the order callers put them.
    if ((params != null) && (!params.isEmpty()))
    {
      for (String key : (Set<String>)params.keySet())
      {
        request.addProperty(key, params.get(key));
      }
    }
    // 110 is ksoap2's SOAP 1.1 version constant, and dotNet switches the envelope to the encoding
    // style ksoap2 uses for .NET services.
    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
    envelope.dotNet = true;
    envelope.setOutputSoapObject(request);
    // Try the call up to three times before giving up.
    boolean done = false;
    while ((!done) && (attempts < 3))
    {
      try
      {
        // Each attempt builds a new transport on port 443 with a 60000 ms timeout. Any exception
        // is logged and counts as one attempt. For example, fail, fail, succeed ends with attempts
        // at 2 and the response returned. After three failures, response stays null.
        new KeepAliveHttpsTransportSE(webServiceHost, 443, "/LoJackInstall.asmx", 60000).call(soapAction, envelope);
        response = envelope.getResponse();
        done = true;
      }
      catch (Exception e)
      {
        LogUtilCommon.getInstance().log(6, "IWSHelperReal.executeRequest: exception caught: " + ExceptionUtilCommon.getExceptionMessage(e));
        attempts++;
      }
    }
    // The response can be any object ksoap2 produced; most callers cast it to SoapObject, and a
    // failed cast lands in the caller's catch.
    return response;
  }
  
  private static int getIntProperty(SoapObject soapObject, String propertyName)
  {
    // Returns 0 when the property is missing, reads as "anytype{}" in any case, or is not a
    // number. "30" gives 30; "abc" gives 0 because the NumberFormatException is swallowed.
    int i = 0;
    try
    {
      if (soapObject.hasProperty(propertyName))
      {
        String str = soapObject.getPropertyAsString(propertyName);
        if (!str.equalsIgnoreCase("anytype{}")) {
          i = Integer.parseInt(str);
        }
      }
    }
    catch (Exception e) {}
    return i;
  }
  
  private static String getStringProperty(SoapObject soapObject, String propertyName)
  {
    // Returns "" when the property is missing, is the "anytype{}" placeholder, or reading it
    // throws, so callers never get null from here.
    try
    {
      if (soapObject.hasProperty(propertyName))
      {
        String str = soapObject.getPropertyAsString(propertyName);
        if (!str.equalsIgnoreCase("anytype{}")) {
          return str;
        }
      }
    }
    catch (Exception e) {}
    return "";
  }
  
  private static boolean getBooleanProperty(SoapObject soapObject, String propertyName)
  {
    // Boolean.parseBoolean accepts only "true", ignoring case, so any other text gives false. A
    // null property value throws inside the try and also gives false.
    boolean value = false;
    try
    {
      if (soapObject.hasProperty(propertyName)) {
        value = Boolean.parseBoolean(soapObject.getProperty(propertyName).toString());
      }
    }
    catch (Exception e) {}
    return value;
  }
  
  private static String toFlag(boolean flag)
  {
    // Encodes a boolean as the "1"/"0" text the registration request expects for its flag fields.
    if (flag) {
      return "1";
    }
    return "0";
  }
  
  @Override
  public final UpperCaseLabel authenticate(String licenseId, String identityXml)
  {
    // The result starts in its default state; whatever fields were set before an exception stay
    // set when the catch returns it.
    UpperCaseLabel result = new UpperCaseLabel();
    try
    {
      HashMap params = new HashMap();
      params.put("LTRLicenseId", licenseId);
      params.put("IdentityXML", identityXml);
      params.put("locale", Locale.getDefault().toString());
      SoapObject response = (SoapObject)executeRequest(params, "AssignESNI18N");
      // A response with no properties counts the same as no response: error "1001" and the
      // localized general-error text, which needs context.
      if ((response != null) && (response.getPropertyCount() > 0))
      {
        result.setSuccess(getBooleanProperty(response, "Success"));
        if (response.hasProperty("Error"))
        {
          SoapObject error = (SoapObject)response.getProperty("Error");
          result.setErrorCode(getStringProperty(error, "ErrorCode"));
          result.setErrorMessage(getStringProperty(error, "ErrorMessage"));
          result.setUserMessage(getStringProperty(error, "UserMessage"));
        }
        // The ESN is stored as the label and read even when an Error block is present, so a failed
        // call usually ends with an empty label.
        result.setLabel(getStringProperty(response, "ESN"));
        LogUtilCommon.getInstance().log(3, "assignESN. ESN to use = " + result.getLabel());
      }
      else
      {
        result.setErrorCode("1001");
        result.setUserMessage(context.getString(StringIds.GENERAL_ERROR));
      }
      // This log runs on both branches, so failures are recorded with success=false.
      LogUtilCommon.getInstance().log(3, "assignESN: success = " + result.isSuccess() + " ESN = " + result.getLabel());
    }
    catch (Exception e)
    {
      LogUtilCommon.getInstance().log(6, "IWSHelperReal.AssignESN: exception caught: " + ExceptionUtilCommon.getExceptionMessage(e));
    }
    return result;
  }
  
  @Override
  public final WebSvcAccountSettings purchaseSubscription(String inventoryData, UserBillingInfo billingInfo)
  {
    // A null billingInfo throws when its fields are read; the catch then returns the default
    // result without any error code.
    WebSvcAccountSettings result = new WebSvcAccountSettings();
    try
    {
      HashMap params = new HashMap();
      params.put("inventoryData", inventoryData);
      params.put("EMail", billingInfo.getEmailAddress());
      params.put("WebPassword", billingInfo.getPassword());
      params.put("locale", Locale.getDefault().toString());
      params.put("PartnerCode", partnerCode);
      // Two settings values are added here: the trial SKU key and the external promotion key.
      params.put("SKUExternalKey", ConsumerSettings.getInstance2().getAdpmTrialSkuKey());
      params.put("promotionExternalKey", ConsumerSettings.getInstance2().getExternalPromotionKey());
      SoapObject response = (SoapObject)executeRequest(params, "GeneratePartnerRegCodeForDeviceForAndroidI18N");
      if ((response != null) && (response.getPropertyCount() > 0))
      {
        result.setSuccess(getBooleanProperty(response, "Success"));
        if (response.hasProperty("Error"))
        {
          SoapObject error = (SoapObject)response.getProperty("Error");
          result.setErrorCode(getStringProperty(error, "ErrorCode"));
          result.setErrorMessage(getStringProperty(error, "ErrorMessage"));
          result.setUserMessage(getStringProperty(error, "UserMessage"));
        }
        result.setRegcode(getStringProperty(response, "RegCode"));
        result.setRegcodeStatus(getStringProperty(response, "RegCodeStatus"));
        // NumberOfDays goes through getIntProperty, so a missing or non-numeric value shows up as
        // 0 days rather than an error.
        result.setDaysLeft(getIntProperty(response, "NumberOfDays"));
        result.setLicenseId(getStringProperty(response, "LTRLicenseId"));
        result.setEsn(getStringProperty(response, "ESN"));
        LogUtilCommon.getInstance().log(3, "GenerateRegcodeForDevice success = " + result.isSuccess() + " regcode = " + result.getRegcode() + " RegcodeStatus = " + result.getRegcodeStatus() + " DaysLeft = " + result.getDaysLeft() + " LicenseID = " + result.getLicenseId() + " ESN = " + result.getEsn());
      }
      else
      {
        result.setErrorCode("1001");
        result.setUserMessage(context.getString(StringIds.GENERAL_ERROR));
      }
    }
    catch (Exception e)
    {
      LogUtilCommon.getInstance().log(6, "IWSHelperReal.GenerateRegcodeForDevice: exception caught: " + ExceptionUtilCommon.getExceptionMessage(e));
    }
    return result;
  }
  
  @Override
  public final WebSvcAccountSettings getPlanInfo(String inventoryData)
  {
    // Same request and parse pattern as purchaseSubscription, but with no credentials and no
    // license id in either the request or the result.
    WebSvcAccountSettings result = new WebSvcAccountSettings();
    try
    {
      HashMap params = new HashMap();
      params.put("inventoryData", inventoryData);
      params.put("locale", Locale.getDefault().toString());
      params.put("PartnerCode", partnerCode);
      SoapObject response = (SoapObject)executeRequest(params, "GetPartnerRegCodeForInstallByInventoryForAndroidI18N");
      if ((response != null) && (response.getPropertyCount() > 0))
      {
        result.setSuccess(getBooleanProperty(response, "Success"));
        if (response.hasProperty("Error"))
        {
          SoapObject error = (SoapObject)response.getProperty("Error");
          result.setErrorCode(getStringProperty(error, "ErrorCode"));
          result.setErrorMessage(getStringProperty(error, "ErrorMessage"));
          result.setUserMessage(getStringProperty(error, "UserMessage"));
        }
        result.setRegcode(getStringProperty(response, "RegCode"));
        result.setRegcodeStatus(getStringProperty(response, "RegCodeStatus"));
        result.setDaysLeft(getIntProperty(response, "NumberOfDays"));
        result.setEsn(getStringProperty(response, "ESN"));
        LogUtilCommon.getInstance().log(3, "GetRegcodeForInstallByInventory success = " + result.isSuccess() + " regcode = " + result.getRegcode() + " RegcodeStatus = " + result.getRegcodeStatus() + " DaysLeft = " + result.getDaysLeft() + " ESN = " + result.getEsn());
      }
      else
      {
        result.setErrorCode("1001");
        result.setUserMessage(context.getString(StringIds.GENERAL_ERROR));
      }
    }
    catch (Exception e)
    {
      LogUtilCommon.getInstance().log(6, "IWSHelperReal.getRegcodeForInstallByInventory: exception caught: " + ExceptionUtilCommon.getExceptionMessage(e));
    }
    return result;
  }
  
  @Override
  public final WebSvcAccountSettings purchaseSubscriptionWithCode(String regcode, String inventoryData, UserBillingInfo billingInfo)
  {
    WebSvcAccountSettings result = new WebSvcAccountSettings();
    try
    {
      HashMap params = new HashMap();
      params.put("RegCode", regcode);
      params.put("inventoryData", inventoryData);
      params.put("EMail", billingInfo.getEmailAddress());
      params.put("WebPassword", billingInfo.getPassword());
      params.put("locale", Locale.getDefault().toString());
      params.put("PartnerCode", partnerCode);
      SoapObject response = (SoapObject)executeRequest(params, "ValidatePartnerRegCodeForAndroidI18N");
      if ((response != null) && (response.getPropertyCount() > 0))
      {
        // The data fields are read before the Error block, which only adds error text; on failure
        // the fields simply come back empty or 0.
        result.setSuccess(getBooleanProperty(response, "Success"));
        result.setRegcode(getStringProperty(response, "RegCode"));
        result.setRegcodeStatus(getStringProperty(response, "RegCodeStatus"));
        result.setLicenseId(getStringProperty(response, "LTRLicenseId"));
        result.setDaysLeft(getIntProperty(response, "NumberOfDays"));
        result.setEsn(getStringProperty(response, "ESN"));
        if (response.hasProperty("Error"))
        {
          SoapObject error = (SoapObject)response.getProperty("Error");
          result.setErrorCode(getStringProperty(error, "ErrorCode"));
          result.setErrorMessage(getStringProperty(error, "ErrorMessage"));
          result.setUserMessage(getStringProperty(error, "UserMessage"));
        }
      }
      else
      {
        result.setErrorCode("1001");
        result.setUserMessage(context.getString(StringIds.GENERAL_ERROR));
      }
      LogUtilCommon.getInstance().log(3, "validateRegcode: success = " + result.isSuccess() + " regcode = " + result.getRegcode() + " regcodeStatus = " + result.getRegcodeStatus() + " daysLeft = " + result.getDaysLeft() + " LicenseID = " + result.getLicenseId() + " ESN = " + result.getEsn());
    }
    catch (Exception e)
    {
      LogUtilCommon.getInstance().log(6, "IWSHelperReal.validateRegcode: exception caught: " + ExceptionUtilCommon.getExceptionMessage(e));
    }
    return result;
  }
  
  @Override
  public final String getCountryCodeForName(String countryName)
  {
    // Depends on the countries list filled by getCountries; until that has run successfully, this
    // always returns "".
    return findCodeByName(countries, countryName);
  }
  
  @Override
  public final String[] getCountries()
  {
    // Once countryNames is non-null, it is returned with no further request.
    if (countryNames != null) {
      return countryNames;
    }
    // Set before the request, so a failed fetch leaves the default names in place, and later calls
    // return them without retrying.
    countryNames = defaultNames;
    try
    {
      HashMap params = new HashMap();
      params.put("locale", Locale.getDefault().toString());
      WebSvcListSetting listSetting = parseLocationList((SoapObject)executeRequest(params, "GetCountryList"), "CountryList");
      if ((listSetting != null) && (listSetting.items != null))
      {
        countries = listSetting.items;
        ArrayList names = new ArrayList();
        // Slot 0 holds the default-option placeholder, so names are one position ahead of the
        // countries list; two countries give an array of length 3.
        names.add(context.getString(StringIds.DEFAULT_OPTION));
        for (int i = 0; i < listSetting.items.size(); i++)
        {
          names.add(((LocationItem)listSetting.items.get(i)).name);
        }
        countryNames = ((String[])names.toArray(new String[0]));
        LogUtilCommon.getInstance().log(3, "getCountryList: number of countries found = " + countryNames.length);
      }
    }
    catch (Exception e)
    {
      LogUtilCommon.getInstance().log(6, "IWSHelperReal.getCountryList: exception caught: " + ExceptionUtilCommon.getExceptionMessage(e));
    }
    return countryNames;
  }
  
  @Override
  public final WebSvcIntSetting getAccountInfo(String regcode)
  {
    WebSvcIntSetting result = new WebSvcIntSetting();
    try
    {
      HashMap params = new HashMap();
      params.put("RegCode", regcode);
      params.put("locale", Locale.getDefault().toString());
      SoapObject response = (SoapObject)executeRequest(params, "GetNumberOfActiveDaysLeftForRegcodeI18N");
      if ((response != null) && (response.getPropertyCount() > 0))
      {
        result.setSuccess(getBooleanProperty(response, "Success"));
        if (response.hasProperty("Error"))
        {
          SoapObject error = (SoapObject)response.getProperty("Error");
          result.setErrorCode(getStringProperty(error, "ErrorCode"));
          result.setErrorMessage(getStringProperty(error, "ErrorMessage"));
          result.setUserMessage(getStringProperty(error, "UserMessage"));
        }
        // NumberOfDays is parsed here with Integer.parseInt, not getIntProperty. An empty string
        // leaves the value unchanged, while non-numeric text throws to the outer catch and skips
        // the summary log.
        String days = getStringProperty(response, "NumberOfDays");
        if (days.length() > 0)
        {
          result.setValue(Integer.parseInt(days));
          LogUtilCommon.getInstance().log(3, "NumberOfActiveDaysLeftForRegcode = " + result.getValue());
        }
      }
      else
      {
        result.setErrorCode("1001");
        result.setUserMessage(context.getString(StringIds.GENERAL_ERROR));
      }
      LogUtilCommon.getInstance().log(3, "getNumberOfActiveDaysLeftForRegcode: success = " + result.isSuccess() + " daysLeft = " + result.getValue());
    }
    catch (Exception e)
    {
      LogUtilCommon.getInstance().log(6, "IWSHelperReal.validateRgistrationStatus: exception caught: " + ExceptionUtilCommon.getExceptionMessage(e));
    }
    return result;
  }
  
  @Override
  public final String[] listDevices(String countryName)
  {
    // Cleared on every call, so an empty or unknown country returns null without touching the
    // previous states list.
    stateNames = null;
    if ((countryName == null) || (countryName.length() == 0)) {
      return stateNames;
    }
    // The name is resolved through the cached countries list, so getCountries must have succeeded
    // before this can send a request.
    String countryCode = getCountryCodeForName(countryName);
    if ((countryCode == null) || (countryCode.length() == 0)) {
      return stateNames;
    }
    try
    {
      HashMap params = new HashMap();
      params.put("countryCode", countryCode);
      params.put("locale", Locale.getDefault().toString());
      WebSvcListSetting listSetting = parseLocationList((SoapObject)executeRequest(params, "GetStateList"), "StateList");
      if ((listSetting != null) && (listSetting.items != null))
      {
        states = listSetting.items;
        ArrayList names = new ArrayList();
        // Same layout as the country names: the default option first, then each state name, so
        // index n+1 matches states entry n.
        names.add(context.getString(StringIds.DEFAULT_OPTION));
        for (int i = 0; i < listSetting.items.size(); i++)
        {
          names.add(((LocationItem)listSetting.items.get(i)).name);
        }
        stateNames = ((String[])names.toArray(new String[0]));
        LogUtilCommon.getInstance().log(3, "getStateList: number of states found = " + stateNames.length);
      }
    }
    catch (Exception e)
    {
      LogUtilCommon.getInstance().log(6, "IWSHelperReal.getStateList: exception caught: " + ExceptionUtilCommon.getExceptionMessage(e));
    }
    finally
    {
      // Fall back to the built-in lists for Canada and the US.
      if (stateNames == null)
      {
        // Runs only when no list was built, whether the call failed or returned no items.
        // Comparison ignores case, and any other country still returns null.
        if (countryCode.equalsIgnoreCase("CA")) {
          stateNames = caStateNames;
        } else if (countryCode.equalsIgnoreCase("US")) {
          stateNames = usStateNames;
        }
      }
    }
    return stateNames;
  }
  
  @Override
  public final String getStateCodeForName(String stateName)
  {
    // Looks names up in the list from the most recent successful listDevices call, which may
    // belong to a different country than the one last passed in.
    return findCodeByName(states, stateName);
  }
  
  @Override
  public final WebSvcBillingSetting getLicense(String email, String password)
  {
    WebSvcBillingSetting result = new WebSvcBillingSetting();
    try
    {
      HashMap params = new HashMap();
      params.put("EMail", email);
      params.put("WebPassword", password);
      params.put("locale", Locale.getDefault().toString());
      params.put("PartnerCode", partnerCode);
      SoapObject response = (SoapObject)executeRequest(params, "GetPartnerUserBillingInfoI18N");
      if ((response != null) && (response.getPropertyCount() > 0))
      {
        result.setSuccess(getBooleanProperty(response, "Success"));
        if (response.hasProperty("Error"))
        {
          SoapObject error = (SoapObject)response.getProperty("Error");
          result.setErrorCode(getStringProperty(error, "ErrorCode"));
          result.setErrorMessage(getStringProperty(error, "ErrorMessage"));
          result.setUserMessage(getStringProperty(error, "UserMessage"));
        }
        UserBillingInfo billingInfo;
        // Billing details are attached only when the response carries a BillingInfo block;
        // otherwise the result's own default is left untouched.
        if (response.hasProperty("BillingInfo"))
        {
          SoapObject info = (SoapObject)response.getProperty("BillingInfo");
          billingInfo = new UserBillingInfo();
          billingInfo.setFirstName(getStringProperty(info, "FirstName"));
          billingInfo.setLastName(getStringProperty(info, "LastName"));
          billingInfo.setAddress(getStringProperty(info, "Address"));
          billingInfo.setCity(getStringProperty(info, "City"));
          billingInfo.setZip(getStringProperty(info, "Zip"));
          billingInfo.setState(getStringProperty(info, "State"));
          billingInfo.setCountry(getStringProperty(info, "Country"));
          billingInfo.setAreaCode(getStringProperty(info, "AreaCode"));
          billingInfo.setPhoneNr(getStringProperty(info, "Phone"));
        }
        else
        {
          billingInfo = null;
        }
        if (billingInfo != null) {
          result.setBillingInfo(billingInfo);
        }
      }
      else
      {
        result.setErrorCode("1001");
        result.setUserMessage(context.getString(StringIds.GENERAL_ERROR));
      }
      LogUtilCommon.getInstance().log(3, "getUserBillingInfo: success = " + result.isSuccess());
    }
    catch (Exception e)
    {
      LogUtilCommon.getInstance().log(6, "IWSHelperReal.GetUserBillingInfo: exception caught: " + ExceptionUtilCommon.getExceptionMessage(e));
    }
    return result;
  }
  
  @Override
  public final WebSvcStringSetting updateBillingInfo(UserBillingInfo billingInfo, String regcode)
  {
    // A null billingInfo throws on its first getter, and the catch returns the default result.
    WebSvcStringSetting result = new WebSvcStringSetting();
    try
    {
      HashMap params = new HashMap();
      params.put("FirstName", billingInfo.getFirstName());
      params.put("LastName", billingInfo.getLastName());
      params.put("Address", billingInfo.getAddress());
      params.put("City", billingInfo.getCity());
      params.put("State", billingInfo.getState());
      params.put("Zip", billingInfo.getZip());
      params.put("Country", billingInfo.getCountry());
      params.put("AreaCode", billingInfo.getAreaCode());
      params.put("Phone", billingInfo.getPhoneNr());
      params.put("EMail", billingInfo.getEmailAddress());
      params.put("WebPassword", billingInfo.getPassword());
      params.put("RegCode", regcode);
      // Both opt-in booleans go through toFlag, so true is sent as "1" and false as "0".
      params.put("EmailSpecialOffersFlag", toFlag(billingInfo.isEmailSpecialOffers()));
      params.put("EmailQuarterlyNewsletterFlag", toFlag(billingInfo.isEmailQuarterlyNewsletter()));
      // These four fields are always sent, but with empty values.
      params.put("SchoolName", "");
      params.put("SchoolState", "");
      params.put("SchoolCountryCode", "");
      params.put("TrueLocale", "");
      params.put("locale", Locale.getDefault().toString());
      params.put("PartnerCode", partnerCode);
      SoapObject response = (SoapObject)executeRequest(params, "RegisterPartnerUserForAndroidI18N");
      if ((response != null) && (response.getPropertyCount() > 0))
      {
        result.setSuccess(getBooleanProperty(response, "Success"));
        // On success, the value is the license id returned by the service.
        result.setValue(getStringProperty(response, "LTRLicenseId"));
        if (response.hasProperty("Error"))
        {
          // Unlike the other error blocks, only ErrorCode and UserMessage are copied here;
          // ErrorMessage is not read.
          SoapObject error = (SoapObject)response.getProperty("Error");
          result.setErrorCode(getStringProperty(error, "ErrorCode"));
          result.setUserMessage(getStringProperty(error, "UserMessage"));
        }
      }
      else
      {
        result.setErrorCode("1001");
        result.setUserMessage(context.getString(StringIds.GENERAL_ERROR));
      }
      LogUtilCommon.getInstance().log(3, "registerUser: success = " + result.isSuccess() + " LTRLicenseID = " + result.getValue());
    }
    catch (Exception e)
    {
      LogUtilCommon.getInstance().log(6, "IWSHelperReal.RegisterUser: exception caught: " + ExceptionUtilCommon.getExceptionMessage(e));
    }
    return result;
  }
  
  @Override
  public final WebSvcStringSetting getDeviceInfo(String email)
  {
    // Sends only the email, locale and partner code, and reports just success or the error fields;
    // the result value is never set.
    WebSvcStringSetting result = new WebSvcStringSetting();
    try
    {
      HashMap params = new HashMap();
      params.put("EMail", email);
      params.put("locale", Locale.getDefault().toString());
      params.put("PartnerCode", partnerCode);
      SoapObject response = (SoapObject)executeRequest(params, "PartnerPasswordReminderI18N");
      if ((response != null) && (response.getPropertyCount() > 0))
      {
        result.setSuccess(getBooleanProperty(response, "Success"));
        if (response.hasProperty("Error"))
        {
          SoapObject error = (SoapObject)response.getProperty("Error");
          result.setErrorCode(getStringProperty(error, "ErrorCode"));
          result.setErrorMessage(getStringProperty(error, "ErrorMessage"));
          result.setUserMessage(getStringProperty(error, "UserMessage"));
        }
      }
      else
      {
        result.setErrorCode("1001");
        result.setUserMessage(context.getString(StringIds.GENERAL_ERROR));
      }
      LogUtilCommon.getInstance().log(3, "passwordReminder: success = " + result.isSuccess());
    }
    catch (Exception e)
    {
      LogUtilCommon.getInstance().log(6, "IWSHelperReal.PasswordReminder: exception caught: " + ExceptionUtilCommon.getExceptionMessage(e));
    }
    return result;
  }
  
  @Override
  public final String getServerUrl()
  {
    // Returns null when every attempt fails or an exception is caught. Otherwise it returns the
    // response's toString(), with no SoapObject cast and no "anytype{}" check.
    String str = null;
    try
    {
      HashMap params = new HashMap();
      params.put("locale", Locale.getDefault().toString());
      params.put("PartnerCode", partnerCode);
      params.put("type", "txt");
      // The type parameter is fixed at "txt".
      Object response = executeRequest(params, "GetPartnerEusaTextForAndroidInstaller");
      if (response != null) {
        str = response.toString();
      }
    }
    catch (Exception e)
    {
      LogUtilCommon.getInstance().log(6, "IWSHelperReal.getEusaText: exception caught: " + ExceptionUtilCommon.getExceptionMessage(e));
    }
    return str;
  }
  
  private WebSvcListSetting parseLocationList(SoapObject response, String listName)
  {
    // Returns null for a missing or empty response, so both list callers skip their update and
    // fall back.
    WebSvcListSetting listSetting = null;
    if ((response != null) && (response.getPropertyCount() > 0))
    {
      listSetting = new WebSvcListSetting(this, (byte) 0);
      // Status fields and the named list sit inside the first child of the response, not on the
      // response itself.
      SoapObject result = (SoapObject)response.getProperty(0);
      listSetting.setSuccess(getBooleanProperty(result, "Success"));
      listSetting.setErrorCode(getStringProperty(result, "ErrorCode"));
      listSetting.setErrorMessage(getStringProperty(result, "ErrorMessage"));
      listSetting.setUserMessage(getStringProperty(result, "UserMessage"));
      if (result.hasProperty(listName))
      {
        SoapObject list = (SoapObject)result.getProperty(listName);
        int count = list.getPropertyCount();
        // items stays null when the list is absent or empty, which callers treat the same as a
        // failed fetch.
        if (count > 0)
        {
          listSetting.items = new ArrayList();
          for (int i = 0; i < count; i++)
          {
            // Each child must be a SoapObject with Code, Name and CallingCode. Missing fields
            // become "", and a child that fails the cast throws out of this method into the
            // caller's catch.
            SoapObject entry = (SoapObject)list.getProperty(i);
            LocationItem item = new LocationItem(this, (byte) 0);
            item.code = getStringProperty(entry, "Code");
            item.name = getStringProperty(entry, "Name");
            item.callingCode = getStringProperty(entry, "CallingCode");
            listSetting.items.add(item);
          }
        }
      }
    }
    else
    {
      LogUtilCommon.getInstance().log(6, "No locations returned from soap call");
    }
    return listSetting;
  }
}
