/*
 * Makes the same two calls as ScrollToFocusedFieldRunnable: takes regCodeInput's drawing rectangle
 * and asks the scroll view to bring it on screen immediately, without animation.
 */
package com.ralnetix.android.dashboard.consumerlib;

import android.graphics.Rect;

final class ScrollToInputRunnable
  implements Runnable
{
  final HaveRegCodeActivity activity;
  
  ScrollToInputRunnable(HaveRegCodeActivity paramHaveRegCodeActivity)
  {
    this.activity = paramHaveRegCodeActivity;
  }
  
  @Override
  public final void run()
  {
    Rect localRect = new Rect();
    this.activity.regCodeInput.getDrawingRect(localRect);
    this.activity.scrollView.requestChildRectangleOnScreen(this.activity.regCodeInput, localRect, true);
  }
}
