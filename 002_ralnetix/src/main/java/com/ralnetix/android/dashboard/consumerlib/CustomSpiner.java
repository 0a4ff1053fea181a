/*
 * Spinner that replaces the platform dropdown with a single-choice dialog built by DialogBuilder.
 * It keeps its own adapter and selected index in sel. A pick in the dialog closes it, updates sel
 * and the base selection, and posts SpinnerItemSelectedRunnable to notify. setSelection is also
 * deferred through a Handler post to applySelection. getSelectedItem reads sel rather than the
 * base position.
 */
package com.ralnetix.android.dashboard.consumerlib;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.ralnetix.android.dashboardlib.DialogBuilder;

public class CustomSpiner extends Spinner implements AdapterView.OnItemClickListener{

	ArrayAdapter adapter=null;
	OnItemSelectedListener listner = null;
	int sel=0;
	Dialog dialog=null;
	DialogBuilder adb=null;
	public CustomSpiner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public boolean performClick() {
		// The guard keeps a second dialog from opening while one is showing. Returning true marks
		// the click as handled.
		if (dialog==null || !dialog.isShowing()) {
			adb=new DialogBuilder(getContext());
			dialog=adb.setTitle(getPrompt())
					.setSingleChoiceItems(adapter, sel,CustomSpiner.this)
					.create();
			dialog.show();
		}
		
		return true;
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int which,
			long id) {
		dialog.dismiss();
		sel=which;
		super.setSelection(which);
		
		Runnable r=new SpinnerItemSelectedRunnable(this,parent,view,which,id);
		new Handler().post(r);
	}
	public void setItems(ArrayAdapter adapter) {
		this.adapter=adapter;
		super.setAdapter(adapter);
		sel=0;
		super.setSelection(0);
	}
	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listner) {
		// The listener is kept here and never given to the base Spinner, so the platform does not
		// call it directly.
		this.listner=listner;
		
	}
	@Override
	public void setSelection(int id) {
		Runnable r=new SpinnerSelectRunnable(this,id);
		// The change is applied later, through applySelection on the looper, and sel is left
		// untouched by this call.
		new Handler().post(r);
	}
	final void applySelection(int id) {
		super.setSelection(id);
	}
	@Override
	public Object getSelectedItem() {
		ArrayAdapter a=adapter;
		int p=sel;
		
		// Returns null when no adapter is set or the adapter is empty.
		if (a!=null && a.getCount()>0 && p>=0) {
			return a.getItem(p);
		}
		return null;
	}
}
