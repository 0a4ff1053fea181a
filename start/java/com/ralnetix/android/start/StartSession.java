/*
 * Runs an app under Robolectric as a scripted session. run() builds the Application, opens the
 * launcher activity, then reads text steps and hands each to step(), which taps, types, picks and
 * sends intents. Between steps, settle() and runDevice() run the main looper and drain the shadow
 * application's queues of started activities, started and stopped services, and finishing
 * activities. The session keeps a back stack of Screen records and a map of live service
 * controllers. Requests for the system's own screens become a pending system dialog whose buttons
 * tap() runs, and show() prints the state after every step.
 */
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
import android.os.Bundle;
import android.os.IBinder;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part of a run: creates the app's Application, opens its launcher screen, and plays each step read
 * from standard input, running the activities, services and broadcasts that the app starts as the system would.
 * After each step it prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class,
		RealTabs.TabContent.class, StartSession.Requests.class })
public class StartSession {
	/**
	 * Robolectric's record of a started activity keeps no requester when a tab's content asks through its group; the
	 * system keeps it, so that the result reaches that content. This keeps it too.
	 */
	@Implements(android.app.Instrumentation.class)
	public static class Requests extends ShadowInstrumentation {
		/**
		 * Keyed by object identity, not Intent equality, so two equal intents from different
		 * requesters stay apart; open() looks up the very intent object that the started-activity
		 * queue hands it.
		 */
		static final Map<Intent, Activity> REQUESTERS = new java.util.IdentityHashMap<>();

		/**
		 * Path taken when the start names an activity target: that activity is recorded before
		 * Robolectric's own handling queues the start.
		 */
		@Implementation
		protected android.app.Instrumentation.ActivityResult execStartActivity(android.content.Context who, IBinder thread,
				IBinder token, Activity target, Intent intent, int requestCode, Bundle options) {
			REQUESTERS.put(intent, target);
			return super.execStartActivity(who, thread, token, target, intent, requestCode, options);
		}

		/**
		 * Path taken when the target is only a string: the calling context is recorded if it is an
		 * activity, otherwise nothing is stored and open() falls back to the top screen.
		 */
		@Implementation
		protected android.app.Instrumentation.ActivityResult execStartActivity(android.content.Context who, IBinder thread,
				IBinder token, String target, Intent intent, int requestCode, Bundle options) {
			if (who instanceof Activity) {
				REQUESTERS.put(intent, (Activity) who);
			}
			return super.execStartActivity(who, thread, token, target, intent, requestCode, options);
		}
	}

	/** One screen on the back stack and the request code it was started for (-1: none). */
	private static final class Screen {
		final ActivityController<? extends Activity> controller;
		/**
		 * Stays -1 when no result is owed; result() then hands nothing back.
		 */
		final int requestCode;
		/**
		 * The intent the screen was started with; receiveResult gets it back so the requester's
		 * shadow can match the result to its request.
		 */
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

	// The head is the visible screen: push, pop and peek all work on the head.
	private final Deque<Screen> stack = new ArrayDeque<>();
	// Keyed by service class name, so repeated starts of one class reuse one controller and
	// onCreate runs only once.
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	private Application app;
	private ShadowApplication host;
	// Start ids shared by all services and rising by one per start: the first start gets 1, the
	// second 2.
	private int startId;
	// Toasts already printed; show() prints only when ShadowToast's count rises above this.
	private int toasts;
	/** The steps read so far and not yet played; END once standard input has ended. */
	private java.util.concurrent.BlockingQueue<String> input;
	// A distinct String object, so nextStep's == test tells the end apart from an input line that
	// happens to read the same text.
	private static final String END = new String("end of input");
	/** The host's package installer sessions already shown. */
	private final java.util.Set<Integer> installs = new java.util.HashSet<>();
	/** The system's permission request under way: the asking screen, its request code and the permissions. */
	private Activity permissionAsker;
	// Set by open() for a permission request and read by answerPermissions().
	private int permissionCode;
	private String[] permissionNames;
	/** The system's dialog that is open (permissions, device admin, package installer): its question and buttons. */
	private String systemQuestion;
	// Insertion order, so show() lists the yes button before the no button.
	private final Map<String, Runnable> systemButtons = new java.util.LinkedHashMap<>();
	// Refusals per permission name; at two or more, open() refuses again without showing a dialog.
	private final Map<String, Integer> denials = new HashMap<>();

	@Test
	public void run() throws Exception {
		app = RuntimeEnvironment.getApplication();
		host = shadowOf(app);
		// Alarms the app sets fire on their own as the main looper's clock reaches them.
		ShadowAlarmManager.setAutoSchedule(true);
		// the framework's tabs start their content activities through ActivityThread, which asks its system context
		org.robolectric.util.ReflectionHelpers.setField(android.app.ActivityThread.currentActivityThread(), "mSystemContext", app.getBaseContext());
		Device.prepare(app);
		// Null when the manifest declares no launcher activity.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		if (launch == null) {
			throw new IllegalStateException("the manifest names no launcher activity");
		}
		System.out.println("> start " + launch.getComponent().getClassName());
		// -1: nobody awaits the launcher's result.
		open(launch, -1);
		// Settling first means whatever the launcher's onCreate starts is already open before the
		// first screen is printed.
		settle(0);
		show();
		// Ends when nextStep() returns null, either at the end of input or after the app
		// uninstalls itself.
		for (String line; (line = nextStep()) != null;) {
			line = line.trim();
			// Blank lines and lines starting with # are neither echoed nor followed by a show().
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			// A failing step is printed after "!" and the run goes on; show() still prints the
			// screen it left.
			try {
				step(line);
			} catch (Exception e) {
				System.out.println("! " + e);
			}
			show();
		}
		// Remaining screens are ended top first.
		while (!stack.isEmpty()) {
			tearDown(stack.pop().controller);
		}
	}

	/** Ends an activity as the system does at the end of a run: each lifecycle step once, none it has passed already. */
	private static void tearDown(ActivityController<? extends Activity> controller) {
		Activity activity = controller.get();
		if (activity.isDestroyed()) {
			return;
		}
		if (activity.isResumed()) {
			controller.pause();
		}
		// Activity offers no public stopped test, so its private flag is read. Skipping stop for
		// an already stopped activity keeps every lifecycle step to once.
		if (!(Boolean) org.robolectric.util.ReflectionHelpers.getField(activity, "mStopped")) {
			controller.stop();
		}
		controller.destroy();
	}

	/** The next step from standard input; while none has come, the device goes on: its main looper runs. */
	private String nextStep() throws Exception {
		// The reader thread is made on the first call only; later calls reuse the queue.
		if (input == null) {
			input = new java.util.concurrent.LinkedBlockingQueue<>();
			// Reading on a thread of its own leaves this thread free to keep running the device
			// while no line has come.
			Thread reader = new Thread(() -> {
				try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
					for (String line; (line = in.readLine()) != null;) {
						input.add(line);
					}
				} catch (java.io.IOException e) {
					System.out.println("! " + e);
				}
				// Queued after a normal end and after a read error alike, so the session always
				// sees its end.
				input.add(END);
			}, "steps");
			// A daemon thread does not keep the JVM alive while it is blocked reading standard
			// input.
			reader.setDaemon(true);
			reader.start();
		}
		for (;;) {
			// Waits at most 100 ms, then runs one device round, so posted work and timers advance
			// about ten times a second while no step comes.
			String line = input.poll(100, java.util.concurrent.TimeUnit.MILLISECONDS);
			if (line != null) {
				return line == END ? null : line;
			}
			runDevice();
		}
	}

	private void step(String line) throws Exception {
		// The verb is the first word and rest is everything after the first run of whitespace:
		// "type name Ann Lee" gives verb "type" and rest "name Ann Lee", which the type case
		// splits into id "name" and text "Ann Lee".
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
				// Only a newly shown dialog containing a ListView counts as the chooser; otherwise
				// the spinner's selection is set directly.
				AdapterView<?> rows = chooser != null && chooser != before ? listIn(chooser.getWindow().getDecorView()) : null;
				if (rows != null) {
					int i = indexOf(rows, parts[1]);
					rows.performItemClick(row((android.widget.AbsListView) rows, i), i, rows.getItemIdAtPosition(i));
				} else {
					view.setSelection(indexOf(view, parts[1]));
				}
				break;
			}
			case "back":
				// If the activity finishes itself here, settle(0) below pops it through
				// finishActivities() and hands its result back.
				current().onBackPressed();
				break;
			case "menu":
				for (MenuItem item : menuItems()) {
					System.out.println("  menu item: " + item.getTitle());
				}
				break;
			case "open":
				// rest is a class name in the app's package; -1 means no result is owed.
				open(new Intent().setClassName(app, rest), -1);
				break;
			case "broadcast":
				app.sendBroadcast(intent(rest));
				break;
			case "service":
				// setClassName replaces any component, so the intent always goes to
				// agentService()'s class and carries the action and extras from rest.
				app.startService(intent(rest).setClassName(app, agentService()));
				break;
			case "location":
				Device.location(app, rest.split("\\s+"));
				break;
			case "call":
				Device.CALLS.add(rest);
				break;
			case "contact":
				Device.CONTACTS.add(rest);
				break;
			// Returns before the settle(0) below because settle with a time already runs its
			// rounds: "idle 5000" first moves the main looper's clock 5 s forward, running what
			// falls due.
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
		// A fixed class name; startServices() still checks that the class is a Service declared in
		// the manifest.
		return "com.ralnetix.android.agentlib.CTMobileAndroid";
	}

	/** ACTION [key=value ...]: an intent with string extras (true/false and whole numbers keep their types). */
	private static Intent intent(String text) {
		// "ACTION on=true n=42 s=hi" puts a boolean, an int and a string. At most nine digits
		// always fits an int, so 9999999999 stays a string. A word without "=" becomes an extra
		// with the empty string.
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
		// The activity of the head screen.
		return stack.peek().controller.get();
	}

	/** Taps the dialog's or the screen's view, or the menu item, whose text is the given one. */
	private void tap(String text) {
		// Order of search: the pending system dialog's buttons, the app's dialog, the screen's
		// views, then the menu. The system dialog is cleared before its button runs, so a button
		// that opens a new system dialog through ask() keeps it.
		if (systemButtons.containsKey(text)) {
			Runnable button = systemButtons.get(text);
			systemQuestion = null;
			systemButtons.clear();
			button.run();
			return;
		}
		Dialog dialog = openDialog();
		if (dialog != null) {
			// An AlertDialog's buttons are matched by text before its other views are searched.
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
				// The item is handed straight to the activity's callback, as a menu tap would be.
				current().onOptionsItemSelected(item);
				return;
			}
		}
		throw new IllegalArgumentException("nothing on the screen reads \"" + text + "\"");
	}

	private boolean click(View view, String text) {
		// An invisible view hides its whole subtree, so none of its children can be tapped.
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view instanceof android.widget.AbsListView) {
			// every row of the list, laid out on the screen or not, as the user scrolls to it
			android.widget.AbsListView list = (android.widget.AbsListView) view;
			// Rows come from the adapter, so rows not laid out are found too. The matching row is
			// built again for the click, since each row() call makes a fresh view.
			for (int i = 0; i < list.getCount(); i++) {
				if (reads(row(list, i), text)) {
					return list.performItemClick(row(list, i), i, list.getItemIdAtPosition(i));
				}
			}
			return false;
		}
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			// Climbs to the first ancestor that is clickable or has a listener, as a tap on a
			// label inside a clickable row lands on the row.
			for (View target = view; target != null; target = target.getParent() instanceof View ? (View) target.getParent() : null) {
				if (target.isClickable() || target.hasOnClickListeners()) {
					// A disabled target still counts as found, so tap() stops and does not go on
					// to the menu.
					if (!target.isEnabled()) {
						System.out.println("  (\"" + text + "\" is disabled: nothing happens)");
						return true;
					}
					return target.performClick();
				}
			}
			// With no clickable ancestor, the text view's own performClick decides; false lets the
			// search go on.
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

	/** Row I of a list as its adapter makes it. */
	private static View row(android.widget.AbsListView list, int i) {
		// With a null convertView, the adapter makes a new view on each call.
		return list.getAdapter().getView(i, null, list);
	}

	// True when the view or any descendant's text equals the given text exactly.
	private static boolean reads(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (reads(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	private View viewById(String name) {
		int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
		// A view in an open dialog is preferred to one with the same id on the screen.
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
		// The first ListView in depth-first order, or null.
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
			// Items are compared by their String.valueOf, so the step must give the text the item
			// prints as; the first match wins.
			if (String.valueOf(view.getItemAtPosition(i)).equals(text)) {
				return i;
			}
		}
		throw new IllegalArgumentException("no item " + text);
	}

	private Iterable<MenuItem> menuItems() {
		// A fresh menu is built on every call from the activity's callbacks, so it follows the
		// activity's current state. As in the framework, the prepare callback runs only when
		// creation returned true.
		Menu menu = new RoboMenu(current());
		if (current().onCreateOptionsMenu(menu)) {
			current().onPrepareOptionsMenu(menu);
		}
		java.util.List<MenuItem> items = new java.util.ArrayList<>();
		for (int i = 0; i < menu.size(); i++) {
			// Hidden items can neither be listed nor tapped.
			if (menu.getItem(i).isVisible()) {
				items.add(menu.getItem(i));
			}
		}
		return items;
	}

	private static Dialog openDialog() {
		// Only the most recently created dialog is considered, and only while it is showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** Runs the main looper and the work that the app hands to the system until nothing is left to do. */
	private void settle(long advanceMs) throws Exception {
		if (advanceMs > 0) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(advanceMs));
		}
		// At most 50 rounds. A busy round loops again at once. A quiet round sleeps 50 ms during
		// rounds 0 to 4, or 100 ms from round 5, then checks again. The first quiet pair from
		// round 5 on returns, so an idle device settles after about 350 ms, and work other threads
		// post in that time is run.
		for (int round = 0; round < 50; round++) {
			if (!runDevice()) {
				Thread.sleep(round < 5 ? 50 : 100);
				if (!runDevice() && round >= 5) {
					return;
				}
			}
		}
	}

	/** One round of the device's own work: the main looper, then what it started or finished; whether there was any. */
	private boolean runDevice() {
		shadowOf(Looper.getMainLooper()).idle();
		// The non-short-circuit | runs all three every round, even when the first already found
		// work.
		return startActivities() | startServices() | finishActivities();
	}

	private boolean startActivities() {
		boolean any = false;
		for (Intent next; (next = host.peekNextStartedActivity()) != null;) {
			ShadowActivity.IntentForResult forResult = host.peekNextStartedActivityForResult();
			int requestCode = -1;
			// The for-result record belongs to this start only if it holds the very same intent;
			// otherwise the start owes no result.
			if (forResult != null && forResult.intent == next) {
				host.getNextStartedActivityForResult();
				requestCode = forResult.requestCode;
			}
			// Each start is taken off both queues before open(), so a start that open() itself
			// queues is handled by this same loop.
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
			// An implicit intent goes to the activity the package manager resolves; with no match,
			// component stays null.
			ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
			component = info == null || info.activityInfo == null ? null
					: new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
		}
		// A requester exists only when a result is owed and a screen is open: the activity
		// recorded by Requests, else the top screen.
		Activity requester = requestCode < 0 || stack.isEmpty() ? null : Requests.REQUESTERS.getOrDefault(intent, current());
		if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()) && !stack.isEmpty()) {
			permissionAsker = requester;
			permissionCode = requestCode;
			permissionNames = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
			// When every name has been refused twice, the request is refused without a dialog.
			// When any name has fewer refusals, the dialog asks for all of them. An empty name
			// array matches and is answered at once with no results.
			if (java.util.Arrays.stream(permissionNames).allMatch(name -> denials.getOrDefault(name, 0) > 1)) {
				answerPermissions(false); // refused twice: the system no longer asks
			} else {
				ask("allow " + String.join(", ", permissionNames) + "?", "Allow", () -> answerPermissions(true),
						"Don't allow", () -> answerPermissions(false));
			}
			return;
		}
		if (systemScreen(intent, requestCode, requester)) {
			return;
		}
		// Loaded from the run's classpath; a class that is missing leaves the intent to the
		// system, which is only printed.
		Class<? extends Activity> type = component == null ? null : (Class<? extends Activity>) appClass(component.getClassName());
		if (type == null) {
			System.out.println("  (the system opens: " + intent + ")");
			return;
		}
		if (!declared(component, false)) {
			System.out.println("  (no activity declared in the manifest for: " + intent + ")");
			return;
		}
		// The top screen is paused before the new one is pushed, unless it is finishing, in which
		// case finishActivities() ends it.
		if (!stack.isEmpty() && !current().isFinishing()) {
			stack.peek().controller.pause();
		}
		// setup() takes the new activity through create, start and resume before it becomes the
		// top screen.
		stack.push(new Screen(Robolectric.buildActivity(type, intent).setup(), requestCode, intent, requester));
	}

	/** Hands a screen's result to the activity that asked for it; a tab's content gets it through its group. */
	private static void result(Activity requester, Intent intent, int requestCode, int resultCode, Intent data) {
		// Dropped when no result was asked for, when there is no requester, or when the requester
		// is already destroyed.
		if (requestCode < 0 || requester == null || requester.isDestroyed()) {
			return;
		}
		// A child activity of a group gets onActivityResult directly. A top-level activity goes
		// through receiveResult, which matches the intent against its recorded starts.
		if (requester.getParent() != null) {
			shadowOf(requester).callOnActivityResult(requestCode, resultCode, data);
		} else {
			shadowOf(requester).receiveResult(intent, resultCode, data);
		}
	}

	/** Opens the system's dialog with its question and its two buttons, each with what it does. */
	private void ask(String question, String yes, Runnable onYes, String no, Runnable onNo) {
		// Any pending system dialog is replaced.
		systemQuestion = question;
		systemButtons.clear();
		systemButtons.put(yes, onYes);
		systemButtons.put(no, onNo);
	}

	/**
	 * The system's own screens that the app opens: the device-admin request, the package installer and the
	 * uninstaller. Each is a dialog whose answer changes the host's device policy or package manager and goes back
	 * to the requester as the system's result.
	 */
	private boolean systemScreen(Intent intent, int requestCode, Activity requester) {
		PackageManager pm = app.getPackageManager();
		if (android.app.admin.DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN.equals(intent.getAction())) {
			ComponentName admin = intent.getParcelableExtra(android.app.admin.DevicePolicyManager.EXTRA_DEVICE_ADMIN);
			// The question names the admin component and the explanation extra, which prints as
			// null if absent.
			ask("activate the device administrator " + admin.flattenToShortString() + "? "
					+ intent.getCharSequenceExtra(android.app.admin.DevicePolicyManager.EXTRA_ADD_EXPLANATION), "Activate", () -> {
						shadowOf(app.getSystemService(android.app.admin.DevicePolicyManager.class)).setActiveAdmin(admin);
						result(requester, intent, requestCode, Activity.RESULT_OK, null);
					}, "Cancel", () -> result(requester, intent, requestCode, Activity.RESULT_CANCELED, null));
			return true;
		}
		if (Intent.ACTION_VIEW.equals(intent.getAction()) && "application/vnd.android.package-archive".equals(intent.getType())) {
			// The archive is read from the file path in the intent's data URI.
			android.content.pm.PackageInfo archive = pm.getPackageArchiveInfo(intent.getData().getPath(), 0);
			if (archive == null) {
				System.out.println("  (the system's installer: there was a problem parsing the package " + intent.getData() + ")");
				result(requester, intent, requestCode, Activity.RESULT_CANCELED, null);
				return true;
			}
			ask("install " + archive.packageName + " version " + archive.versionName + "?", "Install", () -> {
				// installPackage is handed application info carrying the package name, filled in
				// here when parsing gave none.
				if (archive.applicationInfo == null) {
					archive.applicationInfo = new android.content.pm.ApplicationInfo();
					archive.applicationInfo.packageName = archive.packageName;
				}
				shadowOf(pm).installPackage(archive);
				result(requester, intent, requestCode, Activity.RESULT_OK, null);
			}, "Cancel", () -> result(requester, intent, requestCode, Activity.RESULT_CANCELED, null));
			return true;
		}
		if (Intent.ACTION_DELETE.equals(intent.getAction()) && "package".equals(intent.getScheme())) {
			String name = intent.getData().getSchemeSpecificPart();
			ask("uninstall " + name + "?", "OK", () -> {
				// Uninstalling the app itself ends the session: the stack is cleared and END is
				// queued after dropping pending steps, so run() stops without tearing the screens
				// down.
				if (name.equals(app.getPackageName())) {
					System.out.println("  (the app is uninstalled: the system ends its process and the run)");
					stack.clear();
					input.clear();
					input.add(END);
					return;
				}
				// Another package is removed from the shadow package manager, and the requester
				// gets RESULT_OK.
				shadowOf(pm).removePackage(name);
				result(requester, intent, requestCode, Activity.RESULT_OK, null);
			}, "Cancel", () -> result(requester, intent, requestCode, Activity.RESULT_CANCELED, null));
			return true;
		}
		return false;
	}

	/** The user's answer in the system's permission dialog; a second refusal means "don't ask again", as on Android 11+. */
	private void answerPermissions(boolean allow) {
		// The asker is cleared before answering, so a new request made from the callback can set
		// its own.
		Activity asker = permissionAsker;
		permissionAsker = null;
		int[] results = new int[permissionNames.length];
		for (int i = 0; i < permissionNames.length; i++) {
			String name = permissionNames[i];
			if (allow) {
				host.grantPermissions(name);
			} else {
				host.denyPermissions(name);
				// The first refusal sets the rationale flag, the second clears it: one refusal
				// gives true, two give false.
				denials.merge(name, 1, Integer::sum);
				shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(name, denials.get(name) == 1);
			}
			// One result per name, in the order of the request.
			results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
		}
		// the system's answer also ends the activity's pending request, so that it may ask again
		org.robolectric.util.ReflectionHelpers.setField(asker, "mHasCurrentPermissionsRequest", false);
		asker.onRequestPermissionsResult(permissionCode, permissionNames, results);
	}

	private boolean finishActivities() {
		boolean any = false;
		// Screens are popped while the top is finishing; a finishing screen lower down is popped
		// only once it becomes the top.
		for (Screen top; !stack.isEmpty() && (top = stack.peek()).controller.get().isFinishing();) {
			stack.pop();
			ShadowActivity finished = shadowOf(top.controller.get());
			// The finished screen is fully ended, and its result is handed back before the screen
			// below resumes, so onActivityResult runs before onResume.
			top.controller.pause().stop().destroy();
			if (!stack.isEmpty()) {
				// The result goes to the recorded requester, which need not be the new top screen.
				result(top.requester, top.intent, top.requestCode, finished.getResultCode(), finished.getResultIntent());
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
			// Stopped services are destroyed first; a stop for a service with no controller still
			// counts as work.
			ServiceController<? extends Service> controller = services.remove(serviceName(stopped));
			if (controller != null) {
				controller.destroy();
			}
			any = true;
		}
		for (java.util.Iterator<ServiceController<? extends Service>> it = services.values().iterator(); it.hasNext();) {
			ServiceController<? extends Service> controller = it.next();
			// Services that stopped themselves are found through their shadows, since nothing
			// queues their stop.
			if (shadowOf(controller.get()).isStoppedBySelf()) {
				// a service that stopped itself is destroyed; the next start intent creates it afresh
				it.remove();
				controller.destroy();
				any = true;
			}
		}
		for (Intent next; (next = host.getNextStartedService()) != null;) {
			String name = serviceName(next);
			Class<?> type = name == null ? null : appClass(name);
			// A start must name a Service class on the classpath, and an explicit component must
			// also be declared in the manifest; an implicit one is found through resolveService.
			if (type == null || !Service.class.isAssignableFrom(type)
					|| next.getComponent() != null && !declared(next.getComponent(), true)) {
				System.out.println("  (no service in the app for: " + next + ")");
				continue;
			}
			// Prints the simple name: "a.b.Foo" gives "Foo".
			System.out.println("  (the system starts service " + name.substring(name.lastIndexOf('.') + 1)
					+ (next.getAction() != null ? ": " + next.getAction() : "") + ")");
			ServiceController<? extends Service> controller = services.get(name);
			if (controller == null) {
				// A controller is created once per class; later starts reuse it and only get
				// another onStartCommand.
				controller = Robolectric.buildService((Class<? extends Service>) type, next).create();
				services.put(name, controller);
			}
			// Flags 0 and the next shared start id.
			controller.withIntent(next).startCommand(0, ++startId);
			any = true;
		}
		return any;
	}

	private String serviceName(Intent intent) {
		// The explicit class name, else the resolved service's name, or null when nothing
		// resolves.
		if (intent.getComponent() != null) {
			return intent.getComponent().getClassName();
		}
		ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
		return info == null || info.serviceInfo == null ? null : info.serviceInfo.name;
	}

	/** Whether the manifest declares the component under its package, as the system requires. */
	private boolean declared(ComponentName component, boolean service) {
		// A lookup that finds no declared component throws NameNotFoundException, which reads as
		// false.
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
			// A class missing from the classpath gives null, so callers print instead of failing.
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
			// The title is added in quotes when the activity has one.
			System.out.println("  screen: " + activity.getClass().getName() + (activity.getTitle() != null ? " \"" + activity.getTitle() + "\"" : ""));
			print(activity.getWindow().getDecorView(), "    ");
		}
		if (systemQuestion != null) {
			System.out.println("  system dialog: " + systemQuestion);
			for (String button : systemButtons.keySet()) {
				System.out.println("    Button: " + button);
			}
		}
		Dialog dialog = openDialog();
		if (dialog != null) {
			System.out.println("  dialog:");
			print(dialog.getWindow().getDecorView(), "    ");
		}
		for (android.content.pm.PackageInstaller.SessionInfo session : app.getPackageManager().getPackageInstaller().getAllSessions()) {
			// Each installer session is printed once: the set remembers the ids already shown.
			if (installs.add(session.getSessionId())) {
				System.out.println("  system installer: session " + session.getSessionId() + " installs " + session.getAppPackageName());
			}
		}
		// Only the latest toast's text is printed, so two toasts in one step show only the second.
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	private void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Ids whose top byte is 0x7f belong to the app's package (0x7f0a0012 >>> 24 is 0x7f) and
		// are printed by name; other ids print without one.
		String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? app.getResources().getResourceEntryName(view.getId()) : null;
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			CharSequence hint = ((TextView) view).getHint();
			// Empty text views are skipped but edit texts always print; an empty one shows its
			// hint in parentheses, and checkables add [x] or [ ].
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
		// A list with an adapter prints every row the adapter makes. A list without one is walked
		// like any other ViewGroup.
		if (view instanceof android.widget.AbsListView && ((android.widget.AbsListView) view).getAdapter() != null) {
			for (int i = 0; i < ((android.widget.AbsListView) view).getCount(); i++) {
				print(row((android.widget.AbsListView) view, i), indent);
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent);
			}
		}
	}
}
