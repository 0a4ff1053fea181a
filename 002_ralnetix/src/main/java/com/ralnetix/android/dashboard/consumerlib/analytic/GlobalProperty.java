/*
 * Analytics dimension keys whose order sets the custom dimension index, since the provider uses
 * position in ALL_VALUES plus one: COUNTRY_CODE is 1 and FROM_SOURCE is 17.
 */
package com.ralnetix.android.dashboard.consumerlib.analytic;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum GlobalProperty
{
  COUNTRY_CODE,
  PRODUCT_CODE,
  TERM_LENGTH,
  VENDOR_CODE,
  CHANNEL_CODE,
  LANGUAGE_SELECTION,
  AUTO_RENEWAL_FLAG,
  TRIAL_FLAG,
  USER_ID,
  LOGGED_IN,
  CUSTOMER_TYPE,
  CREATIVE_ID,
  OFFER_PLACEMENT,
  OFFER_DISPLAY_STYLE,
  MANDATORY_PARTICIPATION,
  LOCALE_CODE,
  FROM_SOURCE;
  
  /**
   * Reordering or inserting a constant shifts the dimension index of every later one.
   */
  public static List ALL_VALUES = Collections.unmodifiableList(Arrays.asList(values()));
}
