/*
 * Mutable event built in fluent style: the tracker supplies the action at creation, callers chain
 * setCategory and setLabel, and send hands the whole event to the owning tracker's sendEvent. No
 * setter exists for value, so getValue returns 0.
 */
package com.ralnetix.android.dashboard.consumerlib.analytic;

public final class AnalyticsEvent
{
  private final String action;
  private String category;
  private String label;
  private final AnalyticsTracker owner;
  private long value;
  
  AnalyticsEvent(AnalyticsTracker paramAnalyticsTracker, String paramString)
  {
    this.owner = paramAnalyticsTracker;
    this.action = paramString;
  }
  
  /**
   * Returns whatever the owning tracker's sendEvent returns; GoogleAnalyticsProvider returns true.
   */
  public final boolean send()
  {
    return this.owner.sendEvent(this);
  }
  
  public final AnalyticsEvent setCategory(String paramString)
  {
    this.category = paramString;
    return this;
  }
  
  public final AnalyticsEvent setLabel(String paramString)
  {
    this.label = paramString;
    return this;
  }
  
  /** A flow event's flow id is its label. */
  public final AnalyticsEvent setFlowId(String paramString)
  {
    return setLabel(paramString);
  }
  
  public final String getAction()
  {
    return this.action;
  }
  
  public final String getCategory()
  {
    return this.category;
  }
  
  public final String getLabel()
  {
    return this.label;
  }
  
  public final long getValue()
  {
    return this.value;
  }
}
