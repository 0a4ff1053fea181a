/*
 * List adapter that shows each ScreenButton as a row with a title, description and icon. Every row
 * reports itself disabled, so the list doesn't treat rows as selectable items. Rows are inflated
 * from the given layout through the context's layout inflater, so the context must be an Activity.
 */
package com.ralnetix.android.dashboard.consumerlib;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public final class ScreenButtonAdapter extends ArrayAdapter
{

    public ScreenButtonAdapter(Context ctx, int resource, ScreenButton items[])
    {
        super(ctx, resource, items);
        buttons = null;
        context = ctx;
        layoutId = resource;
        buttons = items;
    }

    @Override
    public final boolean areAllItemsEnabled()
    {
        return false;
    }

    @Override
    public final boolean isEnabled(int i)
    {
        return false;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        // A recycled row is reused as is, and only its text and icon are rebound below. The
        // lookups assume the layout holds all three view ids.
        if(view == null)
            view = ((Activity)context).getLayoutInflater().inflate(layoutId, viewgroup, false);
        TextView titleView = (TextView)view.findViewById(ViewIds.buttonTitle);
        TextView descriptionView = (TextView)view.findViewById(ViewIds.buttonDescription);
        ImageView iconView = (ImageView)view.findViewById(ViewIds.buttonIcon);
        titleView.setText(buttons[i].getTitle());
        descriptionView.setText(buttons[i].getDescription());
        titleView.setClickable(false);
        descriptionView.setClickable(false);
        iconView.setClickable(false);
        iconView.setImageResource(buttons[i].getIconResId());
        return view;
    }

    private int layoutId;
    private ScreenButton buttons[];
    private Context context;
}
