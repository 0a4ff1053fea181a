/*
 * Works like the state-spinner runnable, but for the country spinner. Its own drawing rectangle is
 * brought on screen through the scroll view, jumping there at once instead of animating.
 */
package com.ralnetix.android.dashboard.consumerlib;

import android.graphics.Rect;

final class ScrollToTopFieldRunnable
    implements Runnable
{

    ScrollToTopFieldRunnable(EnterUserInfoActivity enterUserInfoActivity)
    {
        super();
        activity = enterUserInfoActivity;
    }

    @Override
    public final void run()
    {
        Rect rect = new Rect();
        activity.countrySpinner.getDrawingRect(rect);
        activity.scrollView.requestChildRectangleOnScreen(activity.countrySpinner, rect, true);
    }

    final EnterUserInfoActivity activity;
}
