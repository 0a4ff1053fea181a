/*
 * Scrolls the scroll view of the activity held by the creating NoRegCodeRunnable all the way to
 * its bottom when run.
 */
package com.ralnetix.android.dashboard.consumerlib;

final class ScrollDownRunnable
  implements Runnable
{
  final NoRegCodeRunnable owner;
  
  ScrollDownRunnable(NoRegCodeRunnable paramNoRegCodeRunnable)
  {
    this.owner = paramNoRegCodeRunnable;
  }
  
  @Override
  public final void run()
  {
    // 130 is View.FOCUS_DOWN: scroll to the bottom
    this.owner.activity.scrollView.fullScroll(130);
  }
}
