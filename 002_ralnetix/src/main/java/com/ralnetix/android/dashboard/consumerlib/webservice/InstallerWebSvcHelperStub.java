/*
 * Shared base for the web service helper. It keeps the service host and a certificate setting in
 * static fields, and it builds fixed country, US state and Canadian province name lists in the
 * constructor. Each list has the localized "choose" text at index 0, so a real selection starts at
 * index 1. The lists are final arrays filled once per instance.
 */
package com.ralnetix.android.dashboard.consumerlib.webservice;

import com.ralnetix.android.dashboard.consumerlib.DashboardConsumerLibraryApplication;
import com.ralnetix.android.dashboard.consumerlib.StringIds;

/**
 * Base of the real helper: the service host, the certificate setting, and the built-in country and
 * state names used when the service sends none. Each list starts with the "choose" entry.
 */
public abstract class InstallerWebSvcHelperStub
        extends InstallerWebSvcHelper
{
	/**
	 * Static, so every helper instance sees the same host.
	 */
	protected static String webServiceHost;
	/**
	 * Static, and false until other code sets it.
	 */
	protected static boolean acceptBadSslCerts = false;

	/**
	 * Not final and not set by this constructor, unlike the three built-in lists below.
	 */
	protected String[] countryNames;
	protected String[] stateNames;
	protected final String[] defaultNames;
	protected final String[] usStateNames;
	protected final String[] caStateNames;

	protected InstallerWebSvcHelperStub()
	{
		super();
		// Needs the application context to be available before any helper is constructed.
		String choose = DashboardConsumerLibraryApplication.getContext().getString(StringIds.DEFAULT_OPTION);
		// Index 0 is the choose entry, 1 is United States and 2 is Canada.
		defaultNames = new String[] { choose, "United States", "Canada" };
		// 52 entries: the choose entry plus 50 states and the District of Columbia, in
		// alphabetical order.
		usStateNames = new String[] { choose, "Alabama", "Alaska", "Arizona", "Arkansas", "California", "Colorado",
				"Connecticut", "Delaware", "District of Columbia", "Florida", "Georgia", "Hawaii", "Idaho", "Illinois",
				"Indiana", "Iowa", "Kansas", "Kentucky", "Louisiana", "Maine", "Maryland", "Massachusetts", "Michigan",
				"Minnesota", "Mississippi", "Missouri", "Montana", "Nebraska", "Nevada", "New Hampshire", "New Jersey",
				"New Mexico", "New York", "North Carolina", "North Dakota", "Ohio", "Oklahoma", "Oregon", "Pennsylvania",
				"Rhode Island", "South Carolina", "South Dakota", "Tennessee", "Texas", "Utah", "Vermont", "Virginia",
				"Washington", "West Virginia", "Wisconsin", "Wyoming" };
		// 14 entries: the choose entry plus 13 provinces and territories, in alphabetical order.
		caStateNames = new String[] { choose, "Alberta", "British Columbia", "Manitoba", "New Brunswick",
				"Newfoundland and Labrador", "Northwest Territories", "Nova Scotia", "Nunavut", "Ontario",
				"Prince Edward Island", "Quebec", "Saskatchewan", "Yukon" };
	}
}
