/*
 * Runnable that scrolls the user-info screen's scroll view until the state spinner is fully
 * visible. getDrawingRect gives the rectangle in the spinner's own coordinates, which
 * requestChildRectangleOnScreen expects. Passing true asks for an immediate rather than animated
 * scroll.
 */
package com.ralnetix.android.dashboard.consumerlib;

import android.graphics.Rect;

final class ScrollToBottomFieldRunnable
    implements Runnable
{

    ScrollToBottomFieldRunnable(EnterUserInfoActivity enterUserInfoActivity)
    {
        super();
        activity = enterUserInfoActivity;
    }

    @Override
    public final void run()
    {
        Rect rect = new Rect();
        activity.stateSpinner.getDrawingRect(rect);
        activity.scrollView.requestChildRectangleOnScreen(activity.stateSpinner, rect, true);
    }

    final EnterUserInfoActivity activity;
}
