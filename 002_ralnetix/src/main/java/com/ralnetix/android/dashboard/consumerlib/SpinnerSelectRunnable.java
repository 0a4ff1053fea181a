/*
 * Runnable that stores position in the spinner's sel field and then passes the same position to
 * applySelection, in that order.
 */
package com.ralnetix.android.dashboard.consumerlib;

final class SpinnerSelectRunnable
    implements Runnable
{

    SpinnerSelectRunnable(CustomSpiner customSpiner, int i)
    {
        super();
        spinner = customSpiner;
        position = i;
    }

    @Override
    public final void run()
    {
        spinner.sel = position;
        spinner.applySelection(position);
    }

    final CustomSpiner spinner;
    final int position;
}
