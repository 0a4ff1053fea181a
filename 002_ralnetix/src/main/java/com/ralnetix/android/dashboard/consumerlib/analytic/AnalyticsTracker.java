/*
 * Static entry point for analytics: each public static method goes through one lazily created
 * tracker, which is a GoogleAnalyticsProvider built from the application instance. Callers build
 * flow events with newFlowEvent, set dimensions with setGlobalProperty and the user id with
 * setUserId; subclasses implement the three abstract send and store methods.
 */
package com.ralnetix.android.dashboard.consumerlib.analytic;

import com.ralnetix.android.dashboard.consumerlib.ConsumerSettings;
import com.ralnetix.android.dashboard.consumerlib.DashboardConsumerLibraryApplication;

import java.util.Locale;

public abstract class AnalyticsTracker
{
  /**
   * volatile lets the double-checked locking in getInstance hand a fully built tracker to other
   * threads without taking the lock.
   */
  private static volatile AnalyticsTracker instance = null;
  
  /**
   * Sets five of the properties; country and locale are read from the default Locale at call time,
   * for example "US" and "en_US".
   */
  public static void initGlobalProperties()
  {
    setGlobalProperty(GlobalProperty.COUNTRY_CODE, Locale.getDefault().getCountry());
    setGlobalProperty(GlobalProperty.VENDOR_CODE, ConsumerSettings.getInstance2().getPartnerCode());
    setGlobalProperty(GlobalProperty.CHANNEL_CODE, "ANDROID");
    setGlobalProperty(GlobalProperty.LOCALE_CODE, Locale.getDefault().toString());
    setGlobalProperty(GlobalProperty.PRODUCT_CODE, ConsumerSettings.getInstance2().getProductCode());
  }
  
  public static boolean setUserId(String paramString)
  {
    return getInstance().storeUserId(paramString);
  }
  
  public static final AnalyticsEvent newFlowEvent()
  {
    // Every flow event has action "Flow" and category "Android Flow"; callers add the label.
    return new AnalyticsEvent(getInstance(), "Flow").setCategory("Android Flow");
  }
  
  public static boolean setGlobalProperty(GlobalProperty paramGlobalProperty, String paramString)
  {
    return getInstance().storeGlobalProperty(paramGlobalProperty, paramString);
  }
  
  private static AnalyticsTracker getInstance()
  {
    AnalyticsTracker localAnalyticsTracker = instance;
    // The second null check under the class lock stops two threads from both creating a provider.
    if (localAnalyticsTracker == null) {
      synchronized (AnalyticsTracker.class)
      {
        localAnalyticsTracker = instance;
        if (localAnalyticsTracker == null)
        {
          localAnalyticsTracker = new GoogleAnalyticsProvider(DashboardConsumerLibraryApplication.getInstance());
          instance = localAnalyticsTracker;
        }
      }
    }
    return localAnalyticsTracker;
  }
  
  abstract boolean sendEvent(AnalyticsEvent paramAnalyticsEvent);
  
  abstract boolean storeGlobalProperty(GlobalProperty paramGlobalProperty, String paramString);
  
  abstract boolean storeUserId(String paramString);
}
