/*
 * Declares the installer web service operations and lazily creates one shared implementation,
 * loading by reflection the class named by the application's getWebSvcHelperName. Subclasses
 * supply the account, billing, subscription, device, country and state lookups. The static
 * endpoint, testMode and context fields are shared by every subclass instance.
 */
package com.ralnetix.android.dashboard.consumerlib.webservice;

import android.content.Context;

import com.ralnetix.android.dashboard.consumerlib.DashboardConsumerLibraryApplication;

@SuppressWarnings("javadoc")
public abstract class InstallerWebSvcHelper
//////////////////////////////////////////
{
	private static boolean useStub = false;
	private static InstallerWebSvcHelper instance = null;
	protected static String endpoint;
	protected static boolean testMode = false;
	public static Context context = null;


	public static InstallerWebSvcHelper getInstance()
	{
		// Creation is lazy and happens once. If Class.forName, the subclass check or newInstance
		// fails, the cause is wrapped in IllegalStateException and instance stays null, so the
		// next call tries again. The named class must extend InstallerWebSvcHelper and have an
		// accessible no-argument constructor.
		if (instance == null)
		{
			String implClassName;
			if (useStub)
			{
				implClassName = DashboardConsumerLibraryApplication.getInstance().getWebSvcHelperName();
			}
			else
			{
				implClassName = DashboardConsumerLibraryApplication.getInstance().getWebSvcHelperName();
			}

			try
			{
				instance = Class.forName(implClassName).asSubclass(InstallerWebSvcHelper.class).newInstance();
			}
			catch (Exception e)
			{
				throw new IllegalStateException(e);
			}
		}

		return instance;
	}



	/**
	 * To return the currently used web service server url
	 */
	public abstract String getServerUrl();


    public abstract String getCountryCodeForName(String emailAddress);

	public abstract String[] getCountries();

	public abstract String getStateCodeForName(String accessId);

	public abstract String[] listDevices(String accessId);

	public abstract WebSvcStringSetting updateBillingInfo(UserBillingInfo userBillingInfo, String accessId);

	public abstract WebSvcAccountSettings purchaseSubscription(String an, UserBillingInfo userBillingInfo);

	public abstract WebSvcAccountSettings purchaseSubscriptionWithCode(String an, String coupon, UserBillingInfo userBillingInfo);

	public abstract WebSvcSettings getDeviceInfo(String deviceName);

	public abstract UpperCaseLabel authenticate(String emailAddress, String accessId);

	public abstract WebSvcIntSetting getAccountInfo(String accountNumber);

	public abstract WebSvcAccountSettings getPlanInfo(String planCode);

	public abstract WebSvcBillingSetting getLicense(String planCode, String accountNumber);

}
