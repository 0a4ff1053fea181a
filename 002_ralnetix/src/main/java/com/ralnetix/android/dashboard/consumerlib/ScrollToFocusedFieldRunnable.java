/*
 * Scrolls just enough to show the whole registration code field: the field's drawing rectangle, in
 * the field's own coordinates, goes to requestChildRectangleOnScreen with immediate, non-animated
 * scrolling.
 */
package com.ralnetix.android.dashboard.consumerlib;

import android.graphics.Rect;

final class ScrollToFocusedFieldRunnable
  implements Runnable
{
  final HaveRegCodeActivity activity;
  
  ScrollToFocusedFieldRunnable(HaveRegCodeActivity paramHaveRegCodeActivity)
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
