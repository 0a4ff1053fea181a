/*
 * Shows a list of maps as platform simple_list_item_2 rows. SimpleAdapter binds each key in from
 * to the view id at the same index in to. After the superclass builds or reuses a row, the second
 * line gets two lines at positions 0 and 7 and one line everywhere else.
 */
package com.ralnetix.android.dashboardlib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.TwoLineListItem;

import java.util.List;
import java.util.Map;

final class TwoLineAdapter extends SimpleAdapter {
	
	// Activity that owns this adapter
	final AgentTabActivity activity;
	
	TwoLineAdapter(AgentTabActivity activity, Context context, List<? extends Map<String, ?>> data, String[] from, int[] to)
	{
		super(context, data, android.R.layout.simple_list_item_2, from, to);
		this.activity = activity;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View v = super.getView(position, convertView, parent);
		
		if (v instanceof TwoLineListItem)
		{
			TwoLineListItem twoLineListItem = (TwoLineListItem) v;
			TextView text2 = twoLineListItem.getText2();
				
			if (position == 0 || position == 7) 
			{
				text2.setLines(2);				
			}
			else 
			{
				// Rows are recycled through convertView, so without this a row first used at
				// position 0 would keep two lines.
				text2.setLines(1);
			}
		}
		
		return v;
	}
}
