/*
 * Builds a Dialog from the shared dialog layout in the way AlertDialog.Builder does. The setters
 * store a title, message, icon, buttons, a custom view or a single-choice list, and each returns
 * the builder so calls can be chained. create() turns the stored values into views and takes one
 * of two paths, chosen by whether the theme's text color attribute resolves. The themed path also
 * copies the theme's button text color and background onto the buttons, while the other path keeps
 * the layout's colors and shows the list on white. Each visible button gets a small listener that
 * holds this builder and the dialog; on click it calls the matching stored DialogInterface
 * listener with 0 for positive, 1 for negative or 2 for neutral.
 */
package com.ralnetix.android.dashboardlib;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Creates a themed equivalent to AlertDialog.Builder.
 */
public final class DialogBuilder {
	/**
	 * Set only by the constructor and used for every string, drawable, color and theme lookup,
	 * including those the int-resource setters make at call time.
	 */
	private Context context = null;
	private Drawable icon = null;
	private CharSequence title = null;
	private CharSequence message = null;

	private CharSequence positiveText = null;

	/**
	 * Package-private so the button listener classes can read it when a button is clicked. Because
	 * they read it at click time rather than at create(), replacing it later changes what an
	 * existing dialog's button calls. A null value at create() hides the button.
	 */
	DialogInterface.OnClickListener positiveListener = null;

	private CharSequence negativeText = null;
	DialogInterface.OnClickListener negativeListener = null;

	private CharSequence neutralText = null;
	DialogInterface.OnClickListener neutralListener = null;

	/**
	 * Passed to Dialog.setCancelable at the end of create(); it starts true and only
	 * setNotCancelable changes it.
	 */
	private boolean cancelable = true;
	private View customView = null;
	
	/**
	 * Source of the list labels. create() copies its items into a String array and then replaces
	 * this field with a new adapter over that array.
	 */
	private ArrayAdapter listAdapter = null;
	private AdapterView.OnItemClickListener itemClickListener = null;
	/**
	 * Index that is checked and scrolled to the top when the list is built; it stays 0, the first
	 * row, unless setSingleChoiceItems sets it.
	 */
	private int checkedItem = 0;
	
	/**
	 * Holds the list made by the most recent create() call; each call builds a new one.
	 */
	private ListView listView = null;

	public DialogBuilder(Context context) {
		this.context = context;

	}

	/**
	 * Stores the list data only; the ListView is built in create(). Every item of listAdapter must
	 * be a String, because create() casts each one. The click listener is attached directly to the
	 * ListView, so it receives AdapterView arguments rather than a DialogInterface.
	 */
	public final DialogBuilder setSingleChoiceItems(ArrayAdapter listAdapter, int checkedItem, AdapterView.OnItemClickListener itemClickListener)
	{
		this.listAdapter = listAdapter;
		this.itemClickListener = itemClickListener;
		this.checkedItem = checkedItem;
		return this;
	}

	public final DialogBuilder setNotCancelable() {
		this.cancelable = false;
		return this;
	}

	/**
	 * Resolves the resource now and stores the resulting text, so whichever setTitle overload is
	 * called last wins.
	 */
	public final DialogBuilder setTitle(int stringResId) {
		this.title = context.getString(stringResId);
		return this;
	}

	public final DialogBuilder setTitle(CharSequence text) {
		this.title = text;
		return this;
	}

	public final DialogBuilder setMessage(int stringResId) {
		this.message = context.getString(stringResId);
		return this;
	}

	public final DialogBuilder setMessage(CharSequence text) {
		this.message = text;
		return this;
	}

	/**
	 * Loads the drawable now through Resources. create() puts it in the icon view, and if no icon
	 * was set that view gets null.
	 */
	public final DialogBuilder setIcon(int drawableResId) {
		this.icon = context.getResources().getDrawable(drawableResId);
		return this;
	}

	public final DialogBuilder setPositiveButton(CharSequence text,
			DialogInterface.OnClickListener listener) {
		this.positiveText = text;
		this.positiveListener = listener;
		return this;
	}

	/**
	 * Same as the CharSequence overload, except that the label is looked up when this is called.
	 */
	public final DialogBuilder setPositiveButton(int resourceId,
			DialogInterface.OnClickListener listener) {
		this.positiveText = context.getString(resourceId);
		this.positiveListener = listener;
		return this;
	}

	public final DialogBuilder setNegativeButton(DialogInterface.OnClickListener listener) {
		// The negative button always uses the system "Cancel" label.
		this.negativeText = context.getString(android.R.string.cancel);
		this.negativeListener = listener;
		return this;
	}

	/**
	 * create() adds this view to the custom container; a single-choice list, if one is also set,
	 * replaces it there.
	 */
	public final DialogBuilder setCustomView(View view) {
		this.customView = view;
		return this;
	}

	/**
	 * Builds a new, unshown Dialog from the stored values on each call. Both branches set up the
	 * same views in the same order and differ only in button styling, title and message color, and
	 * list appearance.
	 */
	public final Dialog create() {
		Dialog dialog = new Dialog(context);
		final Resources.Theme theme = context.getTheme();

		// Get the theme's text color; button colors are only applied when
		// it resolves.
		TypedValue textColor = new TypedValue();
		// With resolveRefs true, references are followed, so textColor.resourceId names the color
		// resource used below for the title and message.
		if (theme.resolveAttribute(android.R.attr.textColor, textColor, true)) {
			TypedValue buttonStyle = new TypedValue();
			// The resource id of the button style selects the style read next. Its textColor and
			// background entries become the color and drawable given to every visible button.
			theme.resolveAttribute(android.R.attr.buttonStyle, buttonStyle,
					true);

			// Get some button style attributes.
			TypedArray r = context.obtainStyledAttributes(buttonStyle.resourceId, new int[]  { 
		            android.R.attr.textColor,
		            android.R.attr.background });
			TypedValue buttonColor = new TypedValue();
			// Indexes 0 and 1 follow the order of the attribute array above: text color first,
			// then background.
			r.getValue(0, buttonColor);
			TypedValue buttonBackground = new TypedValue();
			r.getValue(1, buttonBackground);

			// The window feature must be requested before setContentView, because Android rejects
			// feature requests once content has been added. The layout supplies its own title view
			// instead.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(LayoutIds2.dialogLayout);

			// The root, icon, title panel, custom container and content panel are made transparent
			// so the dialog window's background shows through them.
			View root = dialog.findViewById(ViewIds.rootView);
			root.setBackgroundColor(context.getResources().getColor(
					android.R.color.transparent));
			root.findViewById(ViewIds.iconView).setBackgroundColor(
					context.getResources().getColor(
							android.R.color.transparent));
			dialog.findViewById(ViewIds.titlePanel).setBackgroundColor(
					context.getResources().getColor(
							android.R.color.transparent));
			dialog.findViewById(ViewIds.customContainer).setBackgroundColor(
					context.getResources().getColor(
							android.R.color.transparent));
			dialog.findViewById(ViewIds.contentPanel).setBackgroundColor(
					context.getResources().getColor(
							android.R.color.transparent));

			TextView titleView = (TextView) dialog
					.findViewById(ViewIds.titleView);
			titleView.setText(title);
			titleView.setTextColor(context.getResources().getColor(textColor.resourceId));

			TextView messageView = (TextView) dialog
					.findViewById(ViewIds.messageView);
			messageView.setText(message);
			messageView.setTextColor(context.getResources().getColor(textColor.resourceId));

			// The custom view replaces whatever the layout put in the container.
			if (customView != null) {
				LinearLayout container = (LinearLayout) dialog
						.findViewById(ViewIds.customContainer);
				container.removeAllViews();
				container.addView(customView);
			}
			
			// Runs after the custom view step, so when both are set the list's removeAllViews
			// drops the custom view and only the list is shown.
			if (listAdapter != null) {
				// The labels are copied into plain Strings so the list can use the platform
				// dropdown row layout; for example, an adapter over three Strings gives a
				// three-entry array.
				String[] list = new String[listAdapter.getCount()];
				for(int i = 0; i < listAdapter.getCount(); i++) {
					list[i] = (String) listAdapter.getItem(i);
				}
				
				// Reassigns the field, so a second create() copies from this new adapter, which
				// still holds Strings.
				listAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, list);
				listView = new ListView(context);
				listView.setAdapter(listAdapter);
				listView.setItemsCanFocus(true);			
				// Single-choice mode keeps exactly one row checked, so checking a new row unchecks
				// the previous one.
				listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
				// The caller's listener is attached unchanged; a row click does not dismiss the
				// dialog unless that listener does so.
				listView.setOnItemClickListener(itemClickListener);
				listView.setItemChecked(checkedItem, true);
				// Scrolls so the checked row sits at the top with offset 0; with checkedItem 5,
				// the sixth row is the first one visible.
				listView.setSelectionFromTop(checkedItem, 0);	
				LinearLayout container = (LinearLayout) dialog
						.findViewById(ViewIds.customContainer);
				container.removeAllViews();
				container.addView(listView);
			}

			// Set the icon.
			ImageView iconView = (ImageView) dialog
					.findViewById(ViewIds.iconView);
			iconView.setImageDrawable(icon);

			// Show positive button if necessary and set the 
			// correct colors and listener.
			Button positiveButton = (Button) dialog
					.findViewById(ViewIds.positiveButton);
			// Visibility depends only on whether a listener is set; a label without a listener
			// does not show the button.
			if (positiveListener != null) {
				positiveButton.setText(positiveText);
				// Build.VERSION.SDK is the API level as a string. setBackground exists only from
				// API 16, so older versions use setBackgroundDrawable.
				if (Integer.parseInt(Build.VERSION.SDK) >= 16) {
					positiveButton.setBackground(context.getResources().getDrawable(buttonBackground.resourceId));
				} else {
					positiveButton.setBackgroundDrawable(context.getResources().getDrawable(buttonBackground.resourceId));
				}
				
				positiveButton.setTextColor(context.getResources().getColor(buttonColor.resourceId));
				// The listener gets this builder rather than the stored listener, so a click reads
				// positiveListener from the builder and passes 0 as the which value.
				positiveButton.setOnClickListener(new ThemedPositiveListener(this, dialog));
				positiveButton.setVisibility(View.VISIBLE);
			} else {
				positiveButton.setVisibility(View.GONE);
			}

			// Show negative button if necessary and set the 
			// correct colors and listener.
			Button negativeButton = (Button) dialog
					.findViewById(ViewIds.negativeButton);
			if (negativeListener != null) {
				negativeButton.setText(negativeText);
				if (Integer.parseInt(Build.VERSION.SDK) >= 16) {
					negativeButton.setBackground(context.getResources().getDrawable(buttonBackground.resourceId));
				} else {
					negativeButton.setBackgroundDrawable(context.getResources().getDrawable(buttonBackground.resourceId));
				}
				negativeButton.setTextColor(context.getResources().getColor(buttonColor.resourceId));
				negativeButton.setOnClickListener(new ThemedNegativeListener(this, dialog));
				negativeButton.setVisibility(View.VISIBLE);
			} else {
				negativeButton.setVisibility(View.GONE);
			}
			
			// Show neutral button if necessary and set the 
			// correct colors and listener.
			Button neutralButton = (Button) dialog
					.findViewById(ViewIds.neutralButton);
			if (neutralListener != null) {
				neutralButton.setText(neutralText);
				if (Integer.parseInt(Build.VERSION.SDK) >= 16) {
					neutralButton.setBackground(context.getResources().getDrawable(buttonBackground.resourceId));
				} else {
					neutralButton.setBackgroundDrawable(context.getResources().getDrawable(buttonBackground.resourceId));
				}
				neutralButton.setTextColor(context.getResources().getColor(buttonColor.resourceId));
				neutralButton.setOnClickListener(new ThemedNeutralListener(this, dialog));
				neutralButton.setVisibility(View.VISIBLE);
			} else {
				neutralButton.setVisibility(View.GONE);
			}

			// Applied last in both branches; with cancelable false, the back key does not dismiss
			// the dialog.
			dialog.setCancelable(this.cancelable);
		} else {
			// Fallback for a theme with no resolvable text color: the same layout and
			// transparency, but the title, message and buttons keep the layout's own colors.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(LayoutIds2.dialogLayout);

			View root = dialog.findViewById(ViewIds.rootView);
			root.setBackgroundColor(context.getResources().getColor(
					android.R.color.transparent));
			root.findViewById(ViewIds.iconView).setBackgroundColor(
					context.getResources().getColor(
							android.R.color.transparent));
			dialog.findViewById(ViewIds.titlePanel).setBackgroundColor(
					context.getResources().getColor(
							android.R.color.transparent));
			dialog.findViewById(ViewIds.customContainer).setBackgroundColor(
					context.getResources().getColor(
							android.R.color.transparent));
			dialog.findViewById(ViewIds.contentPanel).setBackgroundColor(
					context.getResources().getColor(
							android.R.color.transparent));

			TextView titleView = (TextView) dialog
					.findViewById(ViewIds.titleView);
			titleView.setText(title);

			TextView messageView = (TextView) dialog
					.findViewById(ViewIds.messageView);
			messageView.setText(message);

			if (customView != null) {
				LinearLayout container = (LinearLayout) dialog
						.findViewById(ViewIds.customContainer);
				container.removeAllViews();
				container.addView(customView);
			}
			
			if (listAdapter != null) {
				String[] list = new String[listAdapter.getCount()];
				for(int i = 0; i < listAdapter.getCount(); i++) {
					list[i] = (String) listAdapter.getItem(i);
				}
				
				// Rows are inflated through a context that wraps StyleIds.listTheme, so they take
				// that style instead of the dialog theme.
				listAdapter = new ArrayAdapter(new ContextThemeWrapper(context, StyleIds.listTheme), android.R.layout.simple_spinner_dropdown_item,  list);
				listView = new ListView(context);
				// Only this branch gives the list a fixed white background; the themed branch
				// leaves the ListView's default.
				listView.setBackgroundColor(Color.WHITE);
				listView.setAdapter(listAdapter);
				listView.setItemsCanFocus(true);			
				listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
				listView.setOnItemClickListener(itemClickListener);
				listView.setItemChecked(checkedItem, true);
				listView.setSelectionFromTop(checkedItem, 0);	
				LinearLayout container = (LinearLayout) dialog
						.findViewById(ViewIds.customContainer);
				container.removeAllViews();
				container.addView(listView);
			}

			ImageView iconView = (ImageView) dialog
					.findViewById(ViewIds.iconView);
			iconView.setImageDrawable(icon);

			Button positiveButton = (Button) dialog
					.findViewById(ViewIds.positiveButton);
			if (positiveListener != null) {
				positiveButton.setText(positiveText);
				// The plain listener classes act like the themed ones: on click they call the
				// builder's positiveListener with 0.
				positiveButton.setOnClickListener(new PositiveListener(this, dialog));
				positiveButton.setVisibility(View.VISIBLE);
			} else {
				positiveButton.setVisibility(View.GONE);
			}

			Button negativeButton = (Button) dialog
					.findViewById(ViewIds.negativeButton);
			if (negativeListener != null) {
				negativeButton.setText(negativeText);
				negativeButton.setOnClickListener(new NegativeListener(this, dialog));
				negativeButton.setVisibility(View.VISIBLE);
			} else {
				negativeButton.setVisibility(View.GONE);
			}
			
			Button neutralButton = (Button) dialog
					.findViewById(ViewIds.neutralButton);
			if (neutralListener != null) {
				neutralButton.setText(neutralText);
				neutralButton.setOnClickListener(new NeutralListener(this, dialog));
				neutralButton.setVisibility(View.VISIBLE);
			} else {
				neutralButton.setVisibility(View.GONE);
			}

			dialog.setCancelable(this.cancelable);
		}

		// The dialog is returned without being shown; the caller must call show().
		return dialog;
	}

}
