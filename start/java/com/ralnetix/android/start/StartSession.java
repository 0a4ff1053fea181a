package com.ralnetix.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part of a run: creates the app's Application, opens its launcher screen, and plays each step read
 * from standard input, running the activities, services and broadcasts that the app starts as the system would.
 * After each step it prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class,
		RealTabs.TabContent.class })
public class StartSession {
	/** One screen on the back stack and the request code it was started for (-1: none). */
	private static final class Screen {
		final ActivityController<? extends Activity> controller;
		final int requestCode;
		final Intent intent;
		/** The activity that asked for the result (a tab's content asks through its group). */
		final Activity requester;

		Screen(ActivityController<? extends Activity> controller, int requestCode, Intent intent, Activity requester) {
			this.controller = controller;
			this.requestCode = requestCode;
			this.intent = intent;
			this.requester = requester;
		}
	}

	private final Deque<Screen> stack = new ArrayDeque<>();
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	private Application app;
	private ShadowApplication host;
	private int startId;
	private int toasts;
	/** The activity whose view or menu the user's last step acted on. */
	private Activity actor;
	/** The system's permission dialog that is open: the asking screen, its request code and the permissions. */
	private Activity permissionAsker;
	private int permissionCode;
	private String[] permissionNames;
	private final Map<String, Integer> denials = new HashMap<>();

	@Test
	public void run() throws Exception {
		app = RuntimeEnvironment.getApplication();
		host = shadowOf(app);
		ShadowAlarmManager.setAutoSchedule(true);
		// the framework's tabs start their content activities through ActivityThread, which asks its system context
		org.robolectric.util.ReflectionHelpers.setField(android.app.ActivityThread.currentActivityThread(), "mSystemContext", app.getBaseContext());
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		if (launch == null) {
			throw new IllegalStateException("the manifest names no launcher activity");
		}
		System.out.println("> start " + launch.getComponent().getClassName());
		open(launch, -1);
		settle(0);
		show();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			try {
				step(line);
			} catch (Exception e) {
				System.out.println("! " + e);
			}
			show();
		}
		while (!stack.isEmpty()) {
			stack.pop().controller.pause().stop().destroy();
		}
	}

	private void step(String line) throws Exception {
		actor = null;
		String[] words = line.split("\\s+", 2);
		String rest = words.length > 1 ? words[1] : "";
		switch (words[0]) {
			case "tap":
				tap(rest);
				break;
			case "type": {
				String[] parts = rest.split("\\s+", 2);
				View view = viewById(parts[0]);
				((EditText) view).setText(parts.length > 1 ? parts[1] : "");
				break;
			}
			case "pick": {
				String[] parts = rest.split("\\s+", 2);
				AdapterView<?> view = (AdapterView<?>) viewById(parts[0]);
				// the user's way: tap the spinner, then the row in the chooser it opens, if it opens one
				Dialog before = openDialog();
				view.performClick();
				shadowOf(Looper.getMainLooper()).idle();
				Dialog chooser = openDialog();
				AdapterView<?> rows = chooser != null && chooser != before ? listIn(chooser.getWindow().getDecorView()) : null;
				if (rows != null) {
					int i = indexOf(rows, parts[1]);
					rows.performItemClick(rows.getChildAt(i - rows.getFirstVisiblePosition()), i, rows.getItemIdAtPosition(i));
				} else {
					view.setSelection(indexOf(view, parts[1]));
				}
				break;
			}
			case "back":
				current().onBackPressed();
				break;
			case "menu":
				for (MenuItem item : menuItems()) {
					System.out.println("  menu item: " + item.getTitle());
				}
				break;
			case "open":
				open(new Intent().setClassName(app, rest), -1);
				break;
			case "broadcast":
				app.sendBroadcast(intent(rest));
				break;
			case "service":
				app.startService(intent(rest).setClassName(app, agentService()));
				break;
			case "idle":
				settle(rest.isEmpty() ? 0 : Long.parseLong(rest));
				return;
			default:
				throw new IllegalArgumentException("unknown step: " + words[0]);
		}
		settle(0);
	}

	/** The agent's service, as the manifest names it. */
	private String agentService() {
		return "com.ralnetix.android.agentlib.CTMobileAndroid";
	}

	/** ACTION [key=value ...]: an intent with string extras (true/false and whole numbers keep their types). */
	private static Intent intent(String text) {
		String[] parts = text.split("\\s+");
		Intent intent = new Intent(parts[0]);
		for (int i = 1; i < parts.length; i++) {
			String[] pair = parts[i].split("=", 2);
			String value = pair.length > 1 ? pair[1] : "";
			if (value.equals("true") || value.equals("false")) {
				intent.putExtra(pair[0], Boolean.parseBoolean(value));
			} else if (value.matches("-?\\d{1,9}")) {
				intent.putExtra(pair[0], Integer.parseInt(value));
			} else {
				intent.putExtra(pair[0], value);
			}
		}
		return intent;
	}

	private Activity current() {
		if (stack.isEmpty()) {
			throw new IllegalStateException("no screen is open");
		}
		return stack.peek().controller.get();
	}

	/** Taps the dialog's or the screen's view, or the menu item, whose text is the given one. */
	private void tap(String text) {
		if (permissionAsker != null && (text.equals("Allow") || text.equals("Don't allow"))) {
			answerPermissions(text.equals("Allow"));
			return;
		}
		Dialog dialog = openDialog();
		if (dialog != null) {
			if (dialog instanceof AlertDialog) {
				AlertDialog alert = (AlertDialog) dialog;
				for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL }) {
					if (alert.getButton(which) != null && text.contentEquals(alert.getButton(which).getText())) {
						alert.getButton(which).performClick();
						return;
					}
				}
			}
			if (click(dialog.getWindow().getDecorView(), text)) {
				return;
			}
		}
		if (!stack.isEmpty() && click(current().getWindow().getDecorView(), text)) {
			return;
		}
		for (MenuItem item : menuItems()) {
			if (text.contentEquals(item.getTitle())) {
				actor = current();
				current().onOptionsItemSelected(item);
				return;
			}
		}
		throw new IllegalArgumentException("nothing on the screen reads \"" + text + "\"");
	}

	private boolean click(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			for (View target = view; target != null; target = target.getParent() instanceof View ? (View) target.getParent() : null) {
				if (target.getParent() instanceof AdapterView) {
					AdapterView<?> list = (AdapterView<?>) target.getParent();
					int position = list.getPositionForView(target);
					actor = activityOf(target);
					return list.performItemClick(target, position, list.getItemIdAtPosition(position));
				}
				if (target.isClickable() || target.hasOnClickListeners()) {
					actor = activityOf(target);
					return target.performClick();
				}
			}
			actor = activityOf(view);
			return view.performClick();
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (click(group.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private static Activity activityOf(View view) {
		android.content.Context context = view.getContext();
		while (!(context instanceof Activity) && context instanceof android.content.ContextWrapper) {
			context = ((android.content.ContextWrapper) context).getBaseContext();
		}
		return context instanceof Activity ? (Activity) context : null;
	}

	private View viewById(String name) {
		int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
		Dialog dialog = openDialog();
		View view = dialog != null ? dialog.findViewById(id) : null;
		if (view == null) {
			view = current().findViewById(id);
		}
		if (view == null) {
			throw new IllegalArgumentException("no view with id " + name);
		}
		return view;
	}

	private static AdapterView<?> listIn(View view) {
		if (view instanceof android.widget.ListView) {
			return (AdapterView<?>) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			AdapterView<?> found = listIn(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static int indexOf(AdapterView<?> view, String text) {
		for (int i = 0; i < view.getCount(); i++) {
			if (String.valueOf(view.getItemAtPosition(i)).equals(text)) {
				return i;
			}
		}
		throw new IllegalArgumentException("no item " + text);
	}

	private Iterable<MenuItem> menuItems() {
		Menu menu = new RoboMenu(current());
		if (current().onCreateOptionsMenu(menu)) {
			current().onPrepareOptionsMenu(menu);
		}
		java.util.List<MenuItem> items = new java.util.ArrayList<>();
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).isVisible()) {
				items.add(menu.getItem(i));
			}
		}
		return items;
	}

	private static Dialog openDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** Runs the main looper and the work that the app hands to the system until nothing is left to do. */
	private void settle(long advanceMs) throws Exception {
		if (advanceMs > 0) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(advanceMs));
		}
		for (int round = 0; round < 50; round++) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean busy = startActivities() | startServices() | finishActivities();
			if (!busy) {
				Thread.sleep(round < 5 ? 50 : 100);
				shadowOf(Looper.getMainLooper()).idle();
				if (!(startActivities() | startServices() | finishActivities()) && round >= 5) {
					return;
				}
			}
		}
	}

	private boolean startActivities() {
		boolean any = false;
		for (Intent next; (next = host.peekNextStartedActivity()) != null;) {
			ShadowActivity.IntentForResult forResult = host.peekNextStartedActivityForResult();
			int requestCode = -1;
			if (forResult != null && forResult.intent == next) {
				host.getNextStartedActivityForResult();
				requestCode = forResult.requestCode;
			}
			host.getNextStartedActivity();
			open(next, requestCode);
			any = true;
		}
		return any;
	}

	@SuppressWarnings("unchecked")
	private void open(Intent intent, int requestCode) {
		ComponentName component = intent.getComponent();
		if (component == null) {
			ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
			component = info == null || info.activityInfo == null ? null
					: new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
		}
		if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()) && !stack.isEmpty()) {
			permissionAsker = current();
			permissionCode = requestCode;
			permissionNames = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
			if (java.util.Arrays.stream(permissionNames).allMatch(name -> denials.getOrDefault(name, 0) > 1)) {
				answerPermissions(false); // refused twice: the system no longer asks
			}
			return;
		}
		Class<? extends Activity> type = component == null ? null : (Class<? extends Activity>) appClass(component.getClassName());
		if (type == null) {
			System.out.println("  (the system opens: " + intent + ")");
			return;
		}
		if (!declared(component, false)) {
			System.out.println("  (no activity declared in the manifest for: " + intent + ")");
			return;
		}
		if (!stack.isEmpty() && !current().isFinishing()) {
			stack.peek().controller.pause();
		}
		Activity requester = requestCode < 0 || stack.isEmpty() ? null : actor != null ? actor : current();
		stack.push(new Screen(Robolectric.buildActivity(type, intent).setup(), requestCode, intent, requester));
	}

	/** The user's answer in the system's permission dialog; a second refusal means "don't ask again", as on Android 11+. */
	private void answerPermissions(boolean allow) {
		Activity asker = permissionAsker;
		permissionAsker = null;
		int[] results = new int[permissionNames.length];
		for (int i = 0; i < permissionNames.length; i++) {
			String name = permissionNames[i];
			if (allow) {
				host.grantPermissions(name);
			} else {
				host.denyPermissions(name);
				denials.merge(name, 1, Integer::sum);
				shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(name, denials.get(name) == 1);
			}
			results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
		}
		// the system's answer also ends the activity's pending request, so that it may ask again
		org.robolectric.util.ReflectionHelpers.setField(asker, "mHasCurrentPermissionsRequest", false);
		asker.onRequestPermissionsResult(permissionCode, permissionNames, results);
	}

	private boolean finishActivities() {
		boolean any = false;
		for (Screen top; !stack.isEmpty() && (top = stack.peek()).controller.get().isFinishing();) {
			stack.pop();
			ShadowActivity finished = shadowOf(top.controller.get());
			top.controller.pause().stop().destroy();
			if (!stack.isEmpty()) {
				if (top.requestCode >= 0) {
					if (top.requester != null && top.requester != current()) {
						// a tab's content asked: its group hands the result on to it
						shadowOf(top.requester).callOnActivityResult(top.requestCode, finished.getResultCode(), finished.getResultIntent());
					} else {
						shadowOf(current()).receiveResult(top.intent, finished.getResultCode(), finished.getResultIntent());
					}
				}
				stack.peek().controller.resume();
			}
			any = true;
		}
		return any;
	}

	@SuppressWarnings("unchecked")
	private boolean startServices() {
		boolean any = false;
		for (Intent stopped; (stopped = host.getNextStoppedService()) != null;) {
			ServiceController<? extends Service> controller = services.remove(serviceName(stopped));
			if (controller != null) {
				controller.destroy();
			}
			any = true;
		}
		for (Intent next; (next = host.getNextStartedService()) != null;) {
			String name = serviceName(next);
			Class<?> type = name == null ? null : appClass(name);
			if (type == null || !Service.class.isAssignableFrom(type)
					|| next.getComponent() != null && !declared(next.getComponent(), true)) {
				System.out.println("  (no service in the app for: " + next + ")");
				continue;
			}
			ServiceController<? extends Service> controller = services.get(name);
			if (controller == null) {
				controller = Robolectric.buildService((Class<? extends Service>) type, next).create();
				services.put(name, controller);
			}
			controller.withIntent(next).startCommand(0, ++startId);
			any = true;
		}
		return any;
	}

	private String serviceName(Intent intent) {
		if (intent.getComponent() != null) {
			return intent.getComponent().getClassName();
		}
		ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
		return info == null || info.serviceInfo == null ? null : info.serviceInfo.name;
	}

	/** Whether the manifest declares the component under its package, as the system requires. */
	private boolean declared(ComponentName component, boolean service) {
		try {
			if (service) {
				app.getPackageManager().getServiceInfo(component, 0);
			} else {
				app.getPackageManager().getActivityInfo(component, 0);
			}
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private static Class<?> appClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/** Prints the open screen: the activity, its views' texts, an open dialog and a new toast. */
	private void show() {
		if (stack.isEmpty()) {
			System.out.println("  (no screen open)");
		} else {
			Activity activity = current();
			System.out.println("  screen: " + activity.getClass().getName() + (activity.getTitle() != null ? " \"" + activity.getTitle() + "\"" : ""));
			print(activity.getWindow().getDecorView(), "    ");
		}
		if (permissionAsker != null) {
			System.out.println("  system dialog: allow " + String.join(", ", permissionNames) + "?");
			System.out.println("    Button: Allow");
			System.out.println("    Button: Don't allow");
		}
		Dialog dialog = openDialog();
		if (dialog != null) {
			System.out.println("  dialog:");
			print(dialog.getWindow().getDecorView(), "    ");
		}
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	private void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? app.getResources().getResourceEntryName(view.getId()) : null;
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			CharSequence hint = ((TextView) view).getHint();
			if (text.length() > 0 || view instanceof EditText) {
				System.out.println(indent + view.getClass().getSimpleName() + (id != null ? " #" + id : "") + ": " + text
						+ (view instanceof Checkable ? (((Checkable) view).isChecked() ? " [x]" : " [ ]") : "")
						+ (text.length() == 0 && hint != null ? " (" + hint + ")" : ""));
			}
		} else if (view instanceof AdapterView && !(view instanceof android.widget.AbsListView)) {
			Object item = ((AdapterView<?>) view).getSelectedItem();
			System.out.println(indent + view.getClass().getSimpleName() + (id != null ? " #" + id : "") + ": " + item);
			return;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent);
			}
		}
	}
}
