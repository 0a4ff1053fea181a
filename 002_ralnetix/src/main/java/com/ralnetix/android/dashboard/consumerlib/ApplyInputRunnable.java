/*
 * Holds a string and an EditText from construction, so that running it later calls
 * ConsumerUtils.showMessage with exactly those two values, in that order.
 */
package com.ralnetix.android.dashboard.consumerlib;

import android.widget.EditText;

final class ApplyInputRunnable
  implements Runnable
{
  final HaveRegCodeActivity activity;
  final String regCode;
  final EditText input;
  
  ApplyInputRunnable(HaveRegCodeActivity paramHaveRegCodeActivity, String paramString, EditText paramEditText)
  {
    this.activity = paramHaveRegCodeActivity;
    this.regCode = paramString;
    this.input = paramEditText;
  }
  
  @Override
  public final void run()
  {
    ConsumerUtils.showMessage(this.regCode, this.input);
  }
}
