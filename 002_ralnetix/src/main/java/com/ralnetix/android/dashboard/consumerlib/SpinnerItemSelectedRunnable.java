/*
 * Replays an onItemSelected call to the spinner's listner later, with the arguments captured at
 * construction. The listener is looked up when this runs, not when it is built. A listener cleared
 * in between is skipped, and one set in between is called.
 */
package com.ralnetix.android.dashboard.consumerlib;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerItemSelectedRunnable
    implements Runnable
{

    SpinnerItemSelectedRunnable(CustomSpiner customSpiner, AdapterView parentView, View view, int i, long l)
    {
        super();
        spinner = customSpiner;
        adapterView = parentView;
        selectedView = view;
        position = i;
        id = l;
    }

    @Override
    public final void run()
    {
        if(spinner.listner != null)
            spinner.listner.onItemSelected(adapterView, selectedView, position, id);
    }

    final CustomSpiner spinner;
    final AdapterView adapterView;
    final View selectedView;
    final int position;
    final long id;
}
