/*
 * Google Analytics implementation of AnalyticsTracker. Global properties and the user id are
 * buffered under the object's lock and applied only when an event is sent. sendEvent copies the
 * event's fields into an EventBuilder, adds each buffered custom dimension, sets a pending user id
 * on the tracker, then sends the hit.
 */
package com.ralnetix.android.dashboard.consumerlib.analytic;

import android.content.Context;
import android.util.SparseArray;

import com.ralnetix.android.dashboard.consumerlib.ConsumerSettings;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

final class GoogleAnalyticsProvider
  extends AnalyticsTracker
{
  /**
   * Holds the id from storeUserId only until the next event applies it.
   */
  private String userId;
  private boolean userIdPending = false;
  /**
   * Maps dimension index to string value; a second put for the same index replaces the earlier
   * value.
   */
  private SparseArray customDimensions = new SparseArray();
  private GoogleAnalytics googleAnalytics;
  private Tracker tracker;
  
  GoogleAnalyticsProvider(Context paramContext)
  {
    this.googleAnalytics = GoogleAnalytics.getInstance(paramContext.getApplicationContext());
    this.tracker = this.googleAnalytics.newTracker(ConsumerSettings.getInstance2().getGaTrackingId());
    // The tracker also reports uncaught exceptions.
    this.tracker.enableExceptionReporting(true);
  }
  
  @Override
  final boolean sendEvent(AnalyticsEvent paramAnalyticsEvent)
  {
    HitBuilders.EventBuilder localEventBuilder = new HitBuilders.EventBuilder();
    localEventBuilder.setAction(paramAnalyticsEvent.getAction());
    localEventBuilder.setCategory(paramAnalyticsEvent.getCategory());
    localEventBuilder.setLabel(paramAnalyticsEvent.getLabel());
    localEventBuilder.setValue(paramAnalyticsEvent.getValue());
    applyCustomDimensions(localEventBuilder);
    this.tracker.send(localEventBuilder.build());
    return true;
  }
  
  @Override
  final boolean storeGlobalProperty(GlobalProperty paramGlobalProperty, String paramString)
  {
    // indexOf gives the enum's position, so VENDOR_CODE at index 3 becomes dimension 4; a null
    // property gives -1 and returns false.
    int i = GlobalProperty.ALL_VALUES.indexOf(paramGlobalProperty);
    if (i >= 0)
    {
      synchronized (this)
      {
        // Custom dimension indices start at 1
        this.customDimensions.put(i + 1, paramString);
      }
      return true;
    }
    return false;
  }
  
  @Override
  final synchronized boolean storeUserId(String paramString)
  {
    this.userId = paramString;
    this.userIdPending = true;
    return true;
  }
  
  private synchronized void applyCustomDimensions(HitBuilders.EventBuilder paramEventBuilder)
  {
    // Dimensions are cleared after being added to one event, so a property set once is attached
    // only to the next event sent, not to later ones.
    if (this.customDimensions.size() > 0)
    {
      for (int i = 0; i < this.customDimensions.size(); i++) {
        paramEventBuilder.setCustomDimension(this.customDimensions.keyAt(i), (String)this.customDimensions.valueAt(i));
      }
      this.customDimensions.clear();
    }
    if (this.userIdPending)
    {
      // "&uid" is the Google Analytics user-id field; set on the tracker it stays on later hits,
      // while the local copy and flag are cleared.
      this.tracker.set("&uid", this.userId);
      this.userIdPending = false;
      this.userId = null;
    }
  }
}
